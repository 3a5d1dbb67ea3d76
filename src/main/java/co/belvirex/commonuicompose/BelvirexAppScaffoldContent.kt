/*
 * Builds the app scaffold's body as a composable lambda that takes the scaffold's inner padding.
 * The body is a modal navigation drawer: its sheet lists the top-level screens and its content is
 * the app's nav host. Navigation state, drawer state and callbacks are all passed in rather than
 * held here.
 */
package co.belvirex.commonuicompose

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import co.belvirex.commonuicompose.components.BelvirexModalNavigationDrawer
import co.belvirex.commonuicompose.components.BelvirexNavHost
import co.belvirex.commonuicompose.ui.Screen
import co.belvirex.commonuicompose.ui.BelvirexNavigationType
import kotlin.reflect.KFunction1
import kotlin.reflect.KFunction2
import kotlinx.coroutines.CoroutineScope

/**
 * Returns a lambda rather than calling a composable, so the scaffold can invoke it with its
 * padding. innerPadding is applied only to the nav host, so the drawer sheet is laid out without
 * it. The sheet comes from belvirexDrawerSheetContent, which launches the drawer close on scope
 * and then navigates.
 */
internal fun belvirexAppScaffoldContent(
    drawerState: DrawerState,
    topLevelScreens: List<Screen>,
    selectedDestination: String,
    scope: CoroutineScope,
    navigateToTopLevelDestination: KFunction1<String, Unit>,
    context: Context,
    navController: NavHostController,
    navigationType: BelvirexNavigationType,
    startDestination: String,
    navigateToDestination: KFunction2<String, NavBackStackEntry, Unit>,
    onBackPress: KFunction1<Boolean, Unit>
): @Composable (PaddingValues) -> Unit = { innerPadding ->
    BelvirexModalNavigationDrawer(
        drawerContent = belvirexDrawerSheetContent(
            topLevelScreens,
            selectedDestination,
            scope,
            navigateToTopLevelDestination,
            drawerState
        ),
        drawerState = drawerState,
        content = {
            // This NavHost is the main 'content' for the scaffold.
            // It will be controlled by the state passed in.
            BelvirexNavHost(
                context = context,
                navController = navController,
                navigationType = navigationType,
                startDestination = startDestination,
                onDestinationSelected = navigateToDestination,
                onBackPress = onBackPress,
                modifier = Modifier.padding(
                    innerPadding
                ) // Pass padding to the NavHost
            )
        }
    )
}
