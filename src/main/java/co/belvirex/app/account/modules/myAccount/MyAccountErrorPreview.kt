package co.belvirex.app.account.modules.myAccount

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.rememberNavController

import co.belvirex.app.account.modules.myAccount.recentlyViewed.RecentlyViewedUIState

// Account content in its error state, with no-op callbacks.
internal val myAccountErrorPreview: @Composable () -> Unit = {
    MyAccountContent(
        LocalContext.current,
        rememberNavController(),
        MyAccountUIState.Error,
        RecentlyViewedUIState.Error,
        { _, _ -> },
        { _, _ -> },
    )
}
