/*
 * Models the app's navigation settings: a tab bar or side menu type, its items and menu options,
 * and tab colors.
 */
package co.belvirex.multiplatform.models.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Navigation(
    val type: NavType? = null,
    val data: NavigationData? = null,
    val styles: NavigationStyle? = null,
) {
    /**
     * Decoded from the strings "tabbar" and "sidemenu".
     */
    @Serializable
    enum class NavType {
        @SerialName("tabbar")
        TABBAR,

        @SerialName("sidemenu")
        SIDEMENU,
    }

    /**
     * Items list the destinations; the background image and the switches for menu icons and tab
     * titles are all optional.
     */
    @Serializable
    data class NavigationData(
        val items: List<NavigationItem>? = null,
        val sideMenuBackgroundImage: Image? = null,
        val showMenuIcons: Boolean? = null,
        val showTabTitles: Boolean? = null,
    )
}

@Serializable
data class NavigationItem(
    val title: String? = null,
    val image: Image? = null,
    val destination: Destination? = null,
)

/**
 * Colors are kept as the strings received.
 */
@Serializable
data class NavigationStyle(
    val tabSelectedColor: String? = null,
    val tabUnselectedColor: String? = null,
    val tabBarBackgroundColor: String? = null,
)
