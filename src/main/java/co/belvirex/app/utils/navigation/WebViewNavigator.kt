package co.belvirex.app.utils.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import co.belvirex.app.modules.webview.WebViewActivity

/** Opens a web page in the app's web view screen. */
object WebViewNavigator {

    fun openWebViewActivity(context: Context, url: String, title: String? = null, toolbarEnabled: Boolean = true) {
        val intent = Intent(context, WebViewActivity::class.java)
            .putExtra("url", url)
            .putExtra("title", title)
            .putExtra("showPageTitle", toolbarEnabled)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
