package co.belvirex.app.productdetails.utils.webchromeclients

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

/**
 * Shows a web page's full-screen content (e.g. a video in the product description) over the [activity]'s window
 * until the page leaves full screen.
 */
class FullScreenWebChromeClient(private val activity: Activity) : WebChromeClient() {

    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    private val decorView: ViewGroup
        get() = activity.window.decorView as ViewGroup

    /**
     * A show request while a view is already up only hides the current view; the new one is not
     * added.
     */
    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        if (customView != null) {
            onHideCustomView()
            return
        }
        customView = view
        customViewCallback = callback
        decorView.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * The view is removed before the page is told it is hidden. Both fields are cleared so the
     * next show starts fresh.
     */
    override fun onHideCustomView() {
        decorView.removeView(customView)
        customView = null
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }
}
