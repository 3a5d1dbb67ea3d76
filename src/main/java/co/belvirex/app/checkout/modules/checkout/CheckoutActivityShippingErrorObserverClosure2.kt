package co.belvirex.app.checkout.modules.checkout

/**
 * Bound reference to [CheckoutViewModel.onUpdatedShippingAddressClicked]
 */
internal class CheckoutActivityShippingErrorObserverClosure2(private val receiver: CheckoutViewModel) : () -> Unit {
    override fun invoke() {
        receiver.onUpdatedShippingAddressClicked()
    }
}
