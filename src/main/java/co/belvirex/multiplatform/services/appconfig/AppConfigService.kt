package co.belvirex.multiplatform.services.appconfig

import co.belvirex.multiplatform.models.appconfig.AppConfig
import co.belvirex.multiplatform.network.HttpClientFactory
import co.belvirex.multiplatform.network.BelvirexClient
import co.belvirex.multiplatform.network.BelvirexClientInterface
import co.touchlab.kermit.Logger
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod

/**
 * Service for fetching app configuration from the Belvirex API.
 *
 * @param baseUrl The base URL of the Belvirex API
 * @param belvirexClient BelvirexClient instance for making requests
 * @param logger Logger for request errors
 */
class AppConfigService internal constructor(
    private val baseUrl: String,
    private val belvirexClient: BelvirexClientInterface,
    private val logger: Logger
) {

    /**
     * Read once, because each access to client builds a new one; caching it keeps one client per
     * service.
     */
    private val httpClient = belvirexClient.client

    companion object {
        private const val TAG = "AppConfigService"
    }

    /**
     * Creates an AppConfigService with the default client and logger.
     */
    constructor(baseUrl: String) : this(baseUrl, BelvirexClient(baseUrl, HttpClientFactory()), Logger)

    private fun getAppConfigEndpoint(appId: String): String {
        return "v2/app-config/$appId"
    }

    /**
     * Fetches the app configuration for the specified app ID.
     *
     * @param appId The application identifier
     * @return The app configuration
     * @throws Exception if the request fails or response parsing fails
     */
    suspend fun fetchAppConfig(appId: String): AppConfig {
        val response: HttpResponse = try {
            httpClient.request(getAppConfigEndpoint(appId)) {
                method = HttpMethod.Get
            }
        } catch (e: Exception) {
            // Logged and rethrown unchanged, so callers still receive the original exception.
            logger.withTag(TAG).e("request failed", e)
            throw e
        }

        // Statuses outside 200..299 become an exception here, so an error body is never parsed as
        // AppConfig.
        if (response.status.value !in 200..299) {
            val errorMessage = "error response code: ${response.status.value}"
            logger.withTag(TAG).e(errorMessage)
            throw Exception(errorMessage)
        }

        return try {
            response.body<AppConfig>()
        } catch (e: Exception) {
            // Parse failures are also rethrown after logging; a failure never yields a value.
            logger.withTag(TAG).e("failed to parse response", e)
            throw e
        }
    }
}
