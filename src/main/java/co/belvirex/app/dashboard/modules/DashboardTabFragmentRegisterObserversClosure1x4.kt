package co.belvirex.app.dashboard.modules

import co.belvirex.commondomain.enums.ToastType

internal class DashboardTabFragmentRegisterObserversClosure1x4(private val fragment: DashboardTabFragment) : (Pair<String, ToastType>) -> Unit {
    override fun invoke(p0: Pair<String, ToastType>) {
        fragment.showToastObserver(p0)
    }
}
