/*
 * Installs kotlinx JSON into a Ktor client's content negotiation, with BelvirexJsonConfiguration
 * as the builder action of the Json instance.
 */
package co.belvirex.multiplatform.network

import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

internal object BelvirexContentNegotiation : (ContentNegotiationConfig) -> Unit {

    override fun invoke(config: ContentNegotiationConfig) {
        config.json(Json(builderAction = BelvirexJsonConfiguration))
    }
}
