package co.belvirex.app.dashboard.modules

import co.belvirex.app.models.ProductWithIntentParams

internal class DashboardTabFragmentRegisterObserversClosure1x2(private val fragment: DashboardTabFragment) : (ProductWithIntentParams) -> Unit {
    override fun invoke(p0: ProductWithIntentParams) {
        fragment.showProductObserver(p0)
    }
}
