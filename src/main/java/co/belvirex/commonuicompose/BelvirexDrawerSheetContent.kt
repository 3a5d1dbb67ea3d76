package co.belvirex.commonuicompose

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import co.belvirex.commonuicompose.components.BelvirexModalSheetContent
import co.belvirex.commonuicompose.ui.Screen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.reflect.KFunction1

// Drawer sheet content listing the top level screens.
internal fun belvirexDrawerSheetContent(
    topLevelScreens: List<Screen>,
    selectedDestination: String,
    scope: CoroutineScope,
    navigateToTopLevelDestination: KFunction1<String, Unit>,
    drawerState: DrawerState,
): @Composable () -> Unit = {
    BelvirexModalSheetContent(
        topLevelScreens = topLevelScreens,
        selectedDestination = selectedDestination,
        onClick = { screen ->
            scope.launch { drawerState.close() }
            navigateToTopLevelDestination(screen.destination)
        },
    )
}
