/*
 * Holds shadow tints for standard and modal surfaces; both default to the same value.
 */
package co.belvirex.commonuicompose.theme

import androidx.compose.ui.graphics.Color

data class ShadowColors(
    val standardShadow: Color = Color(0x1AFFFFFF),
    val modalShadow: Color = Color(0x1AFFFFFF),
)
