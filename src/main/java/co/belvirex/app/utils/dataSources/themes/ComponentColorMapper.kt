/*
 * Turns the theme colors held by ThemesRepository into Compose button colors and borders. Each
 * color slot falls back to a BelvirexTheme color when there are no theme colors, the color string
 * is missing, or the string does not parse. The mapper keeps no state of its own, so every
 * composable call reads the repository again.
 */
package co.belvirex.app.utils.dataSources.themes

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.multiplatform.models.components.specifications.Colors

object ComponentColorMapper {

    /**
     * Holds a reference to the ThemesRepository object, so every read goes to its current theme
     * colors.
     */
    private val themesRepository = ThemesRepository

    /**
     * Called once per color slot, so a single button's colors come from separate repository reads.
     */
    private fun getThemeColors(): Colors.ThemeColors? = themesRepository.getThemeColors()

    /**
     * Compose Color for this color string, or null when it has no color value
     */
    val String.toColor: Color?
        get() = this.asColor?.let { Color(it) }

    object ButtonColorMapper {
        /**
         * Returns ButtonColors for filled buttons based on the theme colors:
         * colorSecondary container, colorBackground content, and disabled colors
         */
        @Composable
        fun getFilledButtonColors(): ButtonColors {
            // Filled buttons use secondary as the container and background as the content color.
            // The disabled container is the secondary color (or the accent fallback) at 0.1 alpha.
            // Disabled content is always the fixed deactivated color.
            return ButtonDefaults.buttonColors(
                containerColor = getThemeColors()?.colorSecondary?.toColor ?: BelvirexTheme.colors.themeColors.accentColor,
                contentColor = getThemeColors()?.colorBackground?.toColor ?: BelvirexTheme.colors.fixedColors.mainBackground,
                disabledContainerColor = getThemeColors()?.colorSecondary?.toColor?.copy(alpha = 0.1f) ?: BelvirexTheme.colors.themeColors.accentColor.copy(alpha = 0.1f),
                disabledContentColor = BelvirexTheme.colors.fixedColors.deactivated
            )
        }

        /**
         * Returns ButtonColors for outlined buttons based on the theme colors:
         * colorBackground container, colorSecondary content
         */
        @Composable
        fun getOutlinedButtonColors(): ButtonColors {
            // The outlined button swaps the filled roles, but its disabled container is still
            // secondary at 0.1 alpha, the same as the filled button's.
            return ButtonDefaults.buttonColors(
                containerColor = getThemeColors()?.colorBackground?.toColor ?: BelvirexTheme.colors.fixedColors.mainBackground,
                contentColor = getThemeColors()?.colorSecondary?.toColor ?: BelvirexTheme.colors.themeColors.accentColor,
                disabledContainerColor = getThemeColors()?.colorSecondary?.toColor?.copy(alpha = 0.1f) ?: BelvirexTheme.colors.themeColors.accentColor.copy(alpha = 0.1f),
                disabledContentColor = BelvirexTheme.colors.fixedColors.deactivated
            )
        }

        /**
         * Returns BorderStroke for outlined buttons using theme secondary color
         */
        @Composable
        fun getOutlinedButtonBorder(width: Dp = 1.dp): BorderStroke {
            // Uses the same color as the outlined content color, so the border matches the text.
            // The width defaults to 1.dp.
            return BorderStroke(
                width = width,
                color = getThemeColors()?.colorSecondary?.toColor ?: BelvirexTheme.colors.themeColors.accentColor
            )
        }
    }

}
