package co.belvirex.app.utils.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import co.belvirex.app.modules.webview.WebViewActivity

/** Opens web pages in the app's web view screen. */
object WebViewNavigator {

    /** Opens [url] titled [title], or with the page's own title when [title] is empty. */
    fun openWebViewActivity(context: Context, url: String, title: String? = null, toolbarEnabled: Boolean = true) {
        // showPageTitle is true only with the toolbar on and no title: "" shows the page's own
        // title, "Help" does not.
        val intent = Intent(context, WebViewActivity::class.java)
            .putExtra("url", url)
            .putExtra("title", title)
            .putExtra("showPageTitle", toolbarEnabled && title.isNullOrEmpty())
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Opens [url] titled [title] (the page's own title when empty). */
    fun openWebViewWithCustomParams(context: Context, url: String, title: String) {
        // Always opens with the toolbar on.
        openWebViewActivity(context, url, title)
    }
}
