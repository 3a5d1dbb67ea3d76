package co.belvirex.app.search.modules.productsList

import androidx.lifecycle.MediatorLiveData
import co.belvirex.datamodel.models.sort.BaseSortOption

/**
 * Shows the sort options only when both the products list and the sort options are not empty,
 * otherwise hides them. Reacts to changes of the sort options.
 */
internal class SortVisibilityOnSortOptionsChange(
    private val data: MediatorLiveData<Boolean>,
    private val model: ProductsListViewModel
) : Function1<List<BaseSortOption>?, Unit> {
    /**
     * Reads the products' current value so that a sort options change recomputes the same rule as
     * a products change.
     */
    override fun invoke(sortOptions: List<BaseSortOption>?) {
        val products = model.productsLiveData.value
        // Unlike the products handler, a products list that is still null counts as empty here
        // instead of throwing.
        val shouldBeVisible = products?.isNotEmpty() == true && sortOptions?.isNotEmpty() == true
        data.postValue(shouldBeVisible)
    }
}
