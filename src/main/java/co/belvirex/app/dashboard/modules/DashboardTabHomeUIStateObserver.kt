/*
 * Hands each home UI state to the tab fragment's homeUIStateObserver, keeping the fragment for as
 * long as this observer is kept.
 */
package co.belvirex.app.dashboard.modules

import co.belvirex.commonuicompose.state.HomeUIState

internal class DashboardTabHomeUIStateObserver(private val fragment: DashboardTabFragment) : (HomeUIState) -> Unit {
    override fun invoke(homeUIState: HomeUIState) {
        fragment.homeUIStateObserver(homeUIState)
    }
}
