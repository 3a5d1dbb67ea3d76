/*
 * Describes one title bar or menu item: its kind, decoded from the strings below, and an optional
 * title, image and destination.
 */
package co.belvirex.multiplatform.models.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NavItem(
    val type: NavItemType? = null,
    val title: String? = null,
    val image: Image? = null,
    val destination: Destination? = null,
) {
    /**
     * The wire names are the SerialName strings, not the constant names.
     */
    @Serializable
    enum class NavItemType {
        @SerialName("cart")
        NAV_ITEM_CART,

        @SerialName("country-picker")
        NAV_ITEM_COUNTRY_PICKER,

        @SerialName("side-menu")
        NAV_ITEM_SIDE_MENU,

        @SerialName("text")
        NAV_ITEM_TEXT,

        @SerialName("title-bar-center")
        NAV_ITEM_TITLE_BAR_CENTER,

        @SerialName("icon")
        NAV_ITEM_ICON,
    }
}
