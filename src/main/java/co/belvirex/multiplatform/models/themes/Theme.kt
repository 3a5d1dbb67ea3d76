/*
 * Describes a store's theme as decoded from JSON: optional cart and loyalty icons, colors, and
 * product image settings. Every field defaults to null, so a payload that omits any part still
 * decodes. Enum constants are matched by their lowercase serial names, such as "internal" or
 * "fit", rather than by the constant names.
 */
package co.belvirex.multiplatform.models.themes

import co.belvirex.multiplatform.models.components.specifications.Colors
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Theme(
    val iconography: Iconography? = null,
    val colors: Colors? = null,
    val productImages: ProductImagesConfig? = null,
)

@Serializable
data class Iconography(
    val cart: Icon? = null,
    val loyalty: Icon? = null,
)

@Serializable
data class Icon(
    val data: IconData? = null,
) {
    @Serializable
    data class IconData(
        val source: Source? = null,
        val hideOnCart: Boolean? = null,
    )
}

@Serializable
data class Source(
    val url: String? = null,
    val type: Type? = null,
) {
    @Serializable
    enum class Type {
        @SerialName("internal")
        INTERNAL,

        @SerialName("web")
        WEB,
    }
}

@Serializable
data class ProductImagesConfig(
    val aspectRatio: String? = null,
    val scaling: ProductImageScale? = null,
)

@Serializable
enum class ProductImageScale {
    @SerialName("fit")
    FIT,

    @SerialName("fill")
    FILL,
}
