/*
 * Reports the checkout update as in progress, finished with an optional checkout, or failed.
 */
package co.belvirex.app.utils.sealeds

import co.belvirex.app.models.checkout.Checkout

/** Whether the checkout is being updated. */
sealed class CheckoutLoadingState {
    object Loading : CheckoutLoadingState()

    data class Complete(val checkout: Checkout? = null) : CheckoutLoadingState()

    object Failed : CheckoutLoadingState()
}
