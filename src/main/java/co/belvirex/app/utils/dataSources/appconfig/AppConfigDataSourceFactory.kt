package co.belvirex.app.utils.dataSources.appconfig

import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.multiplatform.models.appconfig.AppConfig
import co.belvirex.multiplatform.services.appconfig.AppConfigService

interface AppConfigDataSourceInterface {
    /** The app config of [appId], or null when the platform doesn't answer with one. */
    suspend fun fetchAppConfig(appId: String): AppConfig?
}

/**
 * Reads the app config from the Belvirex platform (`v2/app-config/{appId}` on [BuildConfigUtil.mobileBelvirexUrl]).
 */
class AppConfigDataSource(private val appConfigService: AppConfigService) : AppConfigDataSourceInterface {
    /**
     * Returns whatever the service gives, null included.
     */
    override suspend fun fetchAppConfig(appId: String): AppConfig? = appConfigService.fetchAppConfig(appId)
}

object AppConfigDataSourceFactory {
    /**
     * Each call builds a new service against the platform url. Nothing is cached between calls.
     */
    fun getDataSource(): AppConfigDataSourceInterface =
        AppConfigDataSource(AppConfigService(BuildConfigUtil().mobileBelvirexUrl))
}
