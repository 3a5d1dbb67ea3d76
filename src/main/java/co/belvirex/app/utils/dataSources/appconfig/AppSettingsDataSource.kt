package co.belvirex.app.utils.dataSources.appconfig

import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.commondomain.settings.App
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The app's record on the Belvirex platform (`v1/apps/{appId}` on [BuildConfigUtil.mobileBelvirexUrl]): its
 * settings (theme options, integrations, the home screen's pages of blocks).
 */
object AppSettingsDataSource {

    private interface AppService {
        @GET("v1/apps/{appId}")
        suspend fun fetchApp(@Path("appId") appId: String): App
    }

    /**
     * Each call builds a new Retrofit client and service. A response that is not a success throws,
     * because the return type is not nullable.
     */
    suspend fun fetchApp(appId: String): App =
        RetrofitHelper.createClient(BuildConfigUtil().mobileBelvirexUrl).create(AppService::class.java).fetchApp(appId)
}
