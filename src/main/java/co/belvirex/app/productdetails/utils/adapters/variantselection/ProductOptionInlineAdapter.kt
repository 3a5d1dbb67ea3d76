/*
 * Feeds a RecyclerView with inline product options, one row per option. Every view holder is built
 * with the same PDPStateListener, and bind replaces the whole list before asking all rows to
 * redraw.
 */
package co.belvirex.app.productdetails.utils.adapters.variantselection

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionInlineViewItem
import co.belvirex.app.productdetails.utils.viewHolders.InlineProductOptionViewHolder

internal class ProductOptionInlineAdapter(
    private val listener: PDPStateListener
) : RecyclerView.Adapter<InlineProductOptionViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until bind is called.
     */
    private var productOptions = listOf<ProductOptionInlineViewItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        InlineProductOptionViewHolder(parent, listener)

    override fun onBindViewHolder(holder: InlineProductOptionViewHolder, position: Int) =
        holder.bind(productOptions[position])

    override fun getItemCount() = productOptions.size

    /**
     * Swaps in the new list and redraws every row, with no per-item change tracking.
     */
    fun bind(productOptions: List<ProductOptionInlineViewItem>) {
        this.productOptions = productOptions
        notifyDataSetChanged()
    }
}
