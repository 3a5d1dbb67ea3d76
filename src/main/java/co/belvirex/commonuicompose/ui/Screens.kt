/*
 * Defines the demo shell's screen list and one composable per screen, each handing its entry of
 * screens to DemoScreen. DemoScreen draws a top bar and a column with the screen's title and a
 * button to the following screen, wrapping from the last back to the first. The top bar's left
 * icon either opens the drawer or reports a back press, depending on the navigation type passed
 * in.
 */
package co.belvirex.commonuicompose.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.belvirex.commonuicompose.components.BelvirexSurface
import co.belvirex.commonuicompose.components.BelvirexTopAppBar
import co.belvirex.commonuicompose.components.LargeButton
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.multiplatform.models.appconfig.Image

/**
 * The demo shell's screens, in the order of its navigation graph.
 */
val screens: List<Screen> = listOf(
    Screen("Home", "home", Image(Image.ImageType.INTERNAL, "menu-icon-about")),
    Screen("Collections", "collections", Image(Image.ImageType.INTERNAL, "menu-icon-grid")),
    Screen("Account", "account", Image(Image.ImageType.INTERNAL, "menu-icon-account")),
    Screen("Cart", "cart", Image(Image.ImageType.INTERNAL, "menu-icon-bag")),
    Screen("Notifications", "notifications", Image(Image.ImageType.INTERNAL, "menu-icon-alerts")),
    Screen("Orders", "orders", Image(Image.ImageType.INTERNAL, "menu-icon-delivery")),
)

/**
 * The screens reachable from the bottom bar or the drawer.
 */
val topLevelScreens: List<Screen> = screens

/**
 * Each wrapper picks its screen by position, so reordering screens changes which title and next
 * button every wrapper shows.
 */
@Composable
fun HomeScreen(
    context: Context,
    navigationType: BelvirexNavigationType,
    onDestinationSelected: (String) -> Unit,
    onBackPress: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Index 0 is Home; its button leads to Collections.
    DemoScreen(screens[0], navigationType, onDestinationSelected, onBackPress, modifier)
}

@Composable
fun CollectionsScreen(
    context: Context,
    navigationType: BelvirexNavigationType,
    onDestinationSelected: (String) -> Unit,
    onBackPress: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    DemoScreen(screens[1], navigationType, onDestinationSelected, onBackPress, modifier)
}

@Composable
fun AccountScreen(
    context: Context,
    navigationType: BelvirexNavigationType,
    onDestinationSelected: (String) -> Unit,
    onBackPress: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    DemoScreen(screens[2], navigationType, onDestinationSelected, onBackPress, modifier)
}

@Composable
fun CartScreen(
    context: Context,
    navigationType: BelvirexNavigationType,
    onDestinationSelected: (String) -> Unit,
    onBackPress: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    DemoScreen(screens[3], navigationType, onDestinationSelected, onBackPress, modifier)
}

@Composable
fun NotificationsScreen(
    context: Context,
    navigationType: BelvirexNavigationType,
    onDestinationSelected: (String) -> Unit,
    onBackPress: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    DemoScreen(screens[4], navigationType, onDestinationSelected, onBackPress, modifier)
}

@Composable
fun OrdersScreen(
    context: Context,
    navigationType: BelvirexNavigationType,
    onDestinationSelected: (String) -> Unit,
    onBackPress: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Index 5 is Orders, the last entry; its button wraps around to Home.
    DemoScreen(screens[5], navigationType, onDestinationSelected, onBackPress, modifier)
}

/**
 * A demo screen: its title and a button to the next screen. With a drawer the bar opens the drawer;
 * with a bottom bar it goes back.
 */
@Composable
private fun DemoScreen(
    screen: Screen,
    navigationType: BelvirexNavigationType,
    onDestinationSelected: (String) -> Unit,
    onBackPress: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Finds the screen by value equality and steps one forward modulo the size: from Orders at 5,
    // (5 + 1) % 6 = 0 gives Home. A screen not in the list gives indexOf -1, so it also leads to
    // Home.
    val nextScreen = screens[(screens.indexOf(screen) + 1) % screens.size]
    BelvirexSurface(modifier = modifier.fillMaxSize()) {
        // Both navigation types show the same hamburger icon; only its action differs. Used as a
        // value, the when must handle each navigation type. In the bottom bar branch the outer
        // braces are the branch and the inner ones the click lambda, which calls
        // onBackPress(false).
        BelvirexTopAppBar(
            text = screen.label,
            leftIconDrawableId = co.belvirex.commondomain.R.drawable.menu_icon_fullhamburger,
            onLeftIconClicked = when (navigationType) {
                is BelvirexNavigationType.NavigationDrawer -> navigationType.openDrawer
                is BelvirexNavigationType.BottomNavigation -> { { onBackPress(false) } }
            }
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(BelvirexTheme.spacing.margin),
            verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.medium),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = screen.label,
                color = BelvirexTheme.colors.textColors.primaryText,
                style = BelvirexTheme.typography.h1
            )
            // Navigates by destination, which is the next screen's route.
            LargeButton(
                text = nextScreen.label,
                onClick = { onDestinationSelected(nextScreen.destination) }
            )
        }
    }
}
