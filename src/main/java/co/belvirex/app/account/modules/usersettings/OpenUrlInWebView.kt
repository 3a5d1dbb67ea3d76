/*
 * Opens a given URL in the web view activity through WebViewNavigator, using the context given at
 * construction.
 */
package co.belvirex.app.account.modules.usersettings

import android.content.Context
import co.belvirex.app.utils.navigation.WebViewNavigator

internal class OpenUrlInWebView(
    private val context: Context,
) : (String) -> Unit {
    override fun invoke(url: String) {
        WebViewNavigator.openWebViewActivity(context, url)
    }
}
