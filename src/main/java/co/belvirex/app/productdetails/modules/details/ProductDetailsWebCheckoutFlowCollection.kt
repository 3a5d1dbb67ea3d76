/*
 * Collects the view model's openWebCheckoutFlow, skips null emissions and hands each non-null
 * builder to the activity's openWebCheckout; the call suspends until collection ends or is
 * cancelled.
 */
package co.belvirex.app.productdetails.modules.details

import kotlinx.coroutines.CoroutineScope

/** Collect the open web checkout flow. */
internal class ProductDetailsWebCheckoutFlowCollection(
    private val model: ProductDetailsViewModel,
    private val activity: ProductDetailsActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.openWebCheckoutFlow.collect { builder ->
            builder?.let { activity.openWebCheckout(it) }
        }
    }
}
