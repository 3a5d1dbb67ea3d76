package co.belvirex.app.utils.navigation

import android.content.Context
import android.webkit.WebView

/**
 * Loads a page in a web view that is never shown, so that the web session (cookies) of the signed-in customer is
 * set up for the later web pages.
 */
object BackgroundWebViewNavigator {

    /**
     * A null or blank url loads nothing. WebView must be created on the main thread.
     */
    fun openBackgroundWebView(context: Context, url: String?) {
        if (url.isNullOrBlank()) return
        WebView(context).apply { settings.javaScriptEnabled = true }.loadUrl(url)
    }
}
