package co.belvirex.app.modules.main

import co.belvirex.commonuicompose.state.HomeUIState
import co.belvirex.commonuicompose.state.NavigationState
import co.belvirex.commonuicompose.ui.BelvirexNavigationType

/**
 * How the main screen lets the user move between its top-level screens.
 */
enum class MainNavigationType {
    /** A bottom tab bar. */
    BOTTOM_TABS,

    /** A side menu opened from the toolbar. */
    SIDE_MENU;

    companion object {
        /**
         * The app config's choice: a tab bar when it asks for one and it has at most
         * [BelvirexNavigationType.BottomNavigation.MAX_DESTINATIONS] screens, else the side menu.
         */
        fun from(homeUIState: HomeUIState): MainNavigationType {
            val navigation = homeUIState.navigationState
            // Any other navigation state gives the side menu, and so does a bar config with more
            // screens than MAX_DESTINATIONS; exactly MAX_DESTINATIONS screens still get tabs.
            return if (navigation is NavigationState.BottomNavBarUIState &&
                navigation.screens.size <= BelvirexNavigationType.BottomNavigation.MAX_DESTINATIONS
            ) {
                BOTTOM_TABS
            } else {
                SIDE_MENU
            }
        }
    }
}
