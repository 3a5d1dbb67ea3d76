/*
 * Renders the app shell: it remembers an app state built from the given UI state, then wraps
 * everything in BelvirexTheme and picks a scaffold layout from that state's navigation type.
 * Navigation callbacks, the nav controller, the start destination and the selected destination all
 * come from the one remembered state, so the bars and the nav host act on the same navigation
 * data. Two previews drive the same entry point with drawer-style and bottom-bar-style UI states.
 */
package co.belvirex.commonuicompose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import co.belvirex.commonuicompose.components.BelvirexBottomNavigationBar
import co.belvirex.commonuicompose.components.BelvirexNavHost
import co.belvirex.commonuicompose.components.BelvirexScaffold
import co.belvirex.commonuicompose.components.BelvirexTopAppBar
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.commonuicompose.ui.BelvirexNavigationType
import co.belvirex.commonuicompose.ui.Screen
import co.belvirex.commonuicompose.ui.screens

@Composable
fun BelvirexApp(
    belvirexAppUIState: BelvirexAppUIState,
    modifier: Modifier = Modifier,
) {
    // Every value read below comes from this one remembered holder, so the bars and nav host share
    // its nav controller and destinations; the callbacks are bound references to its methods.
    val belvirexAppState = rememberBelvirexAppState(belvirexAppUIState = belvirexAppUIState)
    val context = belvirexAppState.context
    val coroutineScope = belvirexAppState.scope
    val scaffoldState = belvirexAppState.scaffoldState
    val drawerState = belvirexAppState.drawerState
    val navigationType = belvirexAppState.navigationType
    val navController = belvirexAppState.navController
    val navigateToTopLevelDestination = belvirexAppState::navigateToTopLevelDestination
    val navigateToDestination = belvirexAppState::navigateToDestination
    val onBackPress = belvirexAppState::navigateBack
    val topLevelScreens = belvirexAppState.topLevelScreens
    val startDestination = belvirexAppState.startDestination
    val selectedDestination = belvirexAppState.selectedDestination

    BelvirexTheme {
        // Only the drawer and bottom-navigation types draw anything; any other type leaves the
        // theme empty, with no scaffold or nav host shown.
        when (navigationType) {
            is BelvirexNavigationType.NavigationDrawer -> {
                // The drawer branch passes no bottomBar; its body, built by
                // belvirexAppScaffoldContent, gets the drawer state and coroutine scope along with
                // the same navigation values the bottom branch uses.
                BelvirexScaffold(
                    modifier = modifier,
                    scaffoldState = scaffoldState,
                    topBar = { BelvirexTopAppBar(text = "Demo Shop") },
                    content = belvirexAppScaffoldContent(
                        drawerState,
                        topLevelScreens,
                        selectedDestination,
                        coroutineScope,
                        navigateToTopLevelDestination,
                        context,
                        navController,
                        navigationType,
                        startDestination,
                        navigateToDestination,
                        onBackPress,
                    ),
                )

            }

            is BelvirexNavigationType.BottomNavigation -> {
                // Here the NavHost is placed inside the scaffold's innerPadding, so its content is
                // not drawn under the top bar or the animated bottom bar.
                BelvirexScaffold(
                    modifier = modifier,
                    scaffoldState = scaffoldState,
                    topBar = { BelvirexTopAppBar(text = "Demo Shop") },
                    bottomBar = {
                        AnimatedVisibility(visible = belvirexAppState.shouldShowNavComponent) {
                            // Keying remember on the bound reference keeps one lambda instance
                            // across recompositions while that reference compares equal, and each
                            // tap maps the Screen to its destination.
                            BelvirexBottomNavigationBar(
                                topLevelScreens = topLevelScreens,
                                selectedDestination = selectedDestination,
                                onClick = remember(navigateToTopLevelDestination) {
                                    { screen: Screen -> navigateToTopLevelDestination(screen.destination) }
                                },
                            )
                        }
                    },
                ) { innerPadding ->
                    BelvirexNavHost(
                        context = context,
                        navController = navController,
                        navigationType = navigationType,
                        startDestination = startDestination,
                        onDestinationSelected = navigateToDestination,
                        onBackPress = onBackPress,
                        modifier = Modifier.padding(innerPadding),
                    )
                }
            }

            else -> {}
        }
    }
}

/**
 * Passes the full screens list as both top-level and all screens, with isBottomNavEnabled set to
 * false.
 */
@ThemeAwarePreviews
@Composable
fun BelvirexNavigationDrawerPreview() {
    BelvirexApp(
        BelvirexAppUIState(
            topLevelScreens = screens,
            screens = screens,
            isBottomNavEnabled = false,
        ),
    )
}


@ThemeAwarePreviews
@Composable
fun BelvirexBottomNavigationPreview() {
    // subList(0, 5) takes the first five screens as tabs and throws IndexOutOfBoundsException if
    // screens has fewer than five.
    BelvirexApp(
        BelvirexAppUIState(
            topLevelScreens = screens.subList(0, 5),
            screens = screens,
            isBottomNavEnabled = true,
        ),
    )
}
