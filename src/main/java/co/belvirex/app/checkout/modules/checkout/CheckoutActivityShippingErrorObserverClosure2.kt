package co.belvirex.app.checkout.modules.checkout

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to [CheckoutViewModel.onUpdatedShippingAddressClicked]
 */
internal class CheckoutActivityShippingErrorObserverClosure2(receiver: Any) : FunctionReferenceImpl(0, receiver, CheckoutViewModel::class.java, "onUpdatedShippingAddressClicked", "onUpdatedShippingAddressClicked()V", 0), Function0<Unit> {
    override fun invoke() {
        (this.receiver as CheckoutViewModel).onUpdatedShippingAddressClicked()
    }
}
