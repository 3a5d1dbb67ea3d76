/*
 * Outer list of the filter dialog, with one row per category. Each row is backed by its own
 * FilterAdapter, created once in the constructor. updateCategories matches incoming categories to
 * those adapters by title, so a selection change refreshes the nested lists without rebuilding
 * them.
 */
package co.belvirex.app.search.utils.adapters

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.search.utils.viewholders.FilterCategoryViewHolder
import co.belvirex.commondomain.settings.Filter
import co.belvirex.commondomain.settings.FilterCategory

/** The filter dialog's categories, each expanding to its filters. */
class FilterCategoryAdapter(
    categories: List<FilterCategory>,
    private val onFilterClick: (String, Filter) -> Unit,
) : RecyclerView.Adapter<FilterCategoryViewHolder>() {

    /**
     * Built once, so the set and order of categories stay fixed; later updates only replace the
     * data of titles that already exist.
     */
    private val filterAdapters = categories.map { FilterAdapter(it, onFilterClick) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FilterCategoryViewHolder(parent)

    override fun getItemCount() = filterAdapters.size

    override fun onBindViewHolder(holder: FilterCategoryViewHolder, position: Int) {
        holder.setupView(filterAdapters[position])
    }

    /** Redraws the filters of [categories] (their selection changed). */
    @SuppressLint("NotifyDataSetChanged")
    fun updateCategories(categories: List<FilterCategory>) {
        // An incoming category whose title matches no adapter is ignored; if two share a title,
        // the first one wins.
        filterAdapters.forEachIndexed { index, adapter ->
            categories.firstOrNull { it.title == adapter.filterCategory.title }?.let {
                adapter.filterCategory = it
                // Both notifications are needed: the inner adapter redraws its filter rows, and
                // the outer row is rebound with the updated adapter.
                adapter.notifyDataSetChanged()
                notifyItemChanged(index)
            }
        }
    }
}
