/*
 * Defines the second generation color and text tokens and exposes them through LocalBelvirexTheme,
 * each nested group defaulting to fixed values.
 */
package co.belvirex.commonuicompose.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Second generation theme tokens (semantic colors and text styles), read through [LocalBelvirexTheme].
 */
data class BelvirexV2Theme(
    val v2colors: BelvirexV2Colors = BelvirexV2Colors(),
    val v2typography: BelvirexV2Typography = BelvirexV2Typography(),
)

/**
 * Colors grouped by role: backgrounds, text and icons.
 */
data class BelvirexV2Colors(
    val background: Background = Background(),
    val text: Text = Text(),
    val icon: Icon = Icon(),
) {
    data class Background(
        val primary: Color = Color(0xFFFFFFFF),
    )

    data class Text(
        val interactivePrimary: Color = Color(0xFF212121),
    )

    /**
     * Defaults to the same value as the interactive text color.
     */
    data class Icon(
        val interactivePrimary: Color = Color(0xFF212121),
    )
}

/**
 * Large button titles: semibold 17sp text on a 22sp line.
 */
data class BelvirexV2Typography(
    val btnLargeTitle: TextStyle = TextStyle(
        fontFamily = BelvirexFontFamily,
        fontWeight = FontWeight.SemiBold,
        fontSize = 17.sp,
        lineHeight = 22.sp
    ),
)

/**
 * Falls back to BelvirexV2Theme() without a provider; being static, a newly provided value
 * recomposes the whole subtree.
 */
val LocalBelvirexTheme = staticCompositionLocalOf { BelvirexV2Theme() }
