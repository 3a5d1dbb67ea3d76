/*
 * Supplies the HttpClient used for API requests. Each access reconfigures the factory's base
 * client through Ktor's config, installing content negotiation and default-request settings. The
 * companion extension fills a default-request builder with language, JSON and user-agent headers
 * taken from the current platform.
 */
package co.belvirex.multiplatform.network

import co.belvirex.multiplatform.getPlatform
import io.ktor.client.HttpClient
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.contentType

internal class BelvirexClient(
    val baseUrl: String,
    private val httpClientFactory: HttpClientFactoryInterface,
) : BelvirexClientInterface {
    // A new configured client is built on every access.
    override val client: HttpClient
        get() = httpClientFactory.getClient().config {
            install(ContentNegotiation, BelvirexContentNegotiation)
            // Here this@BelvirexClient means the outer client, not the config builder that a bare
            // this means inside the block.
            defaultRequest(BelvirexDefaultRequest(this@BelvirexClient))
        }

    object RequestHeaderValues {
        const val APPLICATION_JSON = "application/json"
    }

    object RequestHeaderKeys {
        const val ACCEPT_LANGUAGE = "Accept-Language"
        const val CONTENT_TYPE_HEADER = "Content-Type"
        const val USER_AGENT_HEADER = "User-Agent"
    }

    companion object {
        /**
         * Extension on Ktor's default-request builder; it calls getPlatform() once and takes all
         * three header values from that one result.
         */
        fun DefaultRequest.DefaultRequestBuilder.buildJsonRequestHeaders() {
            val platform = getPlatform()

            // With language "en" and country "US", this sends "en-US"; both parts are inserted as
            // they are, without any check.
            header(
                RequestHeaderKeys.ACCEPT_LANGUAGE,
                "${platform.language}-${platform.country}"
            )
            header(
                RequestHeaderKeys.CONTENT_TYPE_HEADER,
                RequestHeaderValues.APPLICATION_JSON
            )
            header(
                RequestHeaderKeys.USER_AGENT_HEADER,
                platform.name
            )

            contentType(ContentType.Application.Json)
        }
    }
}
