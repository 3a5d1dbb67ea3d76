package co.belvirex.app.blockspage.di

import co.belvirex.commondomain.interfaces.CustomBlockWebViewCacheInterface

import kotlinx.coroutines.flow.StateFlow

/**
 * BlocksPageCacheInterface
 *
 * An in-memory cache that provides web views and variables for Belvirex custom blocks.
 */
interface BlocksPageCacheInterface {
    /**
     * The current state of variables.
     */
    val variables: StateFlow<Map<String, Any>>

    /**
     * A cache of web views for Belvirex custom blocks.
     */
    val webViewCache: CustomBlockWebViewCacheInterface

    /**
     * Clears all data.
     */
    fun clear()

    /**
     * Sets the height of the device.
     *
     * @param height The new device height.
     */
    fun setDeviceHeight(height: Float)
}
