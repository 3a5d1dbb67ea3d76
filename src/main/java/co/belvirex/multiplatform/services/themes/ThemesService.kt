/*
 * Fetches the theme list for an app with one GET through the client held by a
 * BelvirexClientInterface, following the same steps as the pages service: log and rethrow
 * transport errors, turn any status outside 200..299 into an Exception carrying the code, then
 * decode the body as a list of Theme.
 */
package co.belvirex.multiplatform.services.themes

import co.belvirex.multiplatform.models.themes.Theme
import co.belvirex.multiplatform.network.HttpClientFactory
import co.belvirex.multiplatform.network.BelvirexClient
import co.belvirex.multiplatform.network.BelvirexClientInterface
import co.touchlab.kermit.Logger
import io.ktor.client.call.body
import io.ktor.client.request.get

class ThemesService(
    private val belvirexClient: BelvirexClientInterface,
    private val logger: Logger,
) {
    companion object {
        private const val TAG = "ThemesService"
    }

    private val httpClient = belvirexClient.client

    constructor(baseUrl: String) : this(
        belvirexClient = BelvirexClient(baseUrl, HttpClientFactory()),
        logger = Logger
    )

    private fun getThemesEndpoint(appId: String): String {
        // Unlike the pages path, this one ends in a slash, so app "a1" gives "v1/apps/a1/themes/".
        return "v1/apps/$appId/themes/"
    }

    @Throws(Exception::class)
    suspend fun fetchThemes(appId: String): List<Theme> {
        val endpoint = getThemesEndpoint(appId)

        val response = try {
            httpClient.get(endpoint)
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
            // Decodes into List<Theme> from the return type; a body that does not match is logged
            // as a parse failure and rethrown.
            return response.body()
        } catch (e: Exception) {
            logger.withTag(TAG).e("failed to parse response", e)
            throw e
        }
    }
}
