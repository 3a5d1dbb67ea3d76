/*
 * Shows a fixed list of display tags, one tag per row, all using a single holder type.
 */
package co.belvirex.app.productdetails.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.productdetails.utils.pokos.DisplayTag
import co.belvirex.app.productdetails.utils.viewHolders.ProductTagViewHolder

internal class ProductTagsAdapter(private val tags: List<DisplayTag>) :
    RecyclerView.Adapter<ProductTagViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductTagViewHolder {
        return ProductTagViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    /**
     * The list is set at construction and never changes, so positions always match tags.
     */
    override fun onBindViewHolder(holder: ProductTagViewHolder, position: Int) {
        holder.bind(tags[position])
    }
}
