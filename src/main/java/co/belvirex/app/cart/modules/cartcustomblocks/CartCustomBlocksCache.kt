/*
 * Holds the cart's custom block web views and one merged variable map fed by device, cart and
 * customer state flows. The web view cache is built on first access and dropped by clear().
 */
package co.belvirex.app.cart.modules.cartcustomblocks

import co.belvirex.app.utils.customblock.CartStateFlow
import co.belvirex.app.utils.customblock.CustomerStateFlow
import co.belvirex.app.utils.customblock.DeviceStateFlow
import co.belvirex.app.utils.repositories.appconfig.AppConfigRepository
import co.belvirex.commondomain.customblock.VariableMapUpdater
import co.belvirex.commondomain.interfaces.CustomBlockWebViewCacheInterface
import co.belvirex.commonui.helpers.CustomBlockWebViewCache
import kotlinx.coroutines.flow.StateFlow

interface CartCustomBlocksCacheInterface {
    val webViewCache: CustomBlockWebViewCacheInterface
    var deviceHeight: Float
    fun getVariables(): StateFlow<Map<String, Any>>
    fun clear()
}

/**
 * The web views and variables (device, cart, customer) of the cart's custom blocks.
 */
class CartCustomBlocksCache : CartCustomBlocksCacheInterface {

    private var mutableWebViewCache: CustomBlockWebViewCache? = null

    private val deviceStateFlow = DeviceStateFlow()
    private val variableMapUpdater = VariableMapUpdater(listOf(deviceStateFlow, CartStateFlow(), CustomerStateFlow()))

    /**
     * Built on the first read and kept until clear(), so later reads share the same web views.
     */
    override val webViewCache: CustomBlockWebViewCacheInterface
        get() = mutableWebViewCache ?: CustomBlockWebViewCache(AppConfigRepository).also { mutableWebViewCache = it }

    /**
     * Reads and writes go straight to the device flow, the same one handed to the variable
     * updater.
     */
    override var deviceHeight: Float
        get() = deviceStateFlow.height
        set(value) {
            deviceStateFlow.height = value
        }

    override fun getVariables(): StateFlow<Map<String, Any>> = variableMapUpdater.variableMapStateFlow

    /**
     * Clears the web views and forgets the cache, so the next read builds a fresh one. The
     * variable flows stay untouched.
     */
    override fun clear() {
        mutableWebViewCache?.clear()
        mutableWebViewCache = null
    }
}
