/*
 * Turns a fetched AppConfig into the Compose home screen state: bottom bar colours, either a tab
 * bar or a side drawer of screens, and optional title bar slots. A navigation item becomes a
 * Screen only when DestinationProcessor gives its destination a route. Items with no route are
 * dropped, and a fixed five-screen list is the fallback when nothing usable remains. Title bar
 * slots come from toNavItemConfig, which picks a config by item type. getTitleFromRoute maps
 * well-known routes to string resources.
 */
package co.belvirex.app.utils.repositories.appconfig

import androidx.compose.ui.graphics.Color

import co.belvirex.app.R
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.commonandroid.extensions.strings.getAsColor
import co.belvirex.commondomain.themes.IconProcessor
import co.belvirex.commondomain.utils.DestinationProcessor
import co.belvirex.commonuicompose.state.HomeUIState
import co.belvirex.commonuicompose.state.NavigationState
import co.belvirex.commonuicompose.state.TitleBarUIState
import co.belvirex.commonuicompose.theme.BottomNavBarComponent
import co.belvirex.commonuicompose.theme.BelvirexComponents
import co.belvirex.commonuicompose.ui.Screen
import co.belvirex.multiplatform.models.appconfig.AppConfig
import co.belvirex.multiplatform.models.appconfig.Image
import co.belvirex.multiplatform.models.appconfig.Image.ImageType
import co.belvirex.multiplatform.models.appconfig.NavItem
import co.belvirex.multiplatform.models.appconfig.NavItem.NavItemType.NAV_ITEM_CART
import co.belvirex.multiplatform.models.appconfig.NavItem.NavItemType.NAV_ITEM_COUNTRY_PICKER
import co.belvirex.multiplatform.models.appconfig.NavItem.NavItemType.NAV_ITEM_ICON
import co.belvirex.multiplatform.models.appconfig.NavItem.NavItemType.NAV_ITEM_SIDE_MENU
import co.belvirex.multiplatform.models.appconfig.NavItem.NavItemType.NAV_ITEM_TEXT
import co.belvirex.multiplatform.models.appconfig.NavItem.NavItemType.NAV_ITEM_TITLE_BAR_CENTER
import co.belvirex.multiplatform.models.appconfig.NavItemConfig
import co.belvirex.multiplatform.models.appconfig.Navigation
import co.belvirex.multiplatform.models.appconfig.Navigation.NavType.TABBAR
import co.belvirex.multiplatform.models.appconfig.NavigationItem
import co.belvirex.multiplatform.models.appconfig.NavigationStyle
import co.belvirex.multiplatform.models.appconfig.TitleBar
import co.belvirex.utilities.extensions.kotlin.orTrue

import androidx.annotation.VisibleForTesting

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList

/**
 * Each part is built on its own from the same config, and titleBarState stays null when the config
 * has no title bar.
 */
internal fun AppConfig.toHomeUIState(): HomeUIState {
    return HomeUIState(
        themeComponents = toThemeComponents(),
        navigationState = navigation.toNavigationState(),
        titleBarState = titleBar?.toTitleBarUIState()
    )
}

/**
 * A title is shown only when the item carries its own title. Only a null list falls back to the
 * default screens. An empty list, or one where every item lacks a route, gives an empty menu,
 * unlike the tab bar path.
 */
private fun List<NavigationItem>?.toMenuScreens(): ImmutableList<Screen> {
    return this?.mapNotNull { navigationItem ->
        navigationItem.toScreen(showTitle = navigationItem.title != null)
    }?.toPersistentList() ?: getDefaultNavScreens()
}

/**
 * When the navigation has no styles, the bottom nav of a default-constructed BelvirexComponents is
 * used.
 */
private fun AppConfig.toThemeComponents(): BelvirexComponents {
    return BelvirexComponents(
        bottomNav = this.navigation.styles?.toBottomNavBarComponent()
            ?: BelvirexComponents().bottomNav
    )
}

/**
 * Only the first start item and the first end item are used. A center item that maps to any other
 * config type is cast to null, so that slot stays empty.
 */
private fun TitleBar.toTitleBarUIState(): TitleBarUIState {
    return TitleBarUIState(
        navItemStart = data?.start?.firstOrNull()?.toNavItemConfig(),
        navItemCenter = data?.center?.toNavItemConfig() as? NavItemConfig.NavItemTitleBarCenter,
        navItemEnd = data?.end?.firstOrNull()?.toNavItemConfig()
    )
}

/**
 * Every navigation type other than TABBAR gets the side drawer.
 */
private fun Navigation.toNavigationState(): NavigationState {
    return when (type) {
        TABBAR -> toBottomNavigationBarState()
        else -> toSideNavDrawerUIState()
    }
}

private fun Navigation.toSideNavDrawerUIState(): NavigationState {
    return NavigationState.SideNavDrawerUIState(
        menuScreenList = data?.items.toMenuScreens(),
        menuImage = data?.sideMenuBackgroundImage?.url,
        showIcons = data?.showMenuIcons.orTrue()
    )
}

