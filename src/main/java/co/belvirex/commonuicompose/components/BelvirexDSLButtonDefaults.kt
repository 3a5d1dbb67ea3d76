/*
 * Supplies Material 3 button defaults filled from BelvirexTheme. Each getter is composable and
 * builds its value on every read, so the shape, elevation and colors follow the theme in effect
 * where they are read.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.runtime.Composable

import co.belvirex.commonuicompose.theme.BelvirexTheme

object BelvirexDSLButtonDefaults {
    val shape: RoundedCornerShape
        @Composable get() = BelvirexTheme.shapes.button

    val elevation: ButtonElevation
        @Composable get() = ButtonDefaults.buttonElevation(
            defaultElevation = BelvirexTheme.elevation.default,
            pressedElevation = BelvirexTheme.elevation.pressed,
            disabledElevation = BelvirexTheme.elevation.disabled
        )

    val colors: ButtonColors
        /**
         * When disabled, the container keeps the accent hue at 10% opacity, while content switches
         * to the fixed deactivated color.
         */
        @Composable get() = ButtonDefaults.buttonColors(
            containerColor = BelvirexTheme.colors.themeColors.accentColor,
            contentColor = BelvirexTheme.colors.themeColors.primaryColor,
            disabledContainerColor = BelvirexTheme.colors.themeColors.accentColor.copy(alpha = 0.1f),
            disabledContentColor = BelvirexTheme.colors.fixedColors.deactivated
        )
}
