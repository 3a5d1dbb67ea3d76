/*
 * Builds the app's navigation UI in Compose: a themed top app bar, a bottom navigation bar and a
 * modal drawer, plus the NavHost graph that maps destination strings to screen composables. The
 * bar and drawer both take a list of Screen values and the current destination string; an entry
 * counts as selected when its destination equals that string. A click only reports the tapped
 * Screen through onClick, so the caller does the navigating. Each screen in the graph gets a
 * callback that pairs the chosen destination with that screen's own back stack entry before it
 * reaches the caller. Drawer item icons go through processImage, which picks a bundled drawable or
 * a remote URL, with a fallback resource.
 */
package co.belvirex.commonuicompose.components

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemColors
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import co.belvirex.commondomain.R
import co.belvirex.commondomain.extensions.imageStringToRes
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.commonuicompose.ui.CartScreen
import co.belvirex.commonuicompose.ui.CollectionsScreen
import co.belvirex.commonuicompose.ui.AccountScreen
import co.belvirex.commonuicompose.ui.HomeScreen
import co.belvirex.commonuicompose.ui.NotificationsScreen
import co.belvirex.commonuicompose.ui.OrdersScreen
import co.belvirex.commonuicompose.ui.Screen
import co.belvirex.commonuicompose.ui.BelvirexNavigationType
import co.belvirex.commonuicompose.ui.screens
import co.belvirex.commonuicompose.ui.topLevelScreens
import co.belvirex.multiplatform.models.appconfig.Image

/**
 * The navigation icon and the primary action each appear only when both the drawable id and the
 * click callback are non-null. If the callback is missing, the icon is hidden rather than shown
 * without an action. The overflow icon needs includeMoreIcon to be exactly true and
 * moreIconOnClick to be non-null, so null and false both hide it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BelvirexTopAppBar(
    text: String,
    modifier: Modifier = Modifier,
    leftIconDrawableId: Int? = null,
    onLeftIconClicked: (() -> Unit)? = null,
    primaryActionIcon: Int? = null,
    primaryActionIconOnClick: (() -> Unit)? = null,
    includeMoreIcon: Boolean? = null,
    moreIconOnClick: (() -> Unit)? = null
) {

    // titleContentColor only reaches title content that sets no colour of its own. The Text below
    // passes primaryText explicitly, so that colour wins over accentColor for the title.
    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = BelvirexTheme.colors.themeColors.primaryColor,
        titleContentColor = BelvirexTheme.colors.themeColors.accentColor
    )

    TopAppBar(
        title = {
            Text(
                text = text,
                color = BelvirexTheme.colors.textColors.primaryText) },
        modifier = modifier,
        navigationIcon = {
            leftIconDrawableId?.let { resId ->
                onLeftIconClicked?.let { onClick ->
                    IconButton(
                        onClick = onClick,
                        content = topAppBarNavIcon(resId)
                    )
                }
            }
        },
        actions = {
            primaryActionIcon?.let { resId ->
                primaryActionIconOnClick?.let { onClick ->
                    IconButton(
                        onClick = onClick,
                        modifier = Modifier.padding(16.dp),
                        content = topAppBarPrimaryActionIcon(resId)
                    )
                }
            }
            if (includeMoreIcon == true) {
                // Both action buttons take 16dp of padding on every side, outside their touch
                // targets, which adds a 32dp gap between adjacent buttons.
                moreIconOnClick?.let { onClick ->
                    IconButton(
                        onClick = onClick,
                        modifier = Modifier.padding(16.dp)) {
                        BelvirexTopAppBarMoreIcon()
                    }
                }
            }
        },
        colors = colors
    )
}

/**
 * [BelvirexTopAppBar] for callers that name the title, navigation icon and action icon with toolbar terms.
 */
@Composable
fun BelvirexTopAppBar(
    toolbarTitle: String,
    modifier: Modifier = Modifier,
    navigationIcon: Int? = null,
    navigationOnClick: (() -> Unit)? = null,
    actionIcon: Int? = null,
    actionOnClick: (() -> Unit)? = null,
) {
    // Forwards the values by parameter name to the first overload. includeMoreIcon is left null,
    // so this form never shows the overflow icon.
    BelvirexTopAppBar(
        text = toolbarTitle,
        modifier = modifier,
        leftIconDrawableId = navigationIcon,
        onLeftIconClicked = navigationOnClick,
        primaryActionIcon = actionIcon,
        primaryActionIconOnClick = actionOnClick
    )
}

/**
 * Passes a null content description, so accessibility services treat the icon as decorative. Any
 * spoken label has to come from the enclosing button.
 */
