package co.belvirex.app.dashboard.utils.helpers

import co.belvirex.commonui.helpers.CustomBlockWebViewCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/** The home screen's custom blocks: their shared variables and their web views. */
interface DashboardCustomBlockCacheInterface {
    val variablesUpdateJob: CoroutineScope
    /**
     * Shared variables keyed by name; as a StateFlow, readers always get the latest map.
     */
    val variables: StateFlow<Map<String, Any>>
    fun setDeviceHeight(height: Float)
    val webViewCache: CustomBlockWebViewCache
}
