/*
 * Keeps the main screen's state in one StateFlow of MainUIState, and every action replaces it with
 * an updated copy. The app config repository's LiveData feeds onAppConfig, which builds the
 * navigation, side-menu rows, toolbar country picker and a still-valid selected route. The cart
 * LiveData feeds the toolbar's item count. Both LiveData sources are observed forever from init
 * and released in onCleared. Route selection, country switching and the debug dialog update the
 * same flow. checkLaunchPopUps, called by the screen, picks at most one launch pop-up, sends it
 * through a single-shot event and records in preferences when it was shown.
 */
package co.belvirex.app.modules.main

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.app.MenuEntry
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.dashboard.pokos.MainToolBarState
import co.belvirex.app.models.dashboard.pokos.MainUIState
import co.belvirex.app.models.dashboard.sealeds.LaunchPopUp
import co.belvirex.app.models.dashboard.sealeds.MenuItemHolder
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.pokos.AbandonedDialogData
import co.belvirex.app.utils.repositories.appconfig.AppConfigRepository
import co.belvirex.app.utils.repositories.appconfig.getDefaultNavScreens
import co.belvirex.app.utils.repositories.appconfig.toHomeUIState
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.commondomain.pokos.CountrySpinnerState
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commondomain.interfaces.AppConfigRepositoryInterface
import co.belvirex.commonuicompose.state.HomeUIState
import co.belvirex.commonuicompose.state.NavigationState
import co.belvirex.commonuicompose.ui.Screen
import co.belvirex.multiplatform.models.appconfig.AppConfig
import co.belvirex.multiplatform.models.appconfig.NavItemConfig
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.joda.time.LocalDateTime

/**
 * State of the main screen: the navigation built from the app config (tab bar or side menu), the selected route and
 * the debug dialog.
 */
