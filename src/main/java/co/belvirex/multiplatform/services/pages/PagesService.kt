/*
 * Fetches page data for an app over HTTP through the client held by a BelvirexClientInterface,
 * logging each failure under the PagesService tag before passing it on. Both fetch methods follow
 * one path: build a relative path from the app id, send a GET, reject any status outside 200..299,
 * then decode the body into the declared return type. Callers may inject the client and logger, or
 * pass only a base URL.
 */
package co.belvirex.multiplatform.services.pages

import co.belvirex.multiplatform.models.pages.PageResponse
import co.belvirex.multiplatform.network.HttpClientFactory
import co.belvirex.multiplatform.network.BelvirexClient
import co.belvirex.multiplatform.network.BelvirexClientInterface
import co.touchlab.kermit.Logger
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

class PagesService(
    private val belvirexClient: BelvirexClientInterface,
    private val logger: Logger,
) {
    companion object {
        private const val TAG = "PagesService"
        /**
         * Query parameter name used by fetchPagesByType, so a type of "home" adds type=home to the
         * request.
         */
        const val PARAMETER_KEY_TYPE = "type"
    }

    /**
     * Read once at construction, so every request from this instance goes through the same client.
     */
    private val httpClient = belvirexClient.client

    /**
     * Builds its own client from the base URL and falls back to the global Logger.
     */
    constructor(baseUrl: String) : this(
        belvirexClient = BelvirexClient(baseUrl, HttpClientFactory()),
        logger = Logger
    )

    private fun getPagesEndpoint(appId: String): String {
        return "v1/apps/$appId/pages"
    }

    /**
     * Fetch the page by its id for the provided app.
     */
    @Throws(Exception::class)
    suspend fun fetchPage(appId: String, pageId: String): PageResponse {
        // For app "a1" and page "p9" this gives "v1/apps/a1/pages/p9".
        val endpoint = getPagesEndpoint(appId) + "/" + pageId
        val response = try {
            httpClient.get(endpoint)
        } catch (e: Exception) {
            logger.withTag(TAG).e("request failed", e)
            throw e
        }

        // A 404, for example, becomes an Exception with the message "error response code: 404".
        if (response.status.value !in 200..299) {
            val message = "error response code: ${response.status.value}"
            logger.withTag(TAG).e(message)
            throw Exception(message)
        }

        try {
            // The target type comes from the function's return type; a decoding failure is logged
            // and rethrown.
            return response.body()
        } catch (e: Exception) {
            logger.withTag(TAG).e("failed to parse response", e)
            throw e
        }
    }

    /**
     * Fetches pages by their type for the provided app.
     */
    @Throws(Exception::class)
    suspend fun fetchPagesByType(appId: String, pageType: String): List<PageResponse> {
        val endpoint = getPagesEndpoint(appId)
        val response = try {
            httpClient.get(endpoint) {
                parameter(PARAMETER_KEY_TYPE, pageType)
            }
        } catch (e: Exception) {
            logger.withTag(TAG).e("request failed", e)
            throw e
        }

        if (response.status.value !in 200..299) {
            val message = "error response code: ${response.status.value}"
            logger.withTag(TAG).e(message)
            throw Exception(message)
        }

        try {
            return response.body()
        } catch (e: Exception) {
            logger.withTag(TAG).e("failed to parse response", e)
            throw e
        }
    }
}
