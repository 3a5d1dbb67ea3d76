/*
 * Draws the account screen's top bar. The navigation button depends on the navigation type, and
 * the logout action is the same in both layouts. In a drawer layout the left icon is a hamburger
 * wired to the type's openDrawer callback. With bottom navigation it is a back arrow that calls
 * onBackPress with true. Any other navigation type draws no bar, and a preview renders both
 * variants stacked.
 */
package co.belvirex.app.account.modules.myAccount.toolbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import co.belvirex.app.R
import co.belvirex.commonuicompose.components.BelvirexSurface
import co.belvirex.commonuicompose.components.BelvirexTopAppBar
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.commonuicompose.ui.BelvirexNavigationType

@Composable
fun MyAccountToolbar(
    navigationType: BelvirexNavigationType,
    onLogoutClicked: () -> Unit,
    onBackPress: ((propagateBack: Boolean) -> Unit)? = null
) {
    // Resolved once so both branches show the same title.
    val title = stringResource(R.string.account_title)
    when (navigationType) {
        is BelvirexNavigationType.NavigationDrawer -> {
            BelvirexTopAppBar(
                toolbarTitle = title,
                navigationIcon = R.drawable.menu_icon_hamburger,
                navigationOnClick = navigationType.openDrawer,
                actionIcon = R.drawable.ic_logout,
                actionOnClick = onLogoutClicked
            )
        }
        is BelvirexNavigationType.BottomNavigation -> {
            // The click lambda is remembered with onBackPress as its key, so a new wrapper is only
            // created when that callback changes; if onBackPress is null, the click does nothing.
            BelvirexTopAppBar(
                toolbarTitle = title,
                navigationIcon = R.drawable.ic_back_arrow_black,
                navigationOnClick = remember(onBackPress) { { onBackPress?.invoke(true) } },
                actionIcon = R.drawable.ic_logout,
                actionOnClick = onLogoutClicked
            )
        }
        else -> {}
    }
}

@Preview
@Composable
fun MyAccountToolbarPreview() {
    BelvirexTheme {
        BelvirexSurface {
            // This controller is built from the preview context, because both navigation type
            // constructors require one.
            val navigationController = NavHostController(LocalContext.current)

            Column(
                verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.medium),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                MyAccountToolbar(
                    navigationType = BelvirexNavigationType.NavigationDrawer(
                        navController = navigationController,
                        openDrawer = {},
                    ),
                    onLogoutClicked = {}
                )
                // Passes a no-op onBackPress so the back arrow has a callback to invoke.
                MyAccountToolbar(
                    navigationType = BelvirexNavigationType.BottomNavigation(
                        navController = navigationController
                    ),
                    onLogoutClicked = {},
                    onBackPress = {}
                )
            }
        }
    }
}
