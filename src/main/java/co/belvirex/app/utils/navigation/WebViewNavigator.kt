package co.belvirex.app.utils.navigation

import android.content.Context
import android.content.Intent
import co.belvirex.app.modules.webview.WebViewActivity

/** Opens web pages in the app's web view screen. */
object WebViewNavigator {

    /** Opens [url] titled [title], or with the page's own title when [title] is empty. */
    fun openWebViewActivity(context: Context, url: String, title: String = "", toolbarEnabled: Boolean = true) {
        context.startActivity(
            Intent(context, WebViewActivity::class.java)
                .putExtra("url", url)
                .putExtra("title", title)
                .putExtra("showPageTitle", toolbarEnabled && title.isEmpty())
        )
    }

    /** Opens [url] titled [title] (the page's own title when empty). */
    fun openWebViewWithCustomParams(context: Context, url: String, title: String) {
        openWebViewActivity(context, url, title)
    }
}