class MainViewModel(
    private val appConfigRepository: AppConfigRepositoryInterface = AppConfigRepository
) : ViewModel() {

    /**
     * Only this view model writes the state, and each change goes through update with a copy, so
     * changes from the observers and from callers are applied one at a time without losing each
     * other.
     */
    private val mutableUiState = MutableStateFlow(MainUIState())
    val uiState: StateFlow<MainUIState> = mutableUiState.asStateFlow()

    private val appConfigObserver = Observer<AppConfig?> { appConfig -> onAppConfig(appConfig) }

    /** The pop-up the main screen shows as the app launches, at most one a launch. */
    val launchPopUpEvent = SingleLiveEvent<LaunchPopUp>()

    /**
     * Shows the sum of the item counts, not the number of lines: two lines with counts 2 and 3
     * give 5, and a null list gives 0.
     */
    private val cartObserver = Observer<List<CartItem>?> { items ->
        mutableUiState.update { it.copy(mainToolBarState = it.mainToolBarState.copy(cartItemsCount = items.orEmpty().sumOf { item -> item.count })) }
    }

    /**
     * A view model has no lifecycle owner, so both sources are observed forever; an observer added
     * to a LiveData that already holds a value receives that value at once.
     */
    init {
        appConfigRepository.appConfigLiveData.observeForever(appConfigObserver)
        CartRepository.cartItemsLiveData.observeForever(cartObserver)
    }

    /**
     * Both observers must be removed here, or the repositories' LiveData would keep referencing
     * this view model after it is cleared.
     */
    override fun onCleared() {
        appConfigRepository.appConfigLiveData.removeObserver(appConfigObserver)
        CartRepository.cartItemsLiveData.removeObserver(cartObserver)
        super.onCleared()
    }

    /** The screens of the navigation, in order. */
    val screens: List<Screen>
        get() = uiState.value.homeUIState?.navigationState?.screens.orEmpty()

    fun onScreenSelected(screen: Screen) {
        onRouteSelected(screen.route)
    }

    /**
     * The toolbar title becomes the label of the screen with that route; a route that is not among
     * the screens is still stored as selected but leaves the title null.
     */
    fun onRouteSelected(route: String) {
        mutableUiState.update { state ->
            state.copy(
                selectedRoute = route,
                mainToolBarState = state.mainToolBarState.copy(
                    title = state.homeUIState?.navigationState?.screens?.firstOrNull { it.route == route }?.label
                )
            )
        }
    }

    /** The currency of the shop's country at [position] of the country picker, to confirm before switching. */
    fun currencyOfCountry(position: Int): String? = ShopifyStoreRepository.shop?.supportedCountries?.getOrNull(position)?.currencyCode

    /**
     * Switches the market and currency to the shop's country at [position]; the cart is made again in that market, so
     * its prices follow.
     */
    fun onCountrySelected(position: Int) {
        // Nothing happens when no shop is loaded or the position is outside the country list.
        val country = ShopifyStoreRepository.shop?.supportedCountries?.getOrNull(position) ?: return
        MultiCurrencyRepository.setCurrentSelectedCountry(country)
        // Rebuilds the side menu so its country row shows the new selection, keeping the old rows
        // while no home state is loaded; the toolbar picker is refreshed only if it is already
        // shown.
        mutableUiState.update { state ->
            state.copy(
                sideMenuItems = state.homeUIState?.toSideMenuItems() ?: state.sideMenuItems,
                toolbarCountrySpinner = state.toolbarCountrySpinner?.let { countrySpinnerState() }
            )
        }
        // The checkout is dropped and rebuilt from the cart so that it is created in the new
        // market; if the rebuild fails, the error is caught and the checkout stays cleared.
        viewModelScope.launch {
            CheckoutRepository.clear()
            runCatching { CheckoutRepository.updateCheckoutItems(CartRepository.getCartItems()) }
        }
    }

    /**
     * Picks the launch pop-up: the push-permission prompt once, while notifications are not allowed; else the
     * abandoned-cart reminder when the cart still holds items from an earlier visit, at most once a day; else contact
     * sharing, once, where the referral program presents itself; else the SMS opt-in until the shopper signs up, again
     * when its frequency's days have passed since they closed it.
     */
    fun checkLaunchPopUps(notificationsAllowed: Boolean, pushTitle: String, abandonedDialogData: (Int) -> AbandonedDialogData) {
        val preferences = PreferencesHelper.getInstance()
        val cartCount = CartRepository.getCartItems().sumOf { it.count }
        // A missing or unreadable timestamp counts as 0, so on the first launch with items in the
        // cart the reminder is always old enough to show.
        val abandonedShownAt = preferences.getString(KEY_ABANDONED_SHOWN_AT)?.toLongOrNull() ?: 0L
        val now = System.currentTimeMillis()
        // The branches are checked in priority order, and only the first that matches is shown.
        val popUp = when {
            // Only whether the key is present counts; the time stored under it is never read back.
            !notificationsAllowed && preferences.getString(KEY_PUSH_ENGAGEMENT_SHOWN) == null -> {
                preferences.putString(KEY_PUSH_ENGAGEMENT_SHOWN, now.toString())
                LaunchPopUp.PushNotificationPermission(pushTitle)
            }
            // Example: shown at time t and checked at t + 86,400,000 ms, so it is due again; one
            // millisecond earlier it is skipped and the later branches are tried.
            cartCount > 0 && now - abandonedShownAt >= ABANDONED_INTERVAL_MILLIS -> {
                preferences.putString(KEY_ABANDONED_SHOWN_AT, now.toString())
                LaunchPopUp.Abandoned(abandonedDialogData(cartCount))
            }
            BelvirexBaseApplication.instance.referralFeature.contactSharingAutoPresentHelper.shouldAutoPresentContactSharing(true) -> LaunchPopUp.ContactSharing
            isSmsOptInDue(preferences) -> LaunchPopUp.SmsOptIn
            else -> null
        }
        // Nothing is sent when no pop-up is due; the preference writes above happen as soon as a
        // branch is picked, whether or not anyone observes the event.
        popUp?.let { launchPopUpEvent.value = it }
    }

    private fun isSmsOptInDue(preferences: PreferencesHelper): Boolean {
        val smsOptIn = BelvirexBaseApplication.instance.smsOptInFeature.smsOptInRepository
        // Never due while the feature is off or the shopper has already opted in; due at once if
        // they never closed it.
        if (!smsOptIn.isEnabled() || preferences.hasAlreadyOptedInToSMS) return false
        val closedAt = preferences.smsOptInCloseDate?.let(LocalDateTime::parse) ?: return true
        // Due once the close time plus the frequency in days is not after now: closed 7 days ago
        // with a frequency of 7 is due, closed 6 days ago is not, and no frequency means never
        // again.
        return smsOptIn.getFrequency()?.let { days -> !closedAt.plusDays(days).isAfter(LocalDateTime()) } ?: false
    }

    fun openDebugDialog(text: String) {
        mutableUiState.update { it.copy(openDebugDialog = true, debugDialogText = text) }
    }

    fun dismissDebugDialog() {
        // Keeps the last text; only the flag closes the dialog.
        mutableUiState.update { it.copy(openDebugDialog = false) }
    }

    private fun onAppConfig(appConfig: AppConfig?) {
        // A null config falls back to a bottom bar with the default screens.
        val homeUIState = appConfig?.toHomeUIState() ?: defaultHomeUIState()
        val navigationType = MainNavigationType.from(homeUIState)
        mutableUiState.update { state ->
            val firstRoute = homeUIState.navigationState.screens.firstOrNull()?.route
            // The previous route survives a config change only if the new screens still contain
            // it; otherwise the first screen is selected, or none when there are no screens.
            val selectedRoute = state.selectedRoute
                ?.takeIf { route -> homeUIState.navigationState.screens.any { it.route == route } }
                ?: firstRoute
            // The toolbar country picker exists only when the title bar puts a country picker at
            // its start or end; otherwise it is null, and onCountrySelected then leaves it null.
            state.copy(
                homeUIState = homeUIState,
                sideMenuItems = homeUIState.toSideMenuItems(),
                toolbarCountrySpinner = homeUIState.titleBarState
                    ?.takeIf { it.navItemStart is NavItemConfig.NavItemCountryPicker || it.navItemEnd is NavItemConfig.NavItemCountryPicker }
                    ?.let { countrySpinnerState() },
                selectedRoute = selectedRoute,
                mainToolBarState = state.mainToolBarState.copy(
                    title = homeUIState.navigationState.screens.firstOrNull { it.route == selectedRoute }?.label,
                    showSideMenuButton = navigationType == MainNavigationType.SIDE_MENU
                )
            )
        }
    }

    /**
     * Only a side drawer has menu rows, and any other navigation gives an empty list. The country
     * row goes after the screens, and only when there is more than one country: 3 countries add
     * it, 1 does not.
     */
    private fun HomeUIState.toSideMenuItems() =
        (navigationState as? NavigationState.SideNavDrawerUIState)?.let { sideMenu ->
            sideMenu.menuScreenList.map { screen ->
                MenuItemHolder.Text(MenuEntry(screen), sideMenu.showIcons)
            } + listOfNotNull(countrySpinnerState().takeIf { it.options.size > 1 }?.let { MenuItemHolder.CountrySpinner(it.selectedPosition, it.options) })
        }.orEmpty().toImmutableList()

    /** The shop's countries as picker options ("CA (CAD $)"), the current market selected. */
    private fun countrySpinnerState(): CountrySpinnerState {
        val countries = ShopifyStoreRepository.shop?.supportedCountries.orEmpty()
        val selected = MultiCurrencyRepository.getCurrentSelectedCountry()?.countryCode
        return CountrySpinnerState(
            options = countries.map { "${it.countryCode} (${it.currencyCode} ${it.currencySymbol})" },
            selectedPosition = countries.indexOfFirst { it.countryCode == selected }.coerceAtLeast(0)
        )
    }

    private fun defaultHomeUIState() = HomeUIState(
        navigationState = NavigationState.BottomNavBarUIState(screenList = getDefaultNavScreens())
    )

    /**
     * Both keys hold a time in milliseconds stored as text, written by checkLaunchPopUps.
     */
    private companion object {
        const val KEY_PUSH_ENGAGEMENT_SHOWN = "push_engagement_shown_at"
        const val KEY_ABANDONED_SHOWN_AT = "abandoned_cart_shown_at"
        // 24 hours: 24 × 60 × 60 × 1000 = 86,400,000 ms.
        const val ABANDONED_INTERVAL_MILLIS = 24 * 60 * 60 * 1000L
    }
}