private fun Navigation.toBottomNavigationBarState(): NavigationState {
    // The showTabTitles flag is true when unset, and it applies to every tab alike rather than
    // depending on each item's own title.
    val screenList = data?.items?.mapNotNull {
        it.toScreen(showTitle = data?.showTabTitles.orTrue())
    }.orEmpty().toPersistentList()
    // Falls back to the default screens when no item yields a route
    return if (screenList.isEmpty()) {
        NavigationState.BottomNavBarUIState(screenList = getDefaultNavScreens())
    } else {
        NavigationState.BottomNavBarUIState(screenList = screenList)
    }
}

/**
 * Each colour falls back on its own: when its string is null or getAsColor yields null, that
 * default colour is kept and the other two are unaffected.
 */
private fun NavigationStyle.toBottomNavBarComponent(): BottomNavBarComponent {
    val default = BottomNavBarComponent()
    return BottomNavBarComponent(
        tabActiveColor = tabSelectedColor?.getAsColor()?.let(::Color) ?:
        default.tabActiveColor,

        tabDefaultColor = tabUnselectedColor?.getAsColor()?.let(::Color) ?:
        default.tabDefaultColor,

        tabBarBackgroundColor = tabBarBackgroundColor?.getAsColor()?.let(::Color) ?:
        default.tabBarBackgroundColor
    )
}

/**
 * Returns null when the destination is null or yields no route, which lets the mapNotNull callers
 * drop the item. A hidden title becomes an empty string, not null. The icon and text resource both
 * come from the route; for example "cart" gets ShopifyStoreRepository.myCartRes.
 */
private fun NavigationItem.toScreen(showTitle: Boolean): Screen? {
    val route = destination?.let { DestinationProcessor(destination = it).toRoute() }
        ?: return null

    return Screen(
        title = if (showTitle) title.orEmpty() else "",
        route = route,
        icon = with(IconProcessor) { getIcon(route) },
        textRes = getTitleFromRoute(route)
    )
}

/**
 * The icon is computed even when the route is null. Only the icon case depends on the route.
 */
fun NavItem.toNavItemConfig(): NavItemConfig? {
    val route = this.destination?.let { DestinationProcessor(it).toRoute() }
    val icon = with(IconProcessor) { getIcon(route) }
    return when (this.type) {
        NAV_ITEM_TEXT -> NavItemConfig.NavItemText(
            text = this.title
        )

        NAV_ITEM_CART -> NavItemConfig.NavItemCart(
            title = this.title,
            icon = icon
        )

        NAV_ITEM_TITLE_BAR_CENTER -> NavItemConfig.NavItemTitleBarCenter(
            image = this.image
        )

        NAV_ITEM_COUNTRY_PICKER -> NavItemConfig.NavItemCountryPicker

        NAV_ITEM_SIDE_MENU -> NavItemConfig.NavItemSideMenu(
            icon = icon
        )

        // A missing type is handled as an icon. With no route the result is null, which leaves
        // that title bar slot empty. The raw destination, not the route, is what gets passed on.
        NAV_ITEM_ICON, null ->
            route?.let {
                NavItemConfig.NavItemIcon(
                    title = this.title,
                    image = icon,
                    destination = this.destination
                )
            }

    }
}

/**
 * This is the fallback when the config gives no usable navigation items. Its titles are literal
 * strings, not string resources.
 */
@VisibleForTesting
fun getDefaultNavScreens(): ImmutableList<Screen> {
    return persistentListOf(
        Screen(
            "Home",
            "home",
            Image(
                ImageType.INTERNAL,
                "menu-icon-about"
            )
        ),
        Screen(
            "Collections",
            "collections",
            Image(
                ImageType.INTERNAL,
                "menu-icon-grid"
            )
        ),
        Screen(
            "Cart",
            "cart",
            Image(
                ImageType.INTERNAL,
                "menu-icon-bag"
            )
        ),
        Screen(
            "Account",
            "account",
            Image(
                ImageType.INTERNAL,
                "menu-icon-account"
            )
        ),
        Screen(
            "Search",
            "search",
            Image(
                ImageType.INTERNAL,
                "menu-icon-search"
            )
        )
    )
}

/**
 * An unknown route gives null. For example "orders" maps to R.string.account_orders, while the
 * cart resource comes from ShopifyStoreRepository instead of R.
 */
fun getTitleFromRoute(route: String): Int? {
    return when (route) {
        "orders" -> R.string.account_orders
        "cart" -> ShopifyStoreRepository.myCartRes
        "wishlists" -> R.string.wishlist_default_name
        "data-opt-out" -> R.string.data_opt_out_title
        "notifications" -> R.string.notifications_title
        "collections" -> R.string.collections_title
        else -> null
    }
}
