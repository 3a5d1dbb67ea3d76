/*
 * Hosts the main screen. Compose draws a title bar with either a bottom tab bar or a modal side
 * drawer, and a single FragmentContainerView created in onCreate holds the fragment of the
 * selected top-level route. UI callbacks send selections to MainViewModel. Its uiState carries
 * selectedRoute back, and MainScreen's LaunchedEffect then calls showRoute, which swaps the
 * fragment and records shownRoute so it survives recreation. On first creation the activity opens
 * any screen named in the incoming intent and asks the view model which launch pop-ups to show;
 * those arrive through launchPopUpEvent and are handled by showLaunchPopUp.
 */
package co.belvirex.app

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.models.dashboard.pokos.MainUIState
import co.belvirex.app.models.dashboard.sealeds.LaunchPopUp
import co.belvirex.app.models.dashboard.sealeds.MenuItemHolder
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.modules.main.MainMenuAdapter
import co.belvirex.app.modules.main.MainNavigationType
import co.belvirex.app.modules.main.MainTitleBar
import co.belvirex.app.modules.main.MainViewModel
import co.belvirex.app.modules.webview.WebViewActivity
import co.belvirex.app.utils.dialogs.CurrencyConfirmationDialog
import co.belvirex.app.utils.dialogs.PushEngagementDialog
import co.belvirex.app.utils.enums.MainFragmentRoute
import co.belvirex.app.utils.enums.resolveMainFragmentRoute
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.app.utils.pokos.AbandonedDialogData
import co.belvirex.commondomain.navigation.NavRoutes
import co.belvirex.commondomain.utils.DestinationProcessor
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commonui.extensions.activity.showWarningSnackbar
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.commondomain.enums.storelocator.StoreSelectionMode
import co.belvirex.commonuicompose.components.BelvirexBottomNavigationBar
import co.belvirex.commonuicompose.components.BelvirexModalDrawerSheet
import co.belvirex.commonuicompose.components.BelvirexModalNavigationDrawer
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.commonuicompose.ui.Screen
import co.belvirex.multiplatform.models.appconfig.NavItemConfig
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import kotlinx.coroutines.launch

/**
 * The main screen: its navigation (bottom tab bar or side menu) comes from the app config, and each top-level screen
 * is the fragment its route names ([co.belvirex.app.utils.enums.MainFragmentRoute]). A route whose fragment is not in
 * the build shows nothing. Web, product and collection routes open their own screens.
 */
class MainActivity : BaseActivity() {

    /**
     * Scoped to this activity, so it survives configuration changes. Selections are handed to it
     * rather than shown directly: the container changes only when its uiState reports a new
     * selectedRoute.
     */
    private val viewModel: MainViewModel by viewModels()

    /**
     * Created once per activity instance with a fixed id, so supportFragmentManager can find and
     * replace fragments in it. MainScreen reuses this same view in whichever layout is active
     * instead of making a new container.
     */
    private lateinit var fragmentContainer: FragmentContainerView

    /**
     * Route whose fragment was last committed. It is null before the first route is shown and is
     * restored from the saved Bundle, so showRoute can skip rebuilding the same screen.
     */
    private var shownRoute: String? = null

    /** The rows of the side menu. */
    val sideMenuAdapter = MainMenuAdapter()

    /**
     * Registered as a field so it exists before the activity starts, as the Activity Result API
     * requires. The result callback is empty, so the outcome of the permission prompt is not acted
     * on here.
     */
    private val requestNotificationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id must be set before any transaction targets R.id.main_fragment_container. It is
        // also the id that currentFragment looks up.
        fragmentContainer = FragmentContainerView(this).apply { id = R.id.main_fragment_container }
        // Null on a fresh launch, so the first selectedRoute always commits a fragment.
        shownRoute = savedInstanceState?.getString(SHOWN_ROUTE)

