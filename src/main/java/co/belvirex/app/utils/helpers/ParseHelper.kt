package co.belvirex.app.utils.helpers

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import com.parse.Parse
import com.parse.ParseCloud
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Calls the Belvirex Parse server's cloud functions with the Parse SDK, which it sets up on first use with the
 * build's Parse application id and server ([ConfigDataSource]). The answer is decoded by the SDK: objects as maps,
 * arrays as lists, Parse objects as [com.parse.ParseObject]s.
 */
object ParseHelper {

    /**
     * Lazy, so Parse.initialize runs once, on the first cloud call; later calls only read the
     * stored result.
     */
    private val initialized by lazy {
        Parse.initialize(
            Parse.Configuration.Builder(BelvirexBaseApplication.getInstance())
                .applicationId(ConfigDataSource.parseApplicationId)
                .server(ConfigDataSource.parseServer)
                .build()
        )
    }

    /**
     * The call blocks an IO thread until the server answers. Reading [initialized] first makes
     * sure the SDK is set up before the call.
     */
    suspend fun <T> callFunctionInBackground(name: String, params: Map<String, Any?>): T = withContext(Dispatchers.IO) {
        initialized
        ParseCloud.callFunction<T>(name, params)
    }
}
