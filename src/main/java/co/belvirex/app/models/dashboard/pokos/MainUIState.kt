/*
 * Immutable state for the main dashboard screen, grouping home content, the debug dialog, side
 * menu, toolbar, theme colors and selected route; as a data class it compares by value.
 */
package co.belvirex.app.models.dashboard.pokos

import co.belvirex.app.models.dashboard.sealeds.MenuItemHolder
import co.belvirex.commondomain.pokos.CountrySpinnerState
import co.belvirex.commonuicompose.state.HomeUIState
import co.belvirex.multiplatform.models.components.specifications.Colors
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

public data class MainUIState(
    val homeUIState: HomeUIState? = null,
    val openDebugDialog: Boolean = false,
    val debugDialogText: String? = null,
    val sideMenuItems: ImmutableList<MenuItemHolder> = listOf<MenuItemHolder>().toImmutableList(),
    val toolbarCountrySpinner: CountrySpinnerState? = null,
    val mainToolBarState: MainToolBarState = MainToolBarState(),
    val themeColors: Colors.ThemeColors? = null,
    val selectedRoute: String? = null
)