@Composable
fun BelvirexTopAppBarMoreIcon() {
    Icon(
        imageVector = Icons.Default.MoreVert,
        contentDescription = null
    )
}

// main NavBar component, most parameters are the same as used by the Material 3 NavigationBar
@Composable
fun BelvirexNavigationBar(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    // The Surface sets tabActiveColor as the content colour, so any child inside the bar that does
    // not pick its own colour is drawn in the active tab colour.
    Surface(
        modifier = modifier,
        color = BelvirexTheme.components.bottomNav.tabBarBackgroundColor, // bar background
        contentColor = BelvirexTheme.components.bottomNav.tabActiveColor, // all content (selected states)
        tonalElevation = NavigationBarDefaults.Elevation
    ) {
        // The inset padding comes before height, so the 80dp applies inside the insets. With a
        // 24dp system navigation inset, the bar is 104dp tall. selectableGroup marks the items as
        // one group of selectable choices for accessibility.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(NavigationBarDefaults.windowInsets)
                .height(80.dp)
                .selectableGroup(),
            horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.gutter),
            verticalAlignment = Alignment.Top,
            content = content
        )
    }
}

@Composable
fun RowScope.BelvirexNavigationBarItem(
    selected: Boolean,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: @Composable (() -> Unit)? = null,
    alwaysShowLabel: Boolean = true
) {
    val tabActiveColor = BelvirexTheme.components.bottomNav.tabActiveColor
    val tabDefaultColor = BelvirexTheme.components.bottomNav.tabDefaultColor

    // The selection indicator is tabActiveColor at 1% alpha composited over the shadow colour,
    // which gives almost exactly the shadow colour. For example, opaque black under red yields
    // about (0.01, 0, 0). Selected and unselected items differ mainly in icon and text colour.
    NavigationBarItem(
        selected = selected,
        onClick = onClick,
        icon = icon,
        modifier = modifier,
        enabled = enabled,
        label = label,
        alwaysShowLabel = alwaysShowLabel,
        colors = NavigationBarItemDefaults.colors(
            selectedIconColor = tabActiveColor,
            selectedTextColor = tabActiveColor,
            indicatorColor = tabActiveColor.copy(alpha = 0.01f).compositeOver(
                BelvirexTheme.colors.shadowColors.standardShadow
            ),
            unselectedIconColor = tabDefaultColor,
            unselectedTextColor = tabDefaultColor,
        )
    )
}

@Composable
fun BelvirexBottomNavigationBar(
    topLevelScreens: List<Screen>,
    selectedDestination: String,
    modifier: Modifier = Modifier,
    onClick: (Screen) -> Unit
) {
    BelvirexNavigationBar(modifier = modifier) {
        // Items appear in list order. Exactly one item is selected only when one destination
        // matches selectedDestination. With no match, none is highlighted; with duplicate
        // destinations, all the duplicates are highlighted.
        topLevelScreens.forEach { screen ->
            val label = if (screen.label.isNotEmpty()) {
                // A screen with an empty label gets a null label, and then NavigationBarItem shows
                // no text for it at all.
                bottomNavigationLabel(screen)
            } else null

            // The icon helper receives selectedDestination as well as the screen, so it can draw a
            // different icon for the selected state.
            BelvirexNavigationBarItem(
                selected = selectedDestination == screen.destination,
                onClick = { onClick(screen) },
                icon = bottomNavigationIcon(screen, selectedDestination),
                label = label
            )
        }
    }

}

//---------------------------------------------------------------------------
// Add-On NavComponent - Modal Drawer

@Composable
fun BelvirexModalNavigationDrawer(
    drawerContent: @Composable () -> Unit,
    content: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    drawerState: DrawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
) {

    // The default drawer state is remembered at this call site and starts closed. A caller that
    // needs to open or close the drawer from code must pass its own DrawerState and call its
    // suspending open and close from a coroutine.
    ModalNavigationDrawer(
        drawerContent = drawerContent,
        modifier = modifier,
        drawerState = drawerState,
        content = content
    )
}

/**
 * The defaults come from the theme. drawerElevation is passed on as tonal elevation, so it tints
 * the sheet rather than casting a shadow.
 */
@Composable
fun BelvirexModalDrawerSheet(
    modifier: Modifier = Modifier,
    drawerShape: Shape = BelvirexTheme.shapes.modal,
    drawerElevation: Dp = BelvirexTheme.elevation.default,
    drawerContainerColor: Color = BelvirexTheme.colors.themeColors.primaryColor,
    drawerContentColor: Color = BelvirexTheme.colors.themeColors.accentColor,
    content: @Composable ColumnScope.() -> Unit
    ) {

    ModalDrawerSheet(
        modifier = modifier,
        drawerShape = drawerShape,
        drawerContainerColor = drawerContainerColor,
        drawerContentColor = drawerContentColor,
        drawerTonalElevation = drawerElevation,
        content = content
    )
}

