/*
 * Maps a component type string to the strategy that decodes it. Only the exact string "custom"
 * selects the container component; null, any other string and case variants such as "Custom" all
 * get the placeholder.
 */
package co.belvirex.multiplatform.network

import co.belvirex.multiplatform.models.components.Component
import co.belvirex.multiplatform.models.components.ContainerComponents
import co.belvirex.multiplatform.models.components.UnknownComponent
import kotlinx.serialization.DeserializationStrategy

/**
 * Picks the component serializer by the component's "type"; unknown types become [UnknownComponent].
 */
internal object DefaultComponentDeserializer : (String?) -> DeserializationStrategy<Component> {

    override fun invoke(type: String?): DeserializationStrategy<Component> = when (type) {
        "custom" -> ContainerComponents.CustomComponent.serializer()
        else -> UnknownComponent.serializer()
    }
}
