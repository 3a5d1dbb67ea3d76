/*
 * Models a color configuration decoded with kotlinx.serialization: optional dark and light
 * palettes, theme colors and a text color, each color kept as an unparsed string. Schema objects
 * repeat the serialized key names, so each constant must stay equal to its matching SerialName.
 */
package co.belvirex.multiplatform.models.components.specifications

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Colors(
    @SerialName("darkColorPalette")
    val darkColorPalette: ColorPalette? = null,
    @SerialName("lightColorPalette")
    val lightColorPalette: ColorPalette? = null,
    @SerialName("theme")
    val themeColors: ThemeColors? = null,
    @SerialName("textColors")
    val textColors: TextColors? = null
) {
    @Serializable
    data class ColorPalette(
        @SerialName("colorPrimary")
        val colorPrimary: String? = null,
        @SerialName("colorSecondary")
        val colorSecondary: String? = null,
        @SerialName("colorTertiary")
        val colorTertiary: String? = null,
        @SerialName("colorBackground")
        val colorBackground: String? = null
    ) {
        /**
         * Keys here are camelCase, unlike ThemeColors, which uses upper-case names for the same
         * four colors.
         */
        object Schema {
            const val COLOR_PRIMARY = "colorPrimary"
            const val COLOR_SECONDARY = "colorSecondary"
            const val COLOR_TERTIARY = "colorTertiary"
            const val COLOR_BACKGROUND = "colorBackground"
        }
    }

    /**
     * These properties have no defaults, so decoding fails when a key is absent, even though a
     * null value is accepted.
     */
    @Serializable
    data class ThemeColors(
        @SerialName("COLOR_PRIMARY")
        val colorPrimary: String?,
        @SerialName("COLOR_SECONDARY")
        val colorSecondary: String?,
        @SerialName("COLOR_TERTIARY")
        val colorTertiary: String?,
        @SerialName("COLOR_BACKGROUND")
        val colorBackground: String?
    )

    @Serializable
    data class TextColors(
        @SerialName("COLOR_FONT")
        val colorFont: String?
    )

    object Schema {
        const val DARK_COLOR_PALETTE = "darkColorPalette"
        const val LIGHT_COLOR_PALETTE = "lightColorPalette"
        /**
         * The JSON key is "theme", not the property name themeColors.
         */
        const val THEME_COLORS = "theme"
        const val TEXT_COLORS = "textColors"
    }
}
