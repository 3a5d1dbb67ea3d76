package co.belvirex.hybridpages.ui

internal class HybridPageFragmentSetupObserversClosure1x3(private val fragment: HybridPageFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.showCartObserver()
    }
}
