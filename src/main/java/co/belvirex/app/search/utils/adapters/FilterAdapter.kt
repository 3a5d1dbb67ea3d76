/*
 * RecyclerView adapter that shows one row per filter of a single FilterCategory; tapping a row
 * reports the category title and that filter to onFilterClick. filterCategory is mutable, so
 * FilterCategoryAdapter can swap in fresh selection data and redraw the rows.
 */
package co.belvirex.app.search.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.search.utils.viewholders.FilterViewHolder
import co.belvirex.commondomain.settings.Filter
import co.belvirex.commondomain.settings.FilterCategory

/** The filters of one category; a tap toggles a filter ([onFilterClick] with the category's title). */
class FilterAdapter(
    var filterCategory: FilterCategory,
    private val onFilterClick: (String, Filter) -> Unit,
) : RecyclerView.Adapter<FilterViewHolder>() {

    /**
     * Expansion state is held on the adapter, which outlives the view holders that display it.
     */
    var isCategoryExpanded = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FilterViewHolder(parent)

    override fun getItemCount() = filterCategory.filters.size

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val filter = filterCategory.filters[position]
        holder.setupView(filter)
        // The listener is set again on every bind with the filter captured at that moment, so a
        // recycled row reports the filter at its new position.
        holder.itemView.setOnClickListener {
            onFilterClick(filterCategory.title, filter)
        }
    }
}
