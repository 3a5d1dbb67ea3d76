/*
 * Keeps the app config in observable LiveData, which stays null until initializeApp fetches a
 * config for the app id and posts it. If the fetch returns null, a minimal config with an empty
 * title bar and side-menu navigation is posted instead.
 */
package co.belvirex.app.utils.repositories.appconfig

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import co.belvirex.app.utils.dataSources.appconfig.AppConfigDataSourceFactory
import co.belvirex.commondomain.interfaces.AppConfigRepositoryInterface
import co.belvirex.multiplatform.models.appconfig.AppConfig
import co.belvirex.multiplatform.models.appconfig.Navigation
import co.belvirex.multiplatform.models.appconfig.Navigation.NavType.SIDEMENU
import co.belvirex.multiplatform.models.appconfig.TitleBar

import javax.inject.Singleton

@Singleton
object AppConfigRepository : AppConfigRepositoryInterface {

    private val appConfigMutableLiveData = MutableLiveData<AppConfig?>(null)
    override val appConfigLiveData: LiveData<AppConfig?> = appConfigMutableLiveData

    override suspend fun initializeApp(appId: String) {
        val appConfig = AppConfigDataSourceFactory.getDataSource().fetchAppConfig(appId)
            ?: AppConfig(appId = appId, titleBar = TitleBar(), navigation = Navigation(SIDEMENU))

        // postValue hands the value to the main thread, so this can run from any coroutine
        // context, and observers see the value afterwards rather than right away.
        appConfigMutableLiveData.postValue(appConfig)
    }
}
