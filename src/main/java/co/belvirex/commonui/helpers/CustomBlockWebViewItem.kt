/*
 * Sets up a WebView to show one custom block and routes its events to a swappable listener. The
 * constructor builds one JavaScript handler that both the action handler and the JavaScript
 * interface use, plus Chrome and WebView clients; the WebView client gets the action handler
 * rather than the listener. bind pushes the new listener into the item, action handler and Chrome
 * client, loads the page only while the action handler's state is still Initial, then resyncs with
 * reset. attach does the same push without loading, and detach resyncs only for the current
 * listener.
 */
package co.belvirex.commonui.helpers

import android.webkit.WebView
import co.belvirex.commondomain.enums.CustomBlockWebViewState
import co.belvirex.commondomain.interfaces.AppConfigRepositoryInterface
import co.belvirex.commondomain.pokos.customblock.CustomBlockListeners
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.utilities.LogHelperInterface
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow

internal class CustomBlockWebViewItem(
    val blockId: String,
    val url: String,
    val variables: StateFlow<Map<String, Any>>,
    val webView: WebView,
    val webBridgeReady: Boolean,
    private val appConfigRepository: AppConfigRepositoryInterface,
    val logger: LogHelperInterface = LogHelper,
    val gson: Gson = GsonBuilder().create(),
    var listener: CustomBlockListeners?,
    val uiScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
) {

    private val javascriptInterfaceClassName = "CustomBlockJavascriptInterface"

    private val javascriptHandler = CustomBlockJavascriptHandler(
        blockId = blockId,
        gson = gson,
        logger = logger,
        javascriptInterfaceClassName = javascriptInterfaceClassName,
    )

    /**
     * Receives the listener only as it stands at construction, so bind and attach assign the new
     * one here too.
     */
    private val customBlockActionHandler = CustomBlockActionHandler(
        webView = webView,
        blockId = blockId,
        webBridgeReady = webBridgeReady,
        variables = variables,
        listener = listener,
        uiScope = uiScope,
        gson = gson,
        javascriptHandler = javascriptHandler,
        logger = logger,
    )

    private val customBlockWebChromeClient = CustomBlockWebChromeClient(listener = listener)

    private val customBlockWebViewClient = CustomBlockWebViewClient(
        blockId = blockId,
        url = url,
        webBridgeReady = webBridgeReady,
        actionHandler = customBlockActionHandler,
        logger = logger
    )

    private val customBlockJavascriptInterface = CustomBlockJavascriptInterface(
        blockId = blockId,
        javascriptHandler = javascriptHandler,
        customBlockActionHandler = customBlockActionHandler,
        uiScope = uiScope,
        logger = logger,
    )

    fun bind(listener: CustomBlockListeners?) {
        this.listener = listener
        customBlockActionHandler.listener = listener
        customBlockWebChromeClient.listener = listener

        // Guards against reloading: load moves the state to LoadingUrl, so a later bind on the
        // same item only resyncs the listener.
        if (customBlockActionHandler.state.value == CustomBlockWebViewState.Initial) {
            load()
        }
        customBlockActionHandler.syncListener(reset = true)
    }

    fun attach(customBlockWebViewListener: CustomBlockListeners) {
        this.listener = customBlockWebViewListener
        customBlockActionHandler.listener = customBlockWebViewListener
        customBlockWebChromeClient.listener = customBlockWebViewListener
        customBlockActionHandler.syncListener()
    }

    fun detach(customBlockWebViewListener: CustomBlockListeners) {
        // A stale listener detaching after another has been bound is ignored, and the listener
        // field itself is left set.
        if (this.listener == customBlockWebViewListener) {
            customBlockActionHandler.syncListener(reset = true)
        }
    }

    private fun load() {
        with(webView) {
            id = WEB_VIEW_ID
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            // The clients and the JavaScript interface are installed before loadUrl so that
            // callbacks from the first page load reach them.
            webViewClient = customBlockWebViewClient
            webChromeClient = customBlockWebChromeClient
        }
        setupCustomBlockJavascriptInterface()
        logger.logDebug(with(LogHelper) { this@CustomBlockWebViewItem.TAG }, "load $url")
        webView.loadUrl(url)
        customBlockActionHandler.updateState(CustomBlockWebViewState.LoadingUrl)
    }

    private fun setupCustomBlockJavascriptInterface() {
        // The interface is skipped only when webBridgeReady is true and the flag is not true. A
        // missing config or flag counts as off, and with webBridgeReady false the interface is
        // always added.
        if (webBridgeReady && appConfigRepository.appConfigLiveData.value?.featureFlags?.isWebBridgeEnabled != true) return
        webView.addJavascriptInterface(customBlockJavascriptInterface, javascriptInterfaceClassName)
    }

    fun clear() {
        customBlockActionHandler.clear()
    }

    companion object {
        const val WEB_VIEW_ID = 512
    }
}
