/*
 * Holds state for hybrid pages: a web view cache that is built on first use, and a variable map
 * state flow that VariableMapUpdater builds from device, cart and customer state flows. Callers
 * read variables and webViewCache, pass the device height into the device flow, and call clear to
 * reset both.
 */
package co.belvirex.hybridpages.cache

import co.belvirex.app.utils.customblock.CartStateFlow
import co.belvirex.app.utils.customblock.CustomerStateFlow
import co.belvirex.app.utils.customblock.DeviceStateFlow
import co.belvirex.app.utils.repositories.appconfig.AppConfigRepository
import co.belvirex.commondomain.customblock.VariableMapUpdater
import co.belvirex.commonui.helpers.CustomBlockWebViewCache
import co.belvirex.hybridpages.di.HybridPageCacheInterface

internal class HybridPageCache: HybridPageCacheInterface {
    private var mutableWebViewCache: CustomBlockWebViewCache? = null

    private val deviceStateFlow = DeviceStateFlow()
    private val cartStateFlow = CartStateFlow()
    private val customerStateFlow = CustomerStateFlow()
    private val variableMapUpdater = VariableMapUpdater(listOf(deviceStateFlow, cartStateFlow, customerStateFlow))

    override val variables = variableMapUpdater.variableMapStateFlow

    override val webViewCache: CustomBlockWebViewCache
        get() {
            // The first read builds the cache and stores it, so later reads return that same
            // instance until clear sets the field back to null.
            val cache = mutableWebViewCache ?: createCache().also {
                mutableWebViewCache = it
            }
            return cache
        }

    private fun createCache() = CustomBlockWebViewCache(AppConfigRepository)

    /**
     * Clears the updater and the current cache before dropping the reference, so the next
     * webViewCache read builds a new cache.
     */
    override fun clear() {
        variableMapUpdater.clear()
        mutableWebViewCache?.clear()
        mutableWebViewCache = null
    }

    override fun setDeviceHeight(height: Float) {
        deviceStateFlow.height = height
    }
}
