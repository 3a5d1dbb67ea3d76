/*
 * Builds the collection list state from the configured navigation entries. fetchCollections takes
 * one collection id per entry and fetches those collections from the store in one call. It keeps
 * the entries whose collection came back, in navigation order, together with the search bar flags.
 * Loading is raised for the run and always lowered at its end, and a failure is logged and leaves
 * the last state in place.
 */
package co.belvirex.app.collectionlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.collectionlist.pokos.CollectionListState
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.repositories.appconfig.AppConfigRepository
import co.belvirex.app.utils.repositories.appconfig.toHomeUIState
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.interfaces.AppConfigRepositoryInterface
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commonuicompose.state.HomeUIState
import kotlinx.coroutines.launch

/**
 * The collection list: the entries of the settings' navigation, each with its store collection (entries whose
 * collection the store lacks are left out), and the search bar's barcode and photo buttons.
 */
class CollectionListViewModel(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    appConfigRepository: AppConfigRepositoryInterface = AppConfigRepository,
) : ViewModel() {

    val collectionListStateLiveData = MutableLiveData<CollectionListState>()
    val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Follows the app config; a null config gives a null home UI state.
     */
    val homeUIStateLiveData: LiveData<HomeUIState?> = appConfigRepository.appConfigLiveData.map { it?.toHomeUIState() }

    fun fetchCollections() {
        viewModelScope.launch {
            loadingLiveData.value = true
            try {
                val navigationItems = belvirexConfiguration.settings?.navigationItems.orEmpty()
                // An entry's id is its own collection id, else the first one found among its
                // sub-items; an entry with neither adds no id.
                val ids = navigationItems.mapNotNull { item -> (item.collectionId ?: item.subItems?.firstNotNullOfOrNull { it.collectionId })?.toString() }
                val collections = ShopifyCollectionsDataSource.findCollectionsByIds(ids).associateBy { it.id }
                val items = navigationItems.mapNotNull { item ->
                    val id = item.collectionId ?: item.subItems?.firstNotNullOfOrNull { it.collectionId }
                    // The raw id is turned into its global form before the lookup, so the map's
                    // keys must be in that form. Example: three entries, one without any id and
                    // one whose collection did not come back, give one item.
                    id?.let { collections[ShopifyCollectionsDataSource.globalId(it.toString())] }?.let { CollectionItem(it, item) }
                }
                collectionListStateLiveData.value = CollectionListState(items, isBarcodeScannerEnabled(), isPhotoSearchEnabled())
            } catch (e: Exception) {
                LogHelper.logError(TAG, "failed to load the collection list", e)
            } finally {
                loadingLiveData.value = false
            }
        }
    }

    /**
     * Any error while reaching the search feature counts as disabled.
     */
    private fun isBarcodeScannerEnabled() =
        runCatching { BelvirexBaseApplication.instance.searchFeature.barcodeScannerDataSource.isEnabled }.getOrDefault(false)

    private fun isPhotoSearchEnabled() =
        runCatching { BelvirexBaseApplication.instance.searchFeature.photoSearchRepository.isEnabled }.getOrDefault(false)

    private companion object {
        const val TAG = "CollectionListViewModel"
    }
}