        // collectAsState recomposes MainScreen each time the view model emits a new MainUIState.
        setContent {
            val uiState by viewModel.uiState.collectAsState()
            MainScreen(
                mainUiState = uiState,
                fragmentContainer = fragmentContainer,
                onScreenSelected = ::onScreenSelected,
                onShowRoute = ::showRoute,
                onDebugDialogDismiss = viewModel::dismissDebugDialog,
                sideMenuAdapter = sideMenuAdapter,
                onMenuItemClicked = ::onMenuItemClicked,
                onTitleBarItemClicked = ::onTitleBarItemClicked,
                onCountrySelected = ::onCountrySelected,
            )
        }

        // Listens for a fragment result under the same key that is used as the tag when
        // PushEngagementDialog is shown. The listener is tied to this activity's lifecycle.
        supportFragmentManager.setFragmentResultListener(PUSH_ENGAGEMENT_REQUEST, this) { _, result ->
            if (result.getBoolean(PUSH_ENGAGEMENT_ACCEPTED) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestNotificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
        // Observed with this activity as owner, so pop-ups are delivered only while the activity
        // is at least started.
        viewModel.launchPopUpEvent.observe(this, ::showLaunchPopUp)

        // Only on a fresh start. After recreation the intent has already been handled and the
        // pop-ups already checked, so repeating this would reopen screens and dialogs.
        if (savedInstanceState == null) {
            openNextScreen(intent)
            // The view model receives the notification state, the localized push prompt title and
            // a builder for the abandoned-cart text. Given a count of 3, the builder formats
            // abandoned_cart_message with 3.
            viewModel.checkLaunchPopUps(
                notificationsAllowed(),
                getString(R.string.push_engagement_title, getString(R.string.app_name))
            ) { count ->
                AbandonedDialogData(getString(R.string.abandoned_cart_title), getString(R.string.abandoned_cart_message, count))
            }
        }
    }

    /**
     * On API 33+ this asks whether the runtime permission is granted. Older versions have no such
     * permission, so it falls back to whether notifications are enabled for the app.
     */
    private fun notificationsAllowed(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        } else {
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        }

    private fun showLaunchPopUp(popUp: LaunchPopUp) {
        // For Abandoned, the message and discount code are joined with a newline and a null part
        // is dropped: a message with no code gives just the message line. The positive button
        // opens the cart with the automatic source; the negative button does nothing beyond
        // closing.
        when (popUp) {
            is LaunchPopUp.PushNotificationPermission ->
                PushEngagementDialog.newInstance(popUp.titleText).show(supportFragmentManager, PUSH_ENGAGEMENT_REQUEST)
            is LaunchPopUp.Abandoned -> DialogHelper.showAlertDialog(
                activity = this,
                title = popUp.dialogData.title,
                message = listOfNotNull(popUp.dialogData.message, popUp.dialogData.discountCode).joinToString("\n"),
                positiveButtonText = R.string.abandoned_cart_view,
                negativeButtonText = R.string.push_engagement_decline,
                positiveButtonAction = { CartNavigator.openCartFromSource(this, CartViewSource.automatic) },
                negativeButtonAction = {},
                isCancelable = true
            )
            // Goes through safeStartActivity, so if the referral activity is not in the build
            // nothing opens and the failure is only logged.
            LaunchPopUp.ContactSharing -> safeStartActivity(AddressableActivities.REFERRAL_ACTIVITY.getIntentFor(packageName))
            // Started for a result with SMS_OPT_IN_REQUEST, the code that onActivityResult checks
            // for.
            LaunchPopUp.SmsOptIn -> BelvirexBaseApplication.instance.smsOptInFeature.smsOptInNavigator.navigateToSmsOptInActivity(this, SMS_OPT_IN_REQUEST)
        }
    }

    /**
     * Kept because that navigator passes a request code instead of using the Activity Result API.
     */
    @Deprecated("The SMS opt-in navigator starts its screen for a result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Shows a warning only when the result comes back under SMS_OPT_IN_REQUEST carrying
        // UNSUPPORTED_COUNTRY_MESSAGE. Any other request, or a missing extra, shows nothing
        // whatever resultCode is.
        data?.getStringExtra(UNSUPPORTED_COUNTRY_MESSAGE)?.takeIf { requestCode == SMS_OPT_IN_REQUEST }?.let(::showWarningSnackbar)
    }

    /**
     * Runs when an existing instance receives a new intent. Only the target screen is opened;
     * launch pop-ups are not checked again.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openNextScreen(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate so a recreated activity knows which route its container already
        // shows.
        outState.putString(SHOWN_ROUTE, shownRoute)
    }

    /** The fragment showing the selected top-level screen, if any. */
    val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.main_fragment_container)

