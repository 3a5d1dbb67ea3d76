/*
 * Default bottom bar colors: the accent for the active tab, the fixed deactivated grey for other
 * tabs, and the primary color for the background.
 */
package co.belvirex.commonuicompose.theme

import androidx.compose.ui.graphics.Color

data class BottomNavBarComponent(
    val tabActiveColor: Color = ThemeColors().accentColor,
    val tabDefaultColor: Color = FixedColors().deactivated,
    val tabBarBackgroundColor: Color = ThemeColors().primaryColor
)
