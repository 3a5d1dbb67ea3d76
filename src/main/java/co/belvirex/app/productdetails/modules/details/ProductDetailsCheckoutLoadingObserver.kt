package co.belvirex.app.productdetails.modules.details

import co.belvirex.app.utils.sealeds.CheckoutLoadingState

/** Lambda called when the loading state for checkout changed. */
internal class ProductDetailsCheckoutLoadingObserver(
    private val activity: ProductDetailsActivity
) : (CheckoutLoadingState) -> Unit {

    /**
     * Every loading state is forwarded to the activity as is. Repeated states are not filtered
     * here.
     */
    override fun invoke(loadingState: CheckoutLoadingState) =
        activity.checkoutLoadingStateObserver(loadingState)
}
