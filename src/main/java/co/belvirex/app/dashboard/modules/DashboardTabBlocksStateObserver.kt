/*
 * Forwards each blocks state to the tab fragment's blocksStateObserver, so the fragment can be
 * used as a plain function observer.
 */
package co.belvirex.app.dashboard.modules

import co.belvirex.app.dashboard.utils.pokos.DashboardBlocksState

internal class DashboardTabBlocksStateObserver(private val fragment: DashboardTabFragment) : (DashboardBlocksState) -> Unit {
    override fun invoke(blocksState: DashboardBlocksState) {
        fragment.blocksStateObserver(blocksState)
    }
}
