/*
 * Default fixed colors written as 0xAARRGGBB literals. The last three have partial alpha: 0x1A is
 * 26/255, about 10% opacity, and 0x99 is 153/255, 60%.
 */
package co.belvirex.commonuicompose.theme

import androidx.compose.ui.graphics.Color

data class FixedColors(
    val secondaryIcon: Color = Color(0xFF727272),
    val deactivated: Color = Color(0xFFB1B1B1),
    val outline: Color = Color(0xFFE3E3E3),
    val loading: Color = Color(0xFFF3F3F3),
    val modalBackground: Color = Color(0xFFFCFCFC),
    val mainBackground: Color = Color(0xFFffffff),
    val standardShadow: Color = Color(0x1AFFFFFF),
    val bottomModal: Color = Color(0x1ACCC2DC),
    val backgroundOverlay: Color = Color(0x99000000)
)
