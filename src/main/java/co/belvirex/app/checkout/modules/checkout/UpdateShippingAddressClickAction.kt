/*
 * Turns the view model's update-shipping-address handler into a no-argument function that calls it
 * on each invoke.
 */
package co.belvirex.app.checkout.modules.checkout

/**
 * Bound reference to [CheckoutViewModel.onUpdatedShippingAddressClicked]
 */
internal class UpdateShippingAddressClickAction(private val viewModel: CheckoutViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onUpdatedShippingAddressClicked()
    }
}