    /**
     * Web, product and collection routes that carry a query string start their own activities and
     * leave the selection unchanged. Every other screen is handed to the view model, and the
     * container changes only through selectedRoute.
     */
    private fun onScreenSelected(screen: Screen) {
        when {
            // The '?' is part of each prefix, so a bare route is not matched here. With
            // NavRoutes.products as P, "P?id=42" opens product 42, while plain "P" goes to the
            // view model.
            screen.route.startsWith("${NavRoutes.webView}?") ||
                screen.route.startsWith("${NavRoutes.products}?") ||
                screen.route.startsWith("${NavRoutes.collections}?") -> openRoute(screen.route)
            else -> viewModel.onScreenSelected(screen)
        }
    }

    /**
     * A text row selects its entry's screen; a row with no entry or no screen does nothing. The
     * country spinner row starts the currency confirmation for its selected position.
     */
    private fun onMenuItemClicked(menuItemHolder: MenuItemHolder) {
        when (menuItemHolder) {
            is MenuItemHolder.Text -> menuItemHolder.menuEntry?.screen?.let(::onScreenSelected)
            is MenuItemHolder.CountrySpinner -> onCountrySelected(menuItemHolder.selectedPosition)
        }
    }

    /** A title bar item: a configured destination, or the cart. */
    private fun onTitleBarItemClicked(item: NavItemConfig) {
        // The cart icon opens the cart. An icon with a destination is turned into a route: one
        // with '?' opens its own screen, and a plain one is selected through the view model. An
        // icon without a destination, or any other item type, does nothing.
        when (item) {
            is NavItemConfig.NavItemCart -> CartNavigator.openCartFromSource(this, CartViewSource.icon)
            is NavItemConfig.NavItemIcon -> item.destination?.let { DestinationProcessor(it).toRoute() }?.let { route ->
                if (route.contains('?')) openRoute(route) else viewModel.onRouteSelected(route)
            }
            else -> Unit
        }
    }

    /** Another country picked in the side menu or title bar: switches market and currency once the user confirms. */
    private fun onCountrySelected(position: Int) {
        // Returns quietly when the view model has no currency for this position, so no dialog
        // appears.
        val currency = viewModel.currencyOfCountry(position) ?: return
        // One callback switches the country in the view model. The other only rebinds every side
        // menu row from the adapter's unchanged items.
        CurrencyConfirmationDialog(
            currency,
            { viewModel.onCountrySelected(position) },
            { sideMenuAdapter.notifyDataSetChanged() }
        ).showDialog(this)
    }

    /**
     * Shows the fragment of [route] in the main container, or an empty container when the route has no fragment in
     * this build.
     */
    private fun showRoute(route: String) {
        // Skips work only when the same route is shown and its fragment's view is still attached.
        // If the fragment was removed or its view detached, the same route is rebuilt.
        if (route == shownRoute && currentFragment?.view?.parent != null) return
        // Recorded before committing, including for routes that have no fragment.
        shownRoute = route
        val fragment = createFragment(route)
        val transaction = supportFragmentManager.beginTransaction()
        if (fragment != null) {
            // replace removes whatever fragment is in the container and tags the new one with its
            // route.
            transaction.replace(R.id.main_fragment_container, fragment, route)
        } else {
            // A route with no fragment clears the container instead of leaving the previous screen
            // visible.
            currentFragment?.let { transaction.remove(it) }
        }
        // Allows the commit even after the state has been saved, where a plain commit would throw.
        // Such a change may not survive recreation.
        transaction.commitAllowingStateLoss()
    }

