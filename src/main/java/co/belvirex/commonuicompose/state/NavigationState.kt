package co.belvirex.commonuicompose.state

import co.belvirex.commonuicompose.ui.Screen
import kotlinx.collections.immutable.ImmutableList

/**
 * How the app navigates between its top level screens: a bottom tab bar or a side drawer menu.
 */
sealed class NavigationState {

    /**
     * Both variants expose their list through screens, so callers need not check which variant
     * they hold.
     */
    abstract val screens: ImmutableList<Screen>

    data class BottomNavBarUIState(
        val screenList: ImmutableList<Screen>
    ) : NavigationState() {
        override val screens: ImmutableList<Screen>
            get() = screenList
    }

    /**
     * menuImage may be null, and showIcons defaults to true.
     */
    data class SideNavDrawerUIState(
        val menuScreenList: ImmutableList<Screen>,
        val menuImage: String? = null,
        val showIcons: Boolean = true
    ) : NavigationState() {
        override val screens: ImmutableList<Screen>
            get() = menuScreenList
    }
}
