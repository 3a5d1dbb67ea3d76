package co.belvirex.app.dashboard.modules


internal class DashboardTabFragmentRegisterObserversClosure1x6(private val fragment: DashboardTabFragment) : (String) -> Unit {
    override fun invoke(p0: String) {
        fragment.showCollectionObserver(p0)
    }
}
