package co.belvirex.multiplatform.models.appconfig

/**
 * A title bar or menu item, resolved from a [NavItem] for display.
 */
sealed class NavItemConfig {
    data class NavItemCart(val title: String?, val icon: Image?) : NavItemConfig()

    /**
     * An object, since the country picker carries no data.
     */
    data object NavItemCountryPicker : NavItemConfig()

    data class NavItemSideMenu(val icon: Image?) : NavItemConfig()

    data class NavItemText(val text: String?) : NavItemConfig()

    data class NavItemTitleBarCenter(val image: Image?) : NavItemConfig()

    /**
     * The only item type that carries a destination; account menus are lists of these.
     */
    data class NavItemIcon(val title: String?, val image: Image?, val destination: Destination?) : NavItemConfig()
}
