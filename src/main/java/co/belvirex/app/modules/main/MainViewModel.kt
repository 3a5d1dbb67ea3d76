package co.belvirex.app.modules.main

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import co.belvirex.app.models.app.MenuEntry
import co.belvirex.app.models.dashboard.pokos.MainToolBarState
import co.belvirex.app.models.dashboard.pokos.MainUIState
import co.belvirex.app.models.dashboard.sealeds.MenuItemHolder
import co.belvirex.app.utils.repositories.appconfig.AppConfigRepository
import co.belvirex.app.utils.repositories.appconfig.getDefaultNavScreens
import co.belvirex.app.utils.repositories.appconfig.toHomeUIState
import co.belvirex.commondomain.interfaces.AppConfigRepositoryInterface
import co.belvirex.commonuicompose.state.HomeUIState
import co.belvirex.commonuicompose.state.NavigationState
import co.belvirex.commonuicompose.ui.Screen
import co.belvirex.multiplatform.models.appconfig.AppConfig
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * State of the main screen: the navigation built from the app config (tab bar or side menu), the selected route and
 * the debug dialog.
 */
class MainViewModel(
    private val appConfigRepository: AppConfigRepositoryInterface = AppConfigRepository
) : ViewModel() {

    private val mutableUiState = MutableStateFlow(MainUIState())
    val uiState: StateFlow<MainUIState> = mutableUiState.asStateFlow()

    private val appConfigObserver = Observer<AppConfig?> { appConfig -> onAppConfig(appConfig) }

    init {
        appConfigRepository.appConfigLiveData.observeForever(appConfigObserver)
    }

    override fun onCleared() {
        appConfigRepository.appConfigLiveData.removeObserver(appConfigObserver)
        super.onCleared()
    }

    /** The screens of the navigation, in order. */
    val screens: List<Screen>
        get() = uiState.value.homeUIState?.navigationState?.screens.orEmpty()

    fun onScreenSelected(screen: Screen) {
        onRouteSelected(screen.route)
    }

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

    fun openDebugDialog(text: String) {
        mutableUiState.update { it.copy(openDebugDialog = true, debugDialogText = text) }
    }

    fun dismissDebugDialog() {
        mutableUiState.update { it.copy(openDebugDialog = false) }
    }

    private fun onAppConfig(appConfig: AppConfig?) {
        val homeUIState = appConfig?.toHomeUIState() ?: defaultHomeUIState()
        val navigationType = MainNavigationType.from(homeUIState)
        mutableUiState.update { state ->
            val firstRoute = homeUIState.navigationState.screens.firstOrNull()?.route
            val selectedRoute = state.selectedRoute
                ?.takeIf { route -> homeUIState.navigationState.screens.any { it.route == route } }
                ?: firstRoute
            state.copy(
                homeUIState = homeUIState,
                sideMenuItems = homeUIState.toSideMenuItems(),
                selectedRoute = selectedRoute,
                mainToolBarState = state.mainToolBarState.copy(
                    title = homeUIState.navigationState.screens.firstOrNull { it.route == selectedRoute }?.label,
                    showSideMenuButton = navigationType == MainNavigationType.SIDE_MENU
                )
            )
        }
    }

    private fun HomeUIState.toSideMenuItems() =
        (navigationState as? NavigationState.SideNavDrawerUIState)?.let { sideMenu ->
            sideMenu.menuScreenList.map { screen ->
                MenuItemHolder.Text(MenuEntry(screen), sideMenu.showIcons)
            }
        }.orEmpty().toImmutableList()

    private fun defaultHomeUIState() = HomeUIState(
        navigationState = NavigationState.BottomNavBarUIState(screenList = getDefaultNavScreens())
    )
}
