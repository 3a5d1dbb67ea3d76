/*
 * Binds one related category's title to a row and reports taps on that row to the listener.
 */
package co.belvirex.app.search.modules.search

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.search.databinding.ItemRelatedCategoriesBinding
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commondomain.models.RelatedCategory

class RelatedCategoriesViewHolder(
    private val binding: ItemRelatedCategoriesBinding,
    private val listener: RelatedCategoriesViewHolderListener,
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: RelatedCategory) {
        binding.tvCategory.text = item.title
        itemView.setSafeOnClickListener {
            // The position is read when the tap happens, not at bind time, so it follows later
            // moves of the row.
            listener.onRelatedCategoryClick(item, adapterPosition)
        }
    }
}
