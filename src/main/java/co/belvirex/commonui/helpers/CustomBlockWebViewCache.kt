/*
 * Keeps one CustomBlockWebViewItem per block id so a block's web view survives rebinding and can
 * be moved between containers. bind creates the item on first use, moves its web view into the
 * given container and hands it the listener; attach and detach pass a listener to an existing
 * item, and clear clears every item. The map is a plain HashMap, so calls are expected on one
 * thread.
 */
package co.belvirex.commonui.helpers

import android.view.ViewGroup
import android.webkit.WebView
import co.belvirex.commondomain.interfaces.AppConfigRepositoryInterface
import co.belvirex.commondomain.interfaces.CustomBlockWebViewCacheInterface
import co.belvirex.commondomain.pokos.customblock.CustomBlockListeners
import co.belvirex.commonui.customviews.CustomBlockWebView
import co.belvirex.commonui.pokos.CartCustomBlock
import java.util.HashMap
import kotlinx.coroutines.flow.StateFlow

class CustomBlockWebViewCache(
    private val appConfigRepository: AppConfigRepositoryInterface
) : CustomBlockWebViewCacheInterface {

    private val customBlockWebViewItems = HashMap<String, CustomBlockWebViewItem>()

    override fun clear() {
        // Items are cleared but stay in the map, so later binds for the same id reuse them.
        customBlockWebViewItems.values.forEach {
            it.clear()
        }
    }

    override fun bind(
        container: ViewGroup,
        blockId: String,
        url: String,
        variables: StateFlow<Map<String, Any>>,
        listener: CustomBlockListeners?,
        webBridgeReady: Boolean,
        shouldInterceptVerticalScroll: Boolean
    ) {
        // This new web view is kept only when blockId is not yet cached; otherwise the cached item
        // keeps its original url, variables, bridge flag and web view.
        val customBlockWebView = CustomBlockWebView(container.context)
        customBlockWebView.setVerticalWebScroll(shouldInterceptVerticalScroll)
        val customBlockWebViewItem = customBlockWebViewItems.getOrPut(blockId) {
            CustomBlockWebViewItem(
                blockId = blockId,
                url = url,
                variables = variables,
                webView = customBlockWebView,
                webBridgeReady = webBridgeReady,
                appConfigRepository = appConfigRepository,
                listener = listener
            )
        }
        // Remove a web view previously placed in the container under this id
        container.findViewById<WebView>(CustomBlockWebViewItem.WEB_VIEW_ID)?.let {
            container.removeView(it)
        }
        (customBlockWebViewItem.webView.parent as? ViewGroup)?.removeView(customBlockWebViewItem.webView)
        // Index 0 places the web view below the container's other children, filling it in both
        // directions.
        container.addView(
            customBlockWebViewItem.webView,
            0,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // The listener is bound on every call, even when the item came from the cache.
        customBlockWebViewItem.bind(listener)
    }

    /**
     * Binds [cartCustomBlock], a custom block of a cart section, into [customBlockViewContainer].
     */
    fun bindCustomBlockAction(
        blockId: String,
        url: String,
        customBlockViewContainer: ViewGroup,
        cartCustomBlock: CartCustomBlock,
        customBlockListeners: CustomBlockListeners
    ) {
        // Cart blocks always start with the bridge ready and without vertical scroll interception.
        bind(
            container = customBlockViewContainer,
            blockId = blockId,
            url = url,
            variables = cartCustomBlock.variables,
            listener = customBlockListeners,
            webBridgeReady = true,
            shouldInterceptVerticalScroll = false
        )
    }

    override fun detach(blockId: String, listener: CustomBlockListeners) {
        // Unknown ids are ignored in both attach and detach.
        customBlockWebViewItems[blockId]?.detach(listener)
    }

    override fun attach(blockId: String, listener: CustomBlockListeners) {
        customBlockWebViewItems[blockId]?.attach(listener)
    }

    companion object {
        const val DEFAULT_MULTIPLIER = 1f
    }
}
