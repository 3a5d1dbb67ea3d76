package co.belvirex.app.utils.helpers

import co.belvirex.app.utils.constants.BelvirexConstants
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * Calls the Belvirex Parse server's cloud functions (`POST {parseServer}functions/{name}`) and answers their
 * `result`, decoded from JSON (objects as maps, arrays as lists).
 */
object ParseHelper {

    private val client = OkHttpClient()
    private val gson = Gson()

    @Suppress("UNCHECKED_CAST")
    suspend fun <T> callFunctionInBackground(name: String, params: Map<String, Any?>): T = withContext(Dispatchers.IO) {
        val url = ConfigDataSource.parseServer.trimEnd('/') + "/functions/" + name
        val request = Request.Builder()
            .url(url)
            .header("X-Parse-Application-Id", ConfigDataSource.parseApplicationId)
            .apply { BelvirexConstants.mobileUpdateHeaders.forEach { (key, value) -> header(key, value) } }
            .post(gson.toJson(params).toRequestBody("application/json".toMediaType()))
            .build()
        client.newCall(request).execute().use { response ->
            val body = gson.fromJson(response.body?.string().orEmpty(), JsonObject::class.java)
            if (!response.isSuccessful || body == null || !body.has("result")) {
                throw IOException("Cloud function $name failed: ${body?.get("error") ?: response.code}")
            }
            gson.fromJson(body.get("result"), Any::class.java) as T
        }
    }
}
