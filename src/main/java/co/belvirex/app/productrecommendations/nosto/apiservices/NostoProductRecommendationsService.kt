package co.belvirex.app.productrecommendations.nosto.apiservices

import co.belvirex.app.utils.helpers.RetrofitHelper
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Nosto's GraphQL API (`v1/graphql`, authenticated with the store's Nosto key). The base URL is the setting
 * `belvirex.nostoUrl` (Nosto's API when unset).
 */
interface NostoProductRecommendationsService {

    @POST("v1/graphql")
    suspend fun query(@Body body: JsonObject): JsonObject

    companion object {
        /**
         * Read on each access, so a change to the property affects clients created afterwards.
         */
        val baseUrl: String
            get() = System.getProperty("belvirex.nostoUrl") ?: "https://api.nosto.com/"

        /**
         * A null key is sent as an empty bearer token.
         */
        fun create(apiKey: String?): NostoProductRecommendationsService =
            RetrofitHelper.createClient(baseUrl, listOf("Authorization" to "Bearer ${apiKey.orEmpty()}"))
                .create(NostoProductRecommendationsService::class.java)
    }
}

/** Opens a new Nosto session for a visitor coming from [referer] and answers its id. */
suspend fun NostoProductRecommendationsService.newSession(referer: String): String {
    val body = JsonObject().apply { addProperty("query", "mutation { newSession(referer: \"$referer\") }") }
    // Returns an empty string when the response has no data.newSession field.
    return (query(body).get("data") as? JsonObject)?.get("newSession")?.asString.orEmpty()
}