    private fun createFragment(route: String): Fragment? {
        // Routes the resolver does not recognise give no fragment, which showRoute turns into an
        // empty container.
        val resolved = resolveMainFragmentRoute(route) ?: return null
        // The store-locations screen comes from the store locator feature, with all stores
        // selectable, instead of being created from a class name.
        if (resolved.mainFragmentRoute == MainFragmentRoute.StoreLocations) {
            return BelvirexBaseApplication.instance.storeLocatorFeature.getStoreLocatorFragment(StoreSelectionMode.ALL_STORES)
        }
        // Other screens are created by class name through the fragment factory, so the class only
        // has to exist at runtime. Each key/value pair of resolved.arguments is put into the
        // fragment's arguments as a string.
        return try {
            supportFragmentManager.fragmentFactory
                .instantiate(classLoader, resolved.mainFragmentRoute.fragmentClassName)
                .apply {
                    arguments = Bundle().apply {
                        resolved.arguments.forEach { (key, value) -> putString(key, value) }
                    }
                }
        } catch (e: Exception) {
            // The feature that holds this screen is not in the build.
            LogHelper.logError(LogHelper.getTAG(this), "No screen for route $route: ${e.message}", null)
            // Any exception, not only a missing class, yields null, so the container is emptied
            // instead of the activity crashing.
            null
        }
    }

    /** Opens a route that is a screen of its own (web page, product, collection). */
    private fun openRoute(route: String) {
        // Everything after the first '?', or an empty string if there is none.
        val query = route.substringAfter('?', "")
        // Splits the query into name/value pairs: "id=42&x=1" gives id→"42" and x→"1". A part
        // without '=' maps to an empty value, and a repeated name keeps its last value. Only the
        // web url is decoded below.
        val parameters = query.split('&').associate { it.substringBefore('=') to it.substringAfter('=', "") }
        when {
            // The url is decoded before opening, so "%2F" becomes "/". Without a url parameter
            // nothing opens.
            route.startsWith(NavRoutes.webView) -> parameters["url"]?.let { openUrl(Uri.decode(it)) }
            // Product and collection routes open only when an id parameter is present. Both report
            // push_notification_direct as their view source.
            route.startsWith(NavRoutes.products) -> parameters["id"]?.let {
                safeStartActivity(
                    ProductDetailsNavigator.getProductDetailsActivityIntent(
                        packageName, ProductViewSource.push_notification_direct, productId = it
                    )
                )
            }
            route.startsWith(NavRoutes.collections) -> parameters["id"]?.let {
                safeStartActivity(
                    ProductsListNavigator().getProductsListActivityIntent(
                        packageName, CollectionViewSource.push_notification_direct, collectionId = it
                    )
                )
            }
        }
    }

    /**
     * Opens the in-app web view, passing the url and showPageTitle=true as extras.
     */
    private fun openUrl(url: String) {
        safeStartActivity(
            Intent(this, WebViewActivity::class.java)
                .putExtra("url", url)
                .putExtra("showPageTitle", true)
        )
    }

    /** Opens the screen the splash asked for (deep link or push notification), if any. */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun openNextScreen(intent: Intent?) {
        // The next-screen data is a serialized HashMap of strings. A missing extra, or one of
        // another type, means there is nothing to open.
        val data = intent?.getSerializableExtra(MainNavigator.NEXT_SCREEN_DATA) as? HashMap<String, String?> ?: return
        val productId = data["product_id"]
        val variantId = data["variant_id"]
        val collectionId = data["collection_id"]
        val collectionHandle = data["collectionHandle"]
        val url = data["url"]
        val route = data[MainNavigator.ROUTE]
        // Branches are tried in order and only the first match opens. A route wins over product,
        // collection, url and cart keys, and a product or variant id wins over collection keys:
        // data with both product_id and url opens only the product.
        when {
            // My Rewards is a screen of its own, not a fragment of the main screen
            route == NavRoutes.loyalty -> safeStartActivity(Intent().setClassName(packageName, MY_REWARDS_ACTIVITY))
            route == NavRoutes.subscriptions -> safeStartActivity(Intent().setClassName(packageName, SUBSCRIPTIONS_ACTIVITY))
            // A route with '?' opens its own screen; a plain route is selected through the view
            // model like a tab.
            route != null -> if (route.contains('?')) openRoute(route) else viewModel.onRouteSelected(route)
            productId != null || variantId != null -> safeStartActivity(
                ProductDetailsNavigator.getProductDetailsActivityIntent(
                    packageName, ProductViewSource.push_notification_direct,
                    productId = productId, variantId = variantId
                )
            )
            collectionId != null || collectionHandle != null -> safeStartActivity(
                ProductsListNavigator().getProductsListActivityIntent(
                    packageName, CollectionViewSource.push_notification_direct,
                    collectionId = collectionId, collectionHandle = collectionHandle
                )
            )
            // A blank url counts as absent.
            !url.isNullOrBlank() -> openUrl(url)
            // String?.toBoolean is true only for "true" in any letter case. Null or any other text
            // opens nothing.
            data["showCart"].toBoolean() -> safeStartActivity(
                CartNavigator.getCartActivityIntent(packageName)
                    .putExtra("Cart View Source", CartViewSource.automatic)
            )
        }
    }

