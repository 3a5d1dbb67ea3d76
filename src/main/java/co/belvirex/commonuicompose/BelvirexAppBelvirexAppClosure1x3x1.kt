package co.belvirex.commonuicompose

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import co.belvirex.commonuicompose.components.BelvirexModalSheetContent
import co.belvirex.commonuicompose.ui.Screen
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KFunction

// Drawer sheet content listing the top level screens.
internal class BelvirexAppBelvirexAppClosure1x3x1(
    private val topLevelScreens: List<Screen>,
    private val selectedDestination: String,
    private val scope: CoroutineScope,
    private val navigateToTopLevelDestination: KFunction<Unit>,
    private val drawerState: DrawerState,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        BelvirexModalSheetContent(
            screens = topLevelScreens,
            selectedDestination = selectedDestination,
            onSheetItemClicked = TapcartAppTapcartAppClosure1x3x1x1(
                scope,
                navigateToTopLevelDestination,
                drawerState,
            ),
        )
    }
}
