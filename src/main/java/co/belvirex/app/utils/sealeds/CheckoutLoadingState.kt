package co.belvirex.app.utils.sealeds

/** Whether the checkout is being updated. */
sealed class CheckoutLoadingState {
    object Loading : CheckoutLoadingState()

    object Complete : CheckoutLoadingState()

    object Failed : CheckoutLoadingState()
}
