package co.belvirex.commonuicompose.state

import co.belvirex.commonuicompose.theme.BelvirexComponents

data class HomeUIState(
    val components: BelvirexComponents = BelvirexComponents(),
    val navigationState: NavigationState,
    val titleBarUIState: TitleBarUIState? = null
){

    val navigateByBottomTab: Boolean = navigationState is NavigationState.BottomNavBarUIState

    val navigateBySideDrawer: Boolean = navigationState is NavigationState.SideNavDrawerUIState
}
