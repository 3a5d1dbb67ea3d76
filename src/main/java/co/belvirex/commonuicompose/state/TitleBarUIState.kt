/*
 * Holds three title bar slots that default to null. The center slot accepts only the
 * NavItemTitleBarCenter subtype.
 */
package co.belvirex.commonuicompose.state

import co.belvirex.multiplatform.models.appconfig.NavItemConfig

data class TitleBarUIState(
    val navItemStart: NavItemConfig? = null,
    val navItemCenter: NavItemConfig.NavItemTitleBarCenter? = null,
    val navItemEnd: NavItemConfig? = null
) {
}
