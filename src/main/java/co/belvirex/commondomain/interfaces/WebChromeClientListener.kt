package co.belvirex.commondomain.interfaces

import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * The device features a web block asks for: camera and microphone, location, and files.
 */
interface WebChromeClientListener {
    fun onPermissionRequest(request: PermissionRequest?)
    fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?)
    /**
     * Return true only if filePathCallback will be called. It must then be called exactly once,
     * with null when the shopper cancels.
     */
    fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean
}
