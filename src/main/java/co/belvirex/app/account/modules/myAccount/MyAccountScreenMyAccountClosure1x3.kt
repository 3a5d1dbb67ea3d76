package co.belvirex.app.account.modules.myAccount

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import co.belvirex.app.account.modules.myAccount.recentlyViewed.RecentlyViewedContent
import co.belvirex.app.account.modules.myAccount.recentlyViewed.RecentlyViewedUIState
import co.belvirex.app.utils.pokos.ProductWithVariantId

internal class MyAccountScreenMyAccountClosure1x3(
    private val context: Context,
    private val recentlyViewedUIState: RecentlyViewedUIState,
    private val onRecentlyViewedProductClicked: (context: Context, product: ProductWithVariantId) -> Unit
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        RecentlyViewedContent(
            context = context,
            recentlyViewedUIState = recentlyViewedUIState,
            onRecentlyViewedProductClicked = onRecentlyViewedProductClicked
        )
    }
}
