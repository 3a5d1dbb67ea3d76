/*
 * Holds one translucent color that is laid over background content.
 */
package co.belvirex.commonuicompose.theme

import androidx.compose.ui.graphics.Color

data class OverlayColors(
    val backgroundOverlay: Color = Color(0x99000000) // 60% opacity black
)
