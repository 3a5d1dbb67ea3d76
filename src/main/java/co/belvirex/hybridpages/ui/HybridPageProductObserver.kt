/*
 * Forwards each product, together with its intent parameters, to the fragment's
 * showProductObserver method.
 */
package co.belvirex.hybridpages.ui

import co.belvirex.app.models.ProductWithIntentParams

internal class HybridPageProductObserver(private val fragment: HybridPageFragment) : Function1<ProductWithIntentParams, Unit> {
    override fun invoke(product: ProductWithIntentParams) {
        fragment.showProductObserver(product)
    }
}