    /**
     * Catches only ActivityNotFoundException and logs it, so a screen missing from the build fails
     * quietly. Other exceptions from startActivity still propagate.
     */
    private fun safeStartActivity(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogHelper.logError(LogHelper.getTAG(this), e.message, e)
        }
    }

    companion object {
        private const val SHOWN_ROUTE = "shown_route"
        /**
         * Fully qualified class names used with Intent.setClassName in openNextScreen.
         */
        private const val MY_REWARDS_ACTIVITY = "co.belvirex.app.loyalty.modules.myrewards.MyRewardsActivity"
        private const val SUBSCRIPTIONS_ACTIVITY = "co.belvirex.app.subscriptions.modules.subscriptions.SubscriptionsActivity"
        private const val PUSH_ENGAGEMENT_REQUEST = "push_engagement_request"
        private const val PUSH_ENGAGEMENT_ACCEPTED = "push_engagement_accepted"
        /**
         * Request code that onActivityResult matches against the SMS opt-in result.
         */
        private const val SMS_OPT_IN_REQUEST = 1074
        private const val UNSUPPORTED_COUNTRY_MESSAGE = "unsupported_country_message"
    }
}

/**
 * Draws everything from MainUIState and reports actions through callbacks. Each time selectedRoute
 * changes, the route is shown through onShowRoute. Once homeUIState is loaded, either layout is
 * drawn around the shared container.
 */
