/*
 * Controls navigation and error reporting for a custom block's web view, passing results to a
 * CustomBlockActionHandler. When the web bridge is ready, navigation stays in the web view and
 * only state updates are sent; otherwise every navigation is cancelled, https links are opened as
 * web screens, and the load script runs after each page finishes. Errors for the block's own url
 * and for other requests are reported as different states.
 */
package co.belvirex.commonui.helpers

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import co.belvirex.commondomain.customblock.CustomBlockAction
import co.belvirex.commondomain.enums.CustomBlockWebViewState
import co.belvirex.commondomain.navigation.GsonDestination
import co.belvirex.commondomain.navigation.GsonDestinationType
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.utilities.LogHelperInterface

internal class CustomBlockWebViewClient(
    private val blockId: String,
    private val url: String?,
    private val webBridgeReady: Boolean,
    private val actionHandler: CustomBlockActionHandler,
    private val logger: LogHelperInterface = LogHelper
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Returning false lets the web view load the link itself, after the state is set to
        // LoadingUrl.
        return if (webBridgeReady) {
            actionHandler.updateState(CustomBlockWebViewState.LoadingUrl)
            false
        } else {
            val uri = request?.url
            // Only https links open as a web destination; other schemes are cancelled with no
            // further action.
            if (uri?.scheme == "https") {
                actionHandler.doOpenScreen(
                    CustomBlockAction.OpenScreen(
                        gsonDestination =
                        GsonDestination(
                            type = GsonDestinationType.WEB,
                            destinationId = uri.toString()
                        )
                    )
                )
            }
            true
        }
    }

    override fun onPageFinished(view: WebView, url: String?) {
        // Without a ready bridge, the page gets its variables through the load script once the
        // page finishes.
        if (!webBridgeReady) {
            actionHandler.executeLoadScript()
        }
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // A null request is ignored; a failure of the block's main url is LoadError, while one of
        // any other resource is Error.
        request?.let {
            if (it.url == Uri.parse(url)) {
                logger.logError(TAG, "$blockId onReceivedError $error")
                actionHandler.updateState(CustomBlockWebViewState.LoadError)
            } else {
                logger.logError(TAG, "$blockId onReceivedError $error, request is null")
                actionHandler.updateState(CustomBlockWebViewState.Error)
            }
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        // HTTP error status codes follow the same split: LoadError for the main url, Error for
        // anything else.
        request?.let {
            if (it.url == Uri.parse(url)) {
                logger.logError(TAG, "$blockId onReceivedHttpError $errorResponse")
                actionHandler.updateState(CustomBlockWebViewState.LoadError)
            } else {
                logger.logError(TAG, "$blockId onReceivedHttpError $errorResponse, request is null")
                actionHandler.updateState(CustomBlockWebViewState.Error)
            }
        }
    }
}
