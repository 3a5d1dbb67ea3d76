/*
 * Sets up each request of a Ktor client with the BelvirexClient's base URL and the JSON request
 * headers from BelvirexClient's companion helper.
 */
package co.belvirex.multiplatform.network

import co.belvirex.multiplatform.network.BelvirexClient.Companion.buildJsonRequestHeaders
import io.ktor.client.plugins.DefaultRequest

internal class BelvirexDefaultRequest(
    private val belvirexClient: BelvirexClient
) : (DefaultRequest.DefaultRequestBuilder) -> Unit {

    override fun invoke(builder: DefaultRequest.DefaultRequestBuilder) {
        builder.url(belvirexClient.baseUrl)
        builder.buildJsonRequestHeaders()
    }
}
