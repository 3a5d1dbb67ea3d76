/*
 * Wraps RecentlyViewedContent as a LazyItemScope lambda so it can be added to a lazy list as a
 * single item.
 */
package co.belvirex.app.account.modules.myAccount

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import co.belvirex.app.account.modules.myAccount.recentlyViewed.RecentlyViewedContent
import co.belvirex.app.account.modules.myAccount.recentlyViewed.RecentlyViewedUIState
import co.belvirex.app.utils.pokos.ProductWithVariantId

/**
 * The Context, UI state and click callback are captured when this function is called and passed on
 * unchanged. The lambda does not use its LazyItemScope receiver.
 */
internal fun recentlyViewedSectionContent(
    context: Context,
    recentlyViewedUIState: RecentlyViewedUIState,
    onRecentlyViewedProductClicked: (context: Context, product: ProductWithVariantId) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    RecentlyViewedContent(
        context = context,
        recentlyViewedUIState = recentlyViewedUIState,
        onRecentlyViewedProductClicked = onRecentlyViewedProductClicked
    )
}
