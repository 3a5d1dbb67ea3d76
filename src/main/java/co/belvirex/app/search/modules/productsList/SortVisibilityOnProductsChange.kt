package co.belvirex.app.search.modules.productsList

import androidx.lifecycle.MediatorLiveData
import co.belvirex.app.models.app.ProductWithVariant

/**
 * Shows the sort options only when both the products list and the sort options are not empty,
 * otherwise hides them. Reacts to changes of the products list.
 */
internal class SortVisibilityOnProductsChange(
    private val data: MediatorLiveData<Boolean>,
    private val model: ProductsListViewModel
) : Function1<List<ProductWithVariant>?, Unit> {
    /**
     * Reads the sort options' current value so that a products change recomputes the same rule as
     * a sort options change.
     */
    override fun invoke(products: List<ProductWithVariant>?) {
        val sortOptions = model.sortOptionsLiveData.value
        // The products list must not be null here, because a null value throws. Sort options that
        // are still null count as empty and hide the sort.
        val shouldBeVisible = products!!.isNotEmpty() && sortOptions?.isNotEmpty() == true
        // postValue lets this run off the main thread. If several values are posted before
        // delivery, only the latest is seen.
        data.postValue(shouldBeVisible)
    }
}
