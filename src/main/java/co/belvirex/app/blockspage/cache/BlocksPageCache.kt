/*
 * Keeps one lazily created web view cache for custom blocks and a variable map built from device,
 * cart and customer state flows. Callers read variables and webViewCache and push the device
 * height in. clear() resets the variable map and drops the web view cache, so the next read of
 * webViewCache builds a new one.
 */
package co.belvirex.app.blockspage.cache

import co.belvirex.app.blockspage.di.BlocksPageCacheInterface
import co.belvirex.app.utils.customblock.CartStateFlow
import co.belvirex.app.utils.customblock.CustomerStateFlow
import co.belvirex.app.utils.customblock.DeviceStateFlow
import co.belvirex.app.utils.repositories.appconfig.AppConfigRepository
import co.belvirex.commondomain.customblock.VariableMapUpdater
import co.belvirex.commonui.helpers.CustomBlockWebViewCache

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow

/**
 * BlocksPageCache provides web views and variables for Belvirex custom blocks.
 */
class BlocksPageCache @Inject constructor() : BlocksPageCacheInterface {

    /**
     * Null until webViewCache is first read, and null again after clear().
     */
    private var mutableWebViewCache: CustomBlockWebViewCache? = null

    private val deviceStateFlow = DeviceStateFlow()
    private val cartStateFlow = CartStateFlow()
    private val customerStateFlow = CustomerStateFlow()
    /**
     * The three flows are passed to VariableMapUpdater, and its variableMapStateFlow is what
     * variables exposes.
     */
    private val variableMapUpdater = VariableMapUpdater(
        listOf(
            deviceStateFlow,
            cartStateFlow,
            customerStateFlow
        )
    )


    override val variables: StateFlow<Map<String, Any>> =
        variableMapUpdater.variableMapStateFlow

    /**
     * Returns the stored cache, or creates one, stores it and returns it on the first read after
     * construction or clear().
     */
    override val webViewCache: CustomBlockWebViewCache
        get() = mutableWebViewCache ?: createCache().apply {
            mutableWebViewCache = this
        }

    override fun clear() {
        variableMapUpdater.clear()
        mutableWebViewCache?.clear()
        mutableWebViewCache = null
    }

    /**
     * Device height is the only input this class lets callers set.
     */
    override fun setDeviceHeight(height: Float) {
        deviceStateFlow.height = height
    }

    private fun createCache() = CustomBlockWebViewCache(
        appConfigRepository = AppConfigRepository
    )
}
