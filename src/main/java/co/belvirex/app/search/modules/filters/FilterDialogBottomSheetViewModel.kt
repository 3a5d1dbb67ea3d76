/*
 * Keeps the filter categories for the bottom sheet, with selection stored in each Filter's
 * isSelected. updateFilterCategories marks filters matching the previous query and publishes the
 * full list; taps and clears then change isSelected in place and publish only the affected
 * categories through updateCategoriesLiveData. applyFilters builds a query with only selected
 * filters and hands it to the callback from init, which must be set first or nothing is delivered.
 */
package co.belvirex.app.search.modules.filters

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.search.utils.pokos.FilterDialogData
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.Filter
import co.belvirex.commondomain.settings.FilterCategory

class FilterDialogBottomSheetViewModel : ViewModel() {
    private var applyFilterCallback: ((filterQuery: FilterQuery?) -> Unit)? = null
    val filterCategoriesLiveData = MutableLiveData<List<FilterCategory>>()
    val updateCategoriesLiveData = MutableLiveData<List<FilterCategory>>()
    private var filterDialogData: FilterDialogData? = null

    fun init(applyFilterCallback: ((filterQuery: FilterQuery?) -> Unit)) {
        this.applyFilterCallback = applyFilterCallback
    }

    fun updateFilterCategories(filterDialogData: FilterDialogData) {
        this.filterDialogData = filterDialogData
        // Flattens all filters of the previous query, so a match no longer depends on which
        // category held it.
        val previousSelectedFilters = filterDialogData.filterQuery?.filterCategories?.flatMap { it.filters } ?: emptyList()
        setPreviousSelectedFilters(filterDialogData.filterCategories, previousSelectedFilters)
        filterCategoriesLiveData.postValue(filterDialogData.filterCategories)
    }

    fun onFilterClick(category: String, filter: Filter) {
        filter.isSelected = !filter.isSelected
        // The toggle happens before the lookup, so it stays even when no category with that title
        // holds the filter and nothing is posted.
        val filterCategory = filterCategoriesLiveData.value?.find { it.title == category && it.filters.contains(filter) } ?: return
        updateCategoriesLiveData.postValue(listOf(filterCategory))
    }

    private fun setPreviousSelectedFilters(filterCategories: List<FilterCategory>, previousSelectedFilters: List<Filter>) {
        filterCategories
            .flatMap { it.filters }
            .forEach { filter ->
                filter.isSelected = previousSelectedFilters.any {
                    it.title == filter.title &&
                    it.image == filter.image &&
                    it.tag == filter.tag
                }
            }
    }

    fun applyFilters() {
        // Categories with no filters are dropped, but a category whose filters are all unselected
        // is kept with an empty list.
        val categoriesSelectedFilters = filterCategoriesLiveData.value?.filter { it.filters.isNotEmpty() }?.map {filterCategory ->
            filterCategory.copy().apply {
                filters = filterCategory.filters.filter { it.isSelected }
            }
        } ?: return

        // With no dialog data set, the callback receives null.
        applyFilterCallback?.invoke(filterDialogData?.filterQuery?.copy(filterCategories = categoriesSelectedFilters))
    }

    fun clearFilters() {
        // fold clears every filter and reports whether any was selected, so only categories that
        // had a selection are kept; filters [on, off] both end off and the category is kept.
        filterCategoriesLiveData.value?.filter { category ->
            category.filters.fold(false) { categoryHasSelectedVariants, filter ->
                (if (filter.isSelected) true else categoryHasSelectedVariants).also {
                    filter.isSelected = false
                }
            }
        }?.let {
            // Nothing is posted when no category had a selection.
            if (it.isNotEmpty()) updateCategoriesLiveData.postValue(it)
        }
    }
}
