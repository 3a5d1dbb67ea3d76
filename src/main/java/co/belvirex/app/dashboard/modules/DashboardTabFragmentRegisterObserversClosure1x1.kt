package co.belvirex.app.dashboard.modules

import co.belvirex.app.dashboard.utils.pokos.DashboardBlocksState

internal class DashboardTabFragmentRegisterObserversClosure1x1(private val fragment: DashboardTabFragment) : (DashboardBlocksState) -> Unit {
    override fun invoke(p0: DashboardBlocksState) {
        fragment.blocksStateObserver(p0)
    }
}
