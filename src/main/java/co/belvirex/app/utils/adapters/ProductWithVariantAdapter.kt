/*
 * Carousel adapter that renders each ProductWithVariantId in a BaseProductCarouselItemViewHolder
 * built with default options. bind replaces the list and redraws everything. onBindViewHolder
 * fills the cell from the item's product and forwards taps, with the fixed productViewSource, to
 * itemClickListener.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import com.belvirex.tracker.events.ProductViewSource
import com.bumptech.glide.RequestManager

/** A carousel of products, each shown with its variant; a tap opens the product at that variant. */
class ProductWithVariantAdapter(
    private val glideManager: RequestManager,
    private val itemClickListener: ProductWithVariantIdListener,
    private val productViewSource: ProductViewSource,
) : RecyclerView.Adapter<BaseProductCarouselItemViewHolder>() {

    private var items: List<ProductWithVariantId> = emptyList()

    fun bind(items: List<ProductWithVariantId>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BaseProductCarouselItemViewHolder(glideManager, parent)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: BaseProductCarouselItemViewHolder, position: Int) {
        val item = items[position]
        holder.setupProductView(item.product)
        // The listener is set again on every bind, so a recycled holder reports the item now at
        // its position, not the one it showed before.
        holder.itemView.setSafeOnClickListener { itemClickListener.onProductClicked(item, productViewSource) }
    }
}
