/*
 * Works as a function on a kotlinx JsonBuilder, so it can be passed wherever a Json configuration
 * block is expected. It sets lenient, tolerant parsing and sends unrecognised polymorphic types to
 * fallback deserializers.
 */
package co.belvirex.multiplatform.network

import co.belvirex.multiplatform.models.components.Component
import co.belvirex.multiplatform.models.pages.PageResponse
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

internal object BelvirexJsonConfiguration : (JsonBuilder) -> Unit {

    override fun invoke(jsonBuilder: JsonBuilder) {
        jsonBuilder.apply {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
            // Turns a null for a non-null field that has a default, or an unknown enum value, into
            // that default.
            coerceInputValues = true
            serializersModule = SerializersModule {
                polymorphic(PageResponse::class) {
                    // This deserializer is used when a PageResponse discriminator matches no
                    // registered subclass.
                    defaultDeserializer(UnknownPageDeserializer)
                }
                polymorphic(Component::class) {
                    defaultDeserializer(DefaultComponentDeserializer)
                }
            }
        }
    }
}
