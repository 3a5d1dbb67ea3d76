/*
 * Binds one filter category row: its title, a count of its filters, and a nested list driven by
 * the given FilterAdapter. The expanded state lives on the adapter rather than the holder, so a
 * recycled holder restores the list's visibility from it. Tapping the bar flips that state and
 * animates the arrow and the list. A category with no filters gets no click handler and
 * secondary-colored text.
 */
package co.belvirex.app.search.utils.viewholders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.id_SeUQkleo7w.search.R
import co.belvirex.app.search.databinding.ViewHolderFilterCategoryBinding
import co.belvirex.app.search.utils.adapters.FilterAdapter
import co.belvirex.commonandroid.setTextResourceColor
import co.belvirex.commonandroid.extensions.view.collapseAnimation
import co.belvirex.commonandroid.extensions.view.expandAnimation
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setVisible

class FilterCategoryViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.inflate(R.layout.view_holder_filter_category)
) {
    private val binding =
        ViewHolderFilterCategoryBinding.bind(itemView)
    /**
     * This is captured at creation so each bind can undo the secondary color left by an empty
     * category bound earlier to this recycled holder.
     */
    private val defaultNameColors = binding.name.textColors

    fun setupView(filterAdapter: FilterAdapter) {
        with(binding) {
            name.text = filterAdapter.filterCategory.title
            amount.text = "(${filterAdapter.filterCategory.filters.size})"
            recyclerView.adapter = filterAdapter
            recyclerView.setVisible(filterAdapter.isCategoryExpanded)
            name.setTextColor(defaultNameColors)

            if (filterAdapter.filterCategory.filters.isNotEmpty()) {
                barButton.setOnClickListener {
                    with(filterAdapter) {
                        isCategoryExpanded = !isCategoryExpanded

                        if (isCategoryExpanded) {
                            // rotation sets an absolute angle, so taps alternate the arrow between
                            // -180 degrees when expanded and 0 when collapsed. Each turn animates
                            // over 500 ms.
                            rotateArrowImage(-180f)
                            recyclerView.expandAnimation()
                        } else {
                            rotateArrowImage(0f)
                            recyclerView.collapseAnimation()
                        }
                    }
                }
            } else {
                // Clears any listener left from an earlier bind of a non-empty category.
                barButton.setOnClickListener(null)
                name.setTextResourceColor(co.belvirex.app.search.R.color.text_secondary)
            }
        }
    }

    private fun rotateArrowImage(value: Float) {
        with(binding.arrowImageView) {
            animate().apply {
                duration = 500
                rotation(value)
            }
        }
    }
}
