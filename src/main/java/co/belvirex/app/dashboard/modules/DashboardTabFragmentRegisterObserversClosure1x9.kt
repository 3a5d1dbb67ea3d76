package co.belvirex.app.dashboard.modules

import co.belvirex.commonuicompose.state.HomeUIState

internal class DashboardTabFragmentRegisterObserversClosure1x9(private val fragment: DashboardTabFragment) : (HomeUIState) -> Unit {
    override fun invoke(p0: HomeUIState) {
        fragment.homeUIStateObserver(p0)
    }
}
