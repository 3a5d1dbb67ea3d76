package co.belvirex.app.utils.sealeds

import co.belvirex.commondomain.enums.payment.PaymentType
import java.io.Serializable

/** Where the cart's checkout button leads: the app's own checkout, or the store's web checkout. */
sealed class CheckoutNavigation : Serializable {
    data class NativeCheckout(val paymentType: PaymentType) : CheckoutNavigation()

    /**
     * headers is a HashMap because this class must be Serializable and Kotlin's Map type isn't.
     */
    data class WebCheckout(
        val url: String,
        val headers: HashMap<String, String>,
        val paymentType: PaymentType,
    ) : CheckoutNavigation()
}