@Composable
fun BelvirexModalSheetContent(
    topLevelScreens: List<Screen>,
    selectedDestination: String,
    modifier: Modifier = Modifier,
    onClick: (Screen) -> Unit){

    // Uses the same selection rule as the bottom bar, with one difference: every item gets its
    // label, including an empty one, because there is no empty-label check here.
    BelvirexModalDrawerSheet(modifier = modifier) {
        topLevelScreens.forEach { screen ->
            BelvirexNavigationDrawerItem(
                label = screen.label,
                selected = selectedDestination == screen.destination,
                onClick = { onClick(screen) },
                icon = screen.icon,
            )
        }

    }
}

//---------------------------------------------------------------------------
// Add-On NavComponent - Navigation Drawer Item


@Composable
fun BelvirexNavigationDrawerItem(
    label: String,
    selected: Boolean,
    onClick: (() -> Unit),
    modifier: Modifier = Modifier,
    icon: Image? = null,
    shape: Shape = BelvirexTheme.shapes.default,
    colors: NavigationDrawerItemColors = NavigationDrawerItemDefaults.colors(
        selectedContainerColor = BelvirexTheme.colors.fixedColors.standardShadow,
        unselectedContainerColor = BelvirexTheme.colors.themeColors.primaryColor,
        selectedIconColor = BelvirexTheme.colors.themeColors.accentColor,
        unselectedIconColor = BelvirexTheme.colors.fixedColors.secondaryIcon,
        selectedTextColor = BelvirexTheme.colors.textColors.primaryText,
        unselectedTextColor =BelvirexTheme.colors.textColors.secondaryText,
        selectedBadgeColor = BelvirexTheme.colors.fixedColors.loading,
        unselectedBadgeColor = BelvirexTheme.colors.fixedColors.loading
    )
) {

    // The icon always goes through processImage, with the hamburger drawable as the fallback. A
    // null icon makes imageUrl null, so the fallback is drawn whatever isInternal says. The label
    // is also given to both image factories.
    NavigationDrawerItem(
        label = { Text(label) },
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        icon = {
            processImage(
                fallbackIconRes = R.drawable.menu_icon_fullhamburger,
                imageUrl = icon?.url,
                isInternal = icon?.type == Image.ImageType.INTERNAL,
                internalImageComposable = drawerItemInternalImage(label),
                externalImageComposable = drawerItemExternalImage(label))
        },
        shape = shape,
        colors = colors
    )
}

//---------------------------------------------------------------------------

@Composable
fun BelvirexNavHost(
    context: Context,
    navController: NavHostController,
    navigationType: BelvirexNavigationType,
    startDestination: String,
    onDestinationSelected: (String, NavBackStackEntry) -> Unit,
    onBackPress: (Boolean) -> Unit,
    modifier: Modifier = Modifier
){

    // startDestination has to equal one of the routes registered by belvirexNavGraph, or the host
    // has no valid start screen.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier
    ) {
        belvirexNavGraph(
            context = context,
            navigationType = navigationType,
            onDestinationSelected = onDestinationSelected,
            onBackPress = onBackPress
        )

    }
}

/**
 * Registers a route for each of the first six entries of screens by index, so screens must hold at
 * least six entries. The order of that list decides which destination string opens which screen.
 * Each screen's callback carries along that screen's own back stack entry.
 */
