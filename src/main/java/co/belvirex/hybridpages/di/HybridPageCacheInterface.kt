package co.belvirex.hybridpages.di

import co.belvirex.commondomain.interfaces.CustomBlockWebViewCacheInterface
import kotlinx.coroutines.flow.StateFlow

interface HybridPageCacheInterface {
    val variables: StateFlow<Map<String, Any>>

    /**
     * Implementations may narrow this type, as HybridPageCache returns CustomBlockWebViewCache.
     */
    val webViewCache: CustomBlockWebViewCacheInterface

    // Clears the reference to any sub caching, variable collecting, mapping, streams from the page cache
    // and all sub caches / variable mappers.
    fun clear()

    /**
     * Feeds the device height into the variables map.
     */
    fun setDeviceHeight(height: Float)
}
