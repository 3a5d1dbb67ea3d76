/*
 * Loads a paged list of user-generated images, optionally for one product, and exposes it to the
 * UI. init stores the product id and fetches the first page, which is published with a leading
 * header item while loading state is toggled around the request. Scroll callbacks request further
 * pages through loadMoreItems, and isLoadingMore and isLastPage keep it to one request at a time
 * and stop paging after an empty page. Tapping a product looks up its full Storefront product and
 * emits it once, and a first-page failure emits a string resource id.
 */
package co.belvirex.app.ugc.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.ugc.data.UGCRepository
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.repositories.ugc.UGCRepositoryInterface
import co.belvirex.commondomain.models.ugc.UGCItem
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.datamodel.models.ugc.UGCProduct
import co.belvirex.utilities.extensions.kotlin.addAsFirst
import com.shopify.buy3.Storefront
import kotlinx.coroutines.launch

class UGCViewModel(
    private var ugcRepository: UGCRepositoryInterface = UGCRepository,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
) : ViewModel() {

    val loadingLiveData = MutableLiveData<Boolean>()
    val ugcItemsLiveData = MutableLiveData<List<UGCItem>>()
    val showProductLiveEvent = SingleLiveEvent<Storefront.Product?>()
    val errorLiveEvent = SingleLiveEvent<Int>()

    /**
     * Last page requested; starts at 1 and rises only in loadMoreItems.
     */
    private var currentPage = 1
    private var productRawId: String? = null
    private var isLoadingMore = false
    private var isLastPage = false

    fun init(productRawId: String?) {
        this.productRawId = productRawId
        fetchUGCImages(productRawId)
    }

    fun onScrolled(
        visibleItemsCount: Int,
        firstVisibleItem: Int,
        totalItemCount: Int
    ) {
        // Compares against the published list, which includes the header: 5 visible items from
        // position 16 reach the end of a 21-item list.
        val isAtBottomOfList = visibleItemsCount + firstVisibleItem >= ugcItemsLiveData.value.orEmpty().size
        val isFirstVisibleItemVisible: Boolean = firstVisibleItem >= 0
        // With a page size of 20, totalItemCount must be at least 21, so a first page of header
        // plus 20 items qualifies while a shorter first page never triggers paging.
        val isTotalItemsCountLargerThanPageSize = totalItemCount >= ugcRepository.getPageSize() + 1
        val shouldLoadMoreItemsAtBottomOfList = isAtBottomOfList && isFirstVisibleItemVisible && isTotalItemsCountLargerThanPageSize

        if (shouldLoadMoreItemsAtBottomOfList && !isLoadingMore && !isLastPage) {
            loadMoreItems()
        }
    }

    fun onProductClicked(product: UGCProduct) {
        viewModelScope.launch {
            try {
                val productId = product.productId.orEmpty()
                val fullProduct = ShopifyProductsDataSource
                    .findProductById(rawIdHelper.toProductId(productId))

                showProductLiveEvent.postValue(fullProduct)
            } catch (exception: Exception) {
            }
        }
    }

    private fun loadMoreItems() {
        // Set before launching so later scroll callbacks skip loading until finally clears it.
        isLoadingMore = true
        viewModelScope.launch {
            try {
                // Incremented before the request and undone on failure, so the same page is
                // requested again on the next qualifying scroll.
                currentPage++
                val items = ugcRepository
                    .getUGCImages(productRawId, currentPage)
                    .map { UGCItem.Model(it) }

                // An empty page stops all later paging; appending the empty result leaves the list
                // unchanged.
                if (items.isEmpty()) isLastPage = true
                val newItems = ugcItemsLiveData.value.orEmpty() + items
                ugcItemsLiveData.value = newItems
            } catch (exception: Exception) {
                currentPage--
            } finally {
                isLoadingMore = false
            }
        }
    }

    private fun fetchUGCImages(productRawId: String?) {
        viewModelScope.launch {
            try {
                showLoading()

                val items = ugcRepository
                    .getUGCImages(productRawId)
                    .map { UGCItem.Model(it) }
                    .toMutableList<UGCItem>()
                // The header stays at index 0, and later pages are appended after it.
                items.addAsFirst(UGCItem.Header)

                ugcItemsLiveData.postValue(items)
                hideLoading()
            } catch (exception: Exception) {
                errorLiveEvent.postValue(R.string.common_error_no_internet)
                hideLoading()
            }
        }
    }

    private fun showLoading() {
        loadingLiveData.postValue(true)
    }

    private fun hideLoading() {
        loadingLiveData.postValue(false)
    }

}
