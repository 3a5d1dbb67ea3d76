/*
 * Lets kotlinx serialization read and write ImmutableList fields by delegating to the standard
 * list serializer for the element type. The descriptor is the plain list's, so the JSON is an
 * ordinary array, and decoding copies the decoded list into an immutable one.
 */
package co.belvirex.multiplatform.serialization

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class ImmutableListSerializer<T>(dataSerializer: KSerializer<T>) : KSerializer<ImmutableList<T>> {
    private val listSerializer = ListSerializer(dataSerializer)

    override val descriptor = listSerializer.descriptor

    override fun serialize(encoder: Encoder, value: ImmutableList<T>) {
        listSerializer.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): ImmutableList<T> =
        listSerializer.deserialize(decoder).toImmutableList()
}
