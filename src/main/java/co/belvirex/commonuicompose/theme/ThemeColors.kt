package co.belvirex.commonuicompose.theme

import androidx.compose.ui.graphics.Color

/**
 * Brand colors used by Belvirex composables; defaults are black accent and icon colors on a white primary.
 */
data class ThemeColors(
    val accentColor: Color = Color(0xFF000000),
    val iconColor: Color = Color(0xFF000000),
    val primaryColor: Color = Color(0xFFFFFFFF),
)
