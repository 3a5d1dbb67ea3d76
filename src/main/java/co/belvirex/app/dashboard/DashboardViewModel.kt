/*
 * Builds dashboard tab state from the configuration: the block list, whether tabs scroll, and one
 * icon per tab. The block list is posted once. The icon mapping reads it in a property
 * initializer, so the lazy block actually runs during construction. Icons are then recomputed for
 * each block list the mapping delivers.
 */
package co.belvirex.app.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import co.belvirex.app.R
import co.belvirex.app.dashboard.utils.pokos.TabWithIcon
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.commondomain.extensions.imageStringToRes
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.settings.MultiBlock
import co.belvirex.commondomain.themeoptions.enums.MultiBlockTabFormat

class DashboardViewModel(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository,

    ) : ViewModel() {

    var screenLayout: Int? = null

    val multiBlocksLiveData: MutableLiveData<List<MultiBlock>> by lazy {
        MutableLiveData<List<MultiBlock>>().apply { postValue(belvirexConfiguration.multiBlocks) }
    }

    /**
     * A null themeOptions makes the comparison true, so tabs default to scrollable.
     */
    val isScrollableModeLiveEvent: LiveData<Boolean> =
        MutableLiveData(belvirexConfiguration.themeOptions?.multiBlockTabFormat != MultiBlockTabFormat.FIXED)

    val setupTabsWithIconLiveEvent = multiBlocksLiveData.map {
        if (shopifyStoreRepository.isKirill()) {
            it.map {
                // Blocks without an icon get the browse drawable if named "Collections" and the
                // about drawable otherwise, and every tab title stays empty.
                val icon = it.icon?.imageStringToRes() ?: if (it.name == "Collections") {
                    R.drawable.menu_icon_browse
                } else {
                    R.drawable.menu_icon_about
                }
                TabWithIcon(icon, "")
            }
        } else {
            // Other stores get null, not an empty list.
            null
        }
    }
}
