/*
 * A serializable data class of six optional component properties, whose JSON key names come from
 * the Schema constants.
 */
package co.belvirex.multiplatform.models.components.specifications

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so an object missing any of these keys still decodes, with that
 * property left null.
 */
@Serializable
data class Specifications(
    @SerialName(Schema.TYPE)
    val type: String? = null,
    @SerialName(Schema.COLORS)
    val colors: Colors? = null,
    @SerialName(Schema.PADDING)
    val padding: Padding? = null,
    @SerialName(Schema.MARGIN)
    val margin: Margin? = null,
    @SerialName(Schema.SHAPE)
    val shape: Shape? = null,
    @SerialName(Schema.SIZE)
    val size: Size? = null,
) {
    companion object

    /**
     * These are compile-time constants so they can serve as SerialName arguments; renaming a value
     * changes the JSON key read and written.
     */
    object Schema {
        const val COLORS = "colors"
        const val MARGIN = "margin"
        const val PADDING = "padding"
        const val SHAPE = "shape"
        const val SIZE = "size"
        const val TYPE = "type"
    }
}
