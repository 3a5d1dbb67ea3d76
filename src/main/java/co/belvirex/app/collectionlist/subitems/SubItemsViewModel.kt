/*
 * Loads the collections listed under a navigation item and publishes them, with the item's banner
 * image, for a sub-items screen. Assigning navigationItem starts a coroutine fetch.
 * loadingLiveData goes true while the fetch runs and false when it ends or fails. The cart item
 * count is exposed directly from CartRepository's shared LiveData.
 */
package co.belvirex.app.collectionlist.subitems

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.collectionlist.CollectionItem
import co.belvirex.app.collectionlist.pokos.CollectionSubItemsData
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.commondomain.settings.NavigationItem
import co.belvirex.commondomain.utils.LogHelper
import kotlinx.coroutines.launch

class SubItemsViewModel : ViewModel() {

    /**
     * Every assignment starts a new fetch, even when the value is unchanged or null.
     */
    var navigationItem: NavigationItem? = null
        set(value) {
            field = value
            fetchData()
        }

    var collectionSubItemsDataLiveData = MutableLiveData<CollectionSubItemsData>()

    var loadingLiveData = MutableLiveData<Boolean>()

    val productsCountLiveData: MutableLiveData<Int> = CartRepository.itemsCountLiveData

    private fun fetchData() {
        viewModelScope.launch {
            try {
                loadingLiveData.postValue(true)
                // With no item or no sub-items nothing is published, but loading still goes true
                // and then false.
                navigationItem?.subItems?.let { subItems ->
                    val collectionIds = subItems.mapNotNull { navigationSubItem ->
                        navigationSubItem.collectionId
                    }.map { collectionId -> collectionId.toString() }

                    // Sub-items without a collection id are skipped before the request, so ids 12,
                    // null and 34 request "12" and "34".
                    val collections = ShopifyCollectionsDataSource.findCollectionsByIds(collectionIds = collectionIds).associateBy { it.id }

                    // Walking subItems again keeps the navigation order rather than the response
                    // order. A sub-item is dropped when no collection was found under the globalId
                    // form of its id.
                    val collectionItems = subItems.mapNotNull { navigationSubItem ->
                        navigationSubItem.collectionId?.let { collections[ShopifyCollectionsDataSource.globalId(it.toString())] }
                            ?.let { collection -> CollectionItem(collection, navigationSubItem) }
                    }

                    collectionSubItemsDataLiveData.value = CollectionSubItemsData(
                        bannerUrl = navigationItem?.imageUrl,
                        collectionItems = collectionItems
                    )
                }
            }
            catch (error: Exception) {
                loadingLiveData.postValue(false)
                with(LogHelper) { logError(this@launch.TAG, error.message) }
                return@launch
            }

            loadingLiveData.postValue(false)
        }
    }
}
