/*
 * Models a merchant's custom block, decoded as a Component when its type is "custom".
 */
package co.belvirex.multiplatform.models.components

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Components that hold other content: a merchant's custom (web) block.
 */
object ContainerComponents {

    @Serializable
    @SerialName("custom")
    data class CustomComponent(
        val data: CustomComponentData? = null,
    ) : Component {

        /**
         * Every field may be missing; blockConfig is kept as an undecoded JsonObject, and
         * multiplier is a Float.
         */
        @Serializable
        data class CustomComponentData(
            val id: String? = null,
            val customBlockId: String? = null,
            val source: String? = null,
            val version: String? = null,
            val multiplier: Float? = null,
            val availableIntegrations: List<String>? = null,
            val blockConfig: JsonObject? = null,
        )
    }
}
