/*
 * Groups text colors whose defaults are fully opaque ARGB values; as a data class, copy() can
 * override single entries.
 */
package co.belvirex.commonuicompose.theme

import androidx.compose.ui.graphics.Color

data class TextColors(
    val primaryText: Color = Color(0xFF212121),
    val secondaryText: Color = Color(0xFF727272),
    val whiteText: Color = Color(0xFFFFFFFF),
    val discountColor: Color = Color(0xFFD91E18),
)