@Composable
private fun MainScreen(
    mainUiState: MainUIState,
    fragmentContainer: FragmentContainerView,
    onScreenSelected: (Screen) -> Unit,
    onShowRoute: (String) -> Unit,
    onDebugDialogDismiss: () -> Unit,
    sideMenuAdapter: MainMenuAdapter,
    onMenuItemClicked: (MenuItemHolder) -> Unit,
    onTitleBarItemClicked: (NavItemConfig) -> Unit,
    onCountrySelected: (Int) -> Unit,
) {
    val homeUIState = mainUiState.homeUIState
    val selectedRoute = mainUiState.selectedRoute
    // Keyed on selectedRoute, so it runs once per change of route rather than on every
    // recomposition. A null route shows nothing.
    LaunchedEffect(selectedRoute) {
        selectedRoute?.let(onShowRoute)
    }
    // Until homeUIState arrives, only an empty full-size box is drawn: no title bar, navigation or
    // fragment container.
    if (homeUIState == null) {
        Box(modifier = Modifier.fillMaxSize())
        return
    }
    val screens = homeUIState.navigationState.screens
    val title = mainUiState.mainToolBarState.title.orEmpty()
    // A View can have only one parent, so the factory detaches the container from any previous
    // parent before AndroidView adds it. Adding a view that still has a parent would throw.
    val content: @Composable (Modifier) -> Unit = { modifier ->
        AndroidView(
            // The one container moves between the tab bar and the side menu layouts
            factory = { fragmentContainer.apply { (parent as? ViewGroup)?.removeView(this) } },
            modifier = modifier.fillMaxSize(),
        )
    }

    BelvirexTheme(components = homeUIState.themeComponents) {
        // The layout type is read from homeUIState on each recomposition. Switching type replaces
        // the tree, and content re-adds the container.
        when (MainNavigationType.from(homeUIState)) {
            // In the tab layout the bottom bar highlights selectedRoute, or nothing when it is
            // null.
            MainNavigationType.BOTTOM_TABS -> Scaffold(
                topBar = {
                    MainTitleBar(
                        homeUIState.titleBarState, title, mainUiState.mainToolBarState.cartItemsCount,
                        mainUiState.toolbarCountrySpinner, onTitleBarItemClicked, onCountrySelected,
                    )
                },
                bottomBar = {
                    BelvirexBottomNavigationBar(
                        topLevelScreens = screens,
                        selectedDestination = selectedRoute.orEmpty(),
                        onClick = onScreenSelected,
                    )
                },
            ) { innerPadding ->
                content(Modifier.padding(innerPadding))
            }

            MainNavigationType.SIDE_MENU -> {
                // Drawer state and scope are remembered only inside this branch, so leaving the
                // side-menu layout and returning starts with the drawer closed.
                val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
                val scope = rememberCoroutineScope()
                // drawerContent reassigns the adapter's click handler on each composition so that
                // it closes this drawer. Text rows close it; the country spinner row leaves it
                // open.
                BelvirexModalNavigationDrawer(
                    drawerState = drawerState,
                    drawerContent = {
                        sideMenuAdapter.onItemClicked = { item ->
                            if (item is MenuItemHolder.Text) scope.launch { drawerState.close() }
                            onMenuItemClicked(item)
                        }
                        BelvirexModalDrawerSheet {
                            // The RecyclerView is built once; update hands the current
                            // sideMenuItems to the adapter whenever it runs.
                            AndroidView(
                                factory = { context ->
                                    RecyclerView(context).apply {
                                        layoutManager = LinearLayoutManager(context)
                                        adapter = sideMenuAdapter
                                    }
                                },
                                update = { sideMenuAdapter.items = mainUiState.sideMenuItems },
                            )
                        }
                    },
                    content = {
                        Scaffold(
                            topBar = {
                                MainTitleBar(
                                    homeUIState.titleBarState, title, mainUiState.mainToolBarState.cartItemsCount,
                                    mainUiState.toolbarCountrySpinner, onTitleBarItemClicked, onCountrySelected,
                                    onSideMenuClicked = { scope.launch { drawerState.open() } },
                                )
                            },
                        ) { innerPadding ->
                            content(Modifier.padding(innerPadding))
                        }
                    },
                )
            }
        }
        // Drawn inside the theme after either layout, so the debug dialog can appear over both.
        DebugDialog(mainUiState = mainUiState, onDialogDismiss = onDebugDialogDismiss)
    }
}

/**
 * Shown only while openDebugDialog is true. Both buttons end by calling onDialogDismiss; Copy
 * first puts the text on the clipboard, or an empty string when the text is null.
 */
@Composable
private fun DebugDialog(
    mainUiState: MainUIState,
    onDialogDismiss: () -> Unit,
) {
    if (mainUiState.openDebugDialog) {
        val dialogText = mainUiState.debugDialogText.orEmpty()
        val clipboardManager = LocalClipboardManager.current
        // Keyed on the callback, so the same lambda is kept across recompositions until
        // onDialogDismiss changes.
        val onDismissDebugDialog = remember(onDialogDismiss) { { onDialogDismiss() } }
        AlertDialog(
            onDismissRequest = onDismissDebugDialog,
            confirmButton = {
                TextButton(
                    onClick = {
                        clipboardManager.setText(AnnotatedString(dialogText))
                        onDialogDismiss()
                    }
                ) { Text("Copy") }
            },
            dismissButton = {
                val onClickCallback = remember(onDialogDismiss) { { onDialogDismiss() } }
                TextButton(onClick = onClickCallback) { Text("Dismiss") }
            },
            title = { Text("DEBUG BANNER") },
            text = { Text(dialogText) }
        )
    }
}
