package co.belvirex.app.dashboard.modules


internal class DashboardTabFragmentRegisterObserversClosure1x5(private val fragment: DashboardTabFragment) : () -> Unit {
    override fun invoke() {
        fragment.showGatedLoginDialogObserver()
    }
}
