/*
 * Each lambda takes its Context from LocalContext, so it only works inside a composition. It
 * passes that Context to RecentlyViewedContent with one fixed state and a click callback that
 * ignores both of its arguments.
 */
package co.belvirex.app.account.modules.myAccount.recentlyViewed

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

// Preview content for the loading, error and empty states.
object `ComposableSingletons$RecentlyViewedComposablesKt` {
    /**
     * The three lambdas differ only in the state object they pass to RecentlyViewedContent.
     */
    internal val lambda_1: @Composable () -> Unit = {
        val context = LocalContext.current
        RecentlyViewedContent(context, recentlyViewedUIState = RecentlyViewedUIState.Loading, onRecentlyViewedProductClicked = { _, _ ->
        })
    }

    internal val lambda_2: @Composable () -> Unit = {
        val context = LocalContext.current
        RecentlyViewedContent(context, recentlyViewedUIState = RecentlyViewedUIState.Error, onRecentlyViewedProductClicked = { _, _ ->
        })
    }

    internal val lambda_3: @Composable () -> Unit = {
        val context = LocalContext.current
        RecentlyViewedContent(context, recentlyViewedUIState = RecentlyViewedUIState.Empty, onRecentlyViewedProductClicked = { _, _ ->
        })
    }
}
