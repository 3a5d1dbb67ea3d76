/*
 * Forwards a WebView's permission, geolocation prompt and file chooser callbacks to the
 * webChromeClientListener held by the current listener. Because listener is mutable, the receiver
 * can be swapped or cleared after the client is installed.
 */
package co.belvirex.commonui.helpers

import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import co.belvirex.commondomain.pokos.customblock.CustomBlockListeners

class CustomBlockWebChromeClient(var listener: CustomBlockListeners?) : WebChromeClient() {
    /**
     * With no listener the request is left unanswered.
     */
    override fun onPermissionRequest(request: PermissionRequest?) {
        listener?.webChromeClientListener?.onPermissionRequest(request)
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        listener?.webChromeClientListener?.onGeolocationPermissionsShowPrompt(origin, callback)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // Returning false when no listener handles it tells the WebView the app will not call
        // filePathCallback.
        return listener?.webChromeClientListener?.onShowFileChooser(
            webView,
            filePathCallback,
            fileChooserParams
        ) ?: false
    }
}
