/*
 * Hands each product, with its intent parameters, unchanged to the tab fragment's
 * showProductObserver.
 */
package co.belvirex.app.dashboard.modules

import co.belvirex.app.models.ProductWithIntentParams

internal class DashboardTabProductObserver(private val fragment: DashboardTabFragment) : (ProductWithIntentParams) -> Unit {
    override fun invoke(product: ProductWithIntentParams) {
        fragment.showProductObserver(product)
    }
}
