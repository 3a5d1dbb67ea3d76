/*
 * Holds the navigation and drawer state for a Compose app shell and sends every navigation request
 * through one NavHostController. rememberBelvirexAppState keeps one instance across recompositions
 * and builds a new one when any of its inputs changes. Top-level routes come from the UI state's
 * screens. The current route is read straight from the controller in plain code, and from the
 * observed back stack entry inside composition so that readers recompose after each navigation.
 */
package co.belvirex.commonuicompose

import android.content.Context
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import co.belvirex.commonuicompose.ui.BelvirexNavigationType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BelvirexAppState(
    val context: Context,
    val navController: NavHostController,
    val scope: CoroutineScope,
    val drawerState: DrawerState,
    val scaffoldState: ScaffoldState,
    private val belvirexAppUIState: BelvirexAppUIState
) {
    var topLevelScreens by mutableStateOf(belvirexAppUIState.topLevelScreens)
        private set

    private val topLevelDestinations: List<String> = topLevelScreens.map { it.destination }
    /**
     * Evaluates to "home" whether or not a top-level screen has that route.
     */
    val startDestination: String = topLevelDestinations.firstOrNull { it == "home" } ?: "home"

    private val currentDestination: String?
        get() = navController.currentDestination?.route

    /**
     * currentBackStackEntryAsState subscribes the calling composable to back stack changes, so
     * every getter built on it must be read inside composition.
     */
    private val currentBackStackEntry: State<NavBackStackEntry?>
        @Composable get() = navController.currentBackStackEntryAsState()

    private val currentBackStackEntryDestination: String?
        @Composable get() = currentBackStackEntry.value?.destination?.route

    val selectedDestination: String
        /**
         * Falls back to the start route while the back stack has no entry or the entry's route is
         * null.
         */
        @Composable get() = currentBackStackEntryDestination ?: startDestination

    /**
     * With 5 screens and bottom nav enabled this gives BottomNavigation, and with 6 screens it
     * gives NavigationDrawer; the drawer's open action is launched in scope because
     * DrawerState.open suspends.
     */
    val navigationType: BelvirexNavigationType
        get() = if (topLevelScreens.size <= 5 && belvirexAppUIState.isBottomNavEnabled) {
            BelvirexNavigationType.BottomNavigation(navController)
        } else {
            BelvirexNavigationType.NavigationDrawer(navController) {
                scope.launch { drawerState.open() }
            }
        }

    val shouldShowNavComponent: Boolean
        /**
         * A null current route never matches, so the nav component stays hidden until a top-level
         * route is on top.
         */
        @Composable get() = topLevelDestinations.contains(currentBackStackEntryDestination)

    /**
     * Popping to the graph start with saveState, then navigating with restoreState and
     * launchSingleTop, keeps one entry per top-level tab and brings back its saved state.
     */
    fun navigateToTopLevelDestination(destination: String) {
        if (destination == currentDestination)
            return
        navController.navigate(destination) {
            popUpTo(navController.graph.startDestinationId) {
                saveState = true
            }
            launchSingleTop = true
            restoreState = true
        }
    }

    fun navigateToDestination(destination: String, from: NavBackStackEntry) {
        // A second tap during a transition is dropped because the source entry is no longer
        // resumed.
        if (from.isLifecycleResumed()) {
            navController.navigate(destination)
        }
    }

    /**
     * true pops the top entry through popBackStack; false calls navigateUp instead.
     */
    fun navigateBack(popBackStack : Boolean){
        if(popBackStack) {
            navigateBackToTop()
        }else {
            navigateUp()
        }
    }

    private fun navigateBackToTop() {
        navController.popBackStack()
    }

    private fun navigateUp() {
        navController.navigateUp()
    }
}

@Composable
fun rememberBelvirexAppState(
    belvirexAppUIState: BelvirexAppUIState,
    context: Context = LocalContext.current,
    navController: NavHostController = rememberNavController(),
    scope: CoroutineScope = rememberCoroutineScope(),
    drawerState: DrawerState = rememberDrawerState(initialValue = DrawerValue.Closed),
    scaffoldState: ScaffoldState = rememberScaffoldState(),
): BelvirexAppState = remember(context, navController, scope, drawerState, scaffoldState, belvirexAppUIState) {
    BelvirexAppState(
        context = context,
        navController = navController,
        scope = scope,
        drawerState = drawerState,
        scaffoldState = scaffoldState,
        belvirexAppUIState = belvirexAppUIState
    )
}

/**
 * If the lifecycle is not resumed it means this NavBackStackEntry already processed a nav event.
 * This is used to de-duplicate navigation events.
 */
private fun NavBackStackEntry.isLifecycleResumed() =
    this.lifecycle.currentState == Lifecycle.State.RESUMED
