package co.belvirex.app.utils.repositories.appswitch

import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.commondomain.repositories.AppSwitchRepositoryInterface

/**
 * Which platform app the build shows: the build's app id (`belvirex.appId` when set).
 */
class AppSwitchRepository(private val buildConfigUtil: BuildConfigUtil = BuildConfigUtil()) :
    AppSwitchRepositoryInterface {
    /**
     * Read from [buildConfigUtil] on every call; this class keeps no copy.
     */
    override fun getCurrentAppId(): String = buildConfigUtil.appId
}