private fun NavGraphBuilder.belvirexNavGraph(
    context: Context,
    navigationType: BelvirexNavigationType,
    onDestinationSelected: (String,NavBackStackEntry) -> Unit,
    onBackPress: (Boolean) -> Unit
){
    // Index 0 is bound to HomeScreen. Reordering screens changes which destination opens which
    // composable, even though the code here stays the same.
    composable(screens[0].destination){ backStackEntry ->
        HomeScreen(
            context = context,
            navigationType = navigationType,
            onDestinationSelected = { destination -> onDestinationSelected(destination, backStackEntry) },
            onBackPress = onBackPress

        )
    }
    composable(screens[1].destination){ backStackEntry ->
        CollectionsScreen(
            context = context,
            navigationType = navigationType,
            onDestinationSelected = { destination -> onDestinationSelected(destination, backStackEntry) },
            onBackPress = onBackPress
        )
    }
    composable(screens[2].destination){ backStackEntry ->
        AccountScreen(
            context = context,
            navigationType = navigationType,
            onDestinationSelected = { destination -> onDestinationSelected(destination, backStackEntry) },
            onBackPress = onBackPress
        )
    }
    composable(screens[3].destination){ backStackEntry ->
        CartScreen(
            context = context,
            navigationType = navigationType,
            onDestinationSelected = { destination -> onDestinationSelected(destination, backStackEntry) },
            onBackPress = onBackPress
        )
    }
    composable(screens[4].destination){ backStackEntry ->
        NotificationsScreen(
            context = context,
            navigationType = navigationType,
            onDestinationSelected = { destination -> onDestinationSelected(destination, backStackEntry) },
            onBackPress = onBackPress
        )
    }
    composable(screens[5].destination){ backStackEntry ->
        OrdersScreen(
            context = context,
            navigationType = navigationType,
            onDestinationSelected = { destination -> onDestinationSelected(destination, backStackEntry) },
            onBackPress = onBackPress
        )
    }

    // The key has to match the {productId} placeholder in the route. It is declared as LongType,
    // so the path segment is parsed as a Long; for example, product/42 yields 42.
    val productIdKey = "productId"
    composable(route = "product/{productId}",
        arguments = listOf(
            navArgument(productIdKey) { type = NavType.LongType })
    ) { backStackEntry ->
        val arguments = requireNotNull(backStackEntry.arguments)
        // requireNotNull throws IllegalArgumentException if the entry has no arguments bundle.
        arguments.getLong(productIdKey)
    }
}

//---------------------------------------------------------------------------

fun NavGraphBuilder.addHomeGraph(
    context: Context,
    navigationType: BelvirexNavigationType,
    onDestinationSelected: (String,NavBackStackEntry) -> Unit,
    onBackPress: (Boolean) -> Unit
) {
    // Registers the same six screen composables as belvirexNavGraph, but takes their routes from
    // topLevelScreens by index. That list must therefore hold at least six entries, in the same
    // screen order.
    composable(topLevelScreens[0].destination) { backStackEntry ->
        HomeScreen(
            context = context,
            navigationType = navigationType,
            onDestinationSelected = { destination -> onDestinationSelected(destination, backStackEntry) },
            onBackPress = onBackPress

        )
    }
    composable(topLevelScreens[1].destination) { backStackEntry ->
        CollectionsScreen(
            context = context,
            navigationType = navigationType,
            onDestinationSelected = { destination -> onDestinationSelected(destination, backStackEntry) },
            onBackPress = onBackPress
        )
    }
    composable(topLevelScreens[2].destination) { backStackEntry ->
        AccountScreen(
            context = context,
            navigationType = navigationType,
            onDestinationSelected = { destination -> onDestinationSelected(destination, backStackEntry) },
            onBackPress = onBackPress
        )
    }
    composable(topLevelScreens[3].destination) { backStackEntry ->
        CartScreen(
            context = context,
            navigationType = navigationType,
            onDestinationSelected = { destination -> onDestinationSelected(destination, backStackEntry) },
            onBackPress = onBackPress
        )
    }
    composable(topLevelScreens[4].destination) { backStackEntry ->
        NotificationsScreen(
            context = context,
            navigationType = navigationType,
            onDestinationSelected = { destination -> onDestinationSelected(destination, backStackEntry) },
            onBackPress = onBackPress
        )
    }
    composable(topLevelScreens[5].destination) { backStackEntry ->
        OrdersScreen(
            context = context,
            navigationType = navigationType,
            onDestinationSelected = { destination -> onDestinationSelected(destination, backStackEntry) },
            onBackPress = onBackPress
        )
    }
}

//---------------------------------------------------------------------------

@Composable
fun processImage(
    fallbackIconRes: Int?,
    imageUrl: String?,
    isInternal: Boolean,
    internalImageComposable: @Composable (Int) -> Unit,
    externalImageComposable: @Composable (String, Int) -> Unit,
) {
    // A null fallbackIconRes falls back to R.drawable.placeholder, so every branch below always
    // has a drawable to show.
    val resolvedFallback = fallbackIconRes ?: R.drawable.placeholder
    when {
        // Branches are checked in order. A null URL always gives the fallback, even when
        // isInternal is true.
        imageUrl == null -> internalImageComposable(resolvedFallback)
        // Internal images are checked before the empty-string test, so an internal "" still goes
        // to imageStringToRes. Any name that call cannot resolve shows the fallback.
        isInternal -> {
            val resolvedId = imageStringToRes(imageUrl) ?: resolvedFallback
            internalImageComposable(resolvedId)
        }
        // Only a non-empty URL not flagged internal is loaded through the external composable,
        // which also receives the fallback id. An empty external URL falls to the else branch and
        // shows the fallback drawable.
        imageUrl.isNotEmpty() -> externalImageComposable(imageUrl, resolvedFallback)
        else -> internalImageComposable(resolvedFallback)
    }
}
