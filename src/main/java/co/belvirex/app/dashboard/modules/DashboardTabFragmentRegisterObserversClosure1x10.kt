package co.belvirex.app.dashboard.modules

import co.belvirex.commondomain.customblock.ScrollEvent

internal class DashboardTabFragmentRegisterObserversClosure1x10(private val fragment: DashboardTabFragment) : (ScrollEvent) -> Unit {
    override fun invoke(p0: ScrollEvent) {
        fragment.scrollEventObserver(p0)
    }
}
