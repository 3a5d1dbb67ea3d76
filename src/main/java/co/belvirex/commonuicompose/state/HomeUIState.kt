/*
 * Combines theme components, the navigation mode and an optional title bar state for the home
 * screen. Two flags are derived from the navigation mode.
 */
package co.belvirex.commonuicompose.state

import co.belvirex.commonuicompose.theme.BelvirexComponents

data class HomeUIState(
    val themeComponents: BelvirexComponents = BelvirexComponents(),
    val navigationState: NavigationState,
    val titleBarState: TitleBarUIState? = null
){

    /**
     * Declared in the class body, so this flag stays out of equals and copy. It is recomputed from
     * navigationState on each construction.
     */
    val navigateByBottomTab: Boolean = navigationState is NavigationState.BottomNavBarUIState

    val navigateBySideDrawer: Boolean = navigationState is NavigationState.SideNavDrawerUIState
}
