package co.belvirex.commonuicompose.state

import co.belvirex.multiplatform.models.appconfig.NavItemConfig

data class TitleBarUIState(
    val start: NavItemConfig? = null,
    val center: NavItemConfig.NavItemTitleBarCenter? = null,
    val end: NavItemConfig? = null
) {
}
