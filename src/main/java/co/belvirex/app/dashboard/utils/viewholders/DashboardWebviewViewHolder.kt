/*
 * Shows a web page as a home-tab row: on each block change it loads the block's URL into the row's
 * WebView, ignoring blocks of any other type.
 */
package co.belvirex.app.dashboard.utils.viewholders

import android.view.ViewGroup
import android.webkit.WebView
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock

/** A web page shown inside the home tab. */
class DashboardWebviewViewHolder(parent: ViewGroup) :
    DashboardBlockViewHolder(parent, R.layout.item_dashboard_webview) {

    private val webview: WebView = itemView.findViewById(R.id.webview)

    override fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.WebviewBlock) return
        // A null URL skips loading, which leaves the previously loaded page in place.
        block.webviewUrl?.let { webview.loadUrl(it) }
    }
}
