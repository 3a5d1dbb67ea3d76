/*
 * Holds layout measurements from the configuration as plain integers, each null when unset.
 */
package co.belvirex.multiplatform.models.components.specifications

import kotlinx.serialization.Serializable

@Serializable
data class Padding(
    val top: Int? = null,
    val bottom: Int? = null,
    val start: Int? = null,
    val end: Int? = null,
)

/**
 * Has the same four sides as Padding but is a separate type.
 */
@Serializable
data class Margin(
    val top: Int? = null,
    val bottom: Int? = null,
    val start: Int? = null,
    val end: Int? = null,
)

@Serializable
data class Shape(
    val cornerRadius: Int? = null,
)

@Serializable
data class Size(
    val width: Int? = null,
    val height: Int? = null,
)
