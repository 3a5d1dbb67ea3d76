/*
 * Checks MainNavigationType.from, which picks the main screen's navigation style from the
 * navigationState of a HomeUIState. A tab bar config keeps bottom tabs at five screens and falls
 * back to the side menu at six. A side drawer config with three screens gets the side menu.
 */
package co.belvirex.app.shell

import co.belvirex.app.modules.main.MainNavigationType
import co.belvirex.commonuicompose.state.HomeUIState
import co.belvirex.commonuicompose.state.NavigationState
import co.belvirex.commonuicompose.ui.Screen
import kotlinx.collections.immutable.toImmutableList
import org.junit.Assert.assertEquals
import org.junit.Test

class MainNavigationTypeTest {

    /**
     * Builds count screens titled Tab 1 to Tab count, with routes route1 to route count and a null
     * third argument. Only the number of screens changes between cases; for example, screens(6)
     * ends with route6.
     */
    private fun screens(count: Int) = (1..count).map { Screen("Tab $it", "route$it", null) }.toImmutableList()

    @Test
    fun aTabBarConfigWithUpToFiveScreensGetsBottomTabs() {
        val home = HomeUIState(navigationState = NavigationState.BottomNavBarUIState(screens(5)))
        assertEquals(MainNavigationType.BOTTOM_TABS, MainNavigationType.from(home))
    }

    @Test
    fun aTabBarConfigWithMoreThanFiveScreensFallsBackToTheSideMenu() {
        val home = HomeUIState(navigationState = NavigationState.BottomNavBarUIState(screens(6)))
        assertEquals(MainNavigationType.SIDE_MENU, MainNavigationType.from(home))
    }

    @Test
    fun aSideMenuConfigGetsTheSideMenu() {
        val home = HomeUIState(navigationState = NavigationState.SideNavDrawerUIState(screens(3)))
        assertEquals(MainNavigationType.SIDE_MENU, MainNavigationType.from(home))
    }
}
