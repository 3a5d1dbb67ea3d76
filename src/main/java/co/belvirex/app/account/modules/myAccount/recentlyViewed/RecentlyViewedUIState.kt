/*
 * Represents the recently viewed section as exactly one of four mutually exclusive states.
 */
package co.belvirex.app.account.modules.myAccount.recentlyViewed

import co.belvirex.app.utils.pokos.ProductWithVariantId
import kotlinx.collections.immutable.ImmutableList

sealed class RecentlyViewedUIState {
    object Loading : RecentlyViewedUIState()

    /**
     * Only this state carries data: the products to display.
     */
    data class Success(val recentlyViewedProducts: ImmutableList<ProductWithVariantId>) : RecentlyViewedUIState()

    object Empty : RecentlyViewedUIState()

    object Error : RecentlyViewedUIState()
}
