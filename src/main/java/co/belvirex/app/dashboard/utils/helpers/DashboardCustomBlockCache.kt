/*
 * Holds one process-wide variable map, built from device, customer and cart state flows, and
 * exposes its background job and resulting state flow. It also holds a web view cache built from
 * the app config repository. Device height is written into the same device flow the updater
 * listens to.
 */
package co.belvirex.app.dashboard.utils.helpers

import co.belvirex.app.utils.customblock.CartStateFlow
import co.belvirex.app.utils.customblock.CustomerStateFlow
import co.belvirex.app.utils.customblock.DeviceStateFlow
import co.belvirex.app.utils.repositories.appconfig.AppConfigRepository
import co.belvirex.commondomain.customblock.VariableMapUpdater
import co.belvirex.commonui.helpers.CustomBlockWebViewCache

object DashboardCustomBlockCache : DashboardCustomBlockCacheInterface {
    /**
     * Kept as a field so setDeviceHeight can reach the instance registered with the updater.
     */
    private val deviceStateFlow = DeviceStateFlow()

    private val variablesUpdater = VariableMapUpdater(
        listOf(
            deviceStateFlow,
            CustomerStateFlow(),
            CartStateFlow()
        )
    )
    override val variablesUpdateJob = variablesUpdater.backgroundJob
    override val variables = variablesUpdater.variableMapStateFlow
    override fun setDeviceHeight(height: Float) {
        deviceStateFlow.height = height
    }
    override val webViewCache = CustomBlockWebViewCache(AppConfigRepository)
}
