package co.belvirex.commondomain.interfaces

import android.view.ViewGroup
import co.belvirex.commondomain.pokos.customblock.CustomBlockListeners
import kotlinx.coroutines.flow.StateFlow

/**
 * Keeps the web view of each custom block, by block id, so a block is loaded once and moved between containers.
 */
interface CustomBlockWebViewCacheInterface {
    fun clear()

    /**
     * Shows the cached web view of blockId in container. url is loaded only when that block has no
     * view cached yet.
     */
    fun bind(
        container: ViewGroup,
        blockId: String,
        url: String,
        variables: StateFlow<Map<String, Any>>,
        listener: CustomBlockListeners?,
        webBridgeReady: Boolean,
        shouldInterceptVerticalScroll: Boolean
    )

    fun attach(blockId: String, listener: CustomBlockListeners)

    fun detach(blockId: String, listener: CustomBlockListeners)
}
