package co.belvirex.app.account.modules.myAccount

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.rememberNavController

import co.belvirex.app.account.modules.myAccount.recentlyViewed.RecentlyViewedUIState

// Account content in its loading state, with no-op callbacks.
internal val myAccountLoadingPreview: @Composable () -> Unit = {
    MyAccountContent(
        LocalContext.current,
        rememberNavController(),
        MyAccountUIState.Loading,
        RecentlyViewedUIState.Loading,
        { _, _ -> },
        { _, _ -> },
    )
}
