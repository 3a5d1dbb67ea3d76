/*
 * Holds status colors for positive, negative, alert, subscription and unchecked states.
 * Subscriptions shares the positive default, and unchecked is the only one with an alpha below
 * full.
 */
package co.belvirex.commonuicompose.theme

import androidx.compose.ui.graphics.Color

data class StateColors(
    val positive: Color = Color(0xFF008000),
    val negative: Color = Color(0xFFD91E18),
    val alert: Color = Color(0xFFFFAF02),
    val subscriptions: Color = Color(0xFF008000),
    val unchecked: Color = Color(0x29787880),
)
