package co.belvirex.app.utils.sealeds

import co.belvirex.commondomain.enums.payment.PaymentType

/** Where the shopper checks out: the app's own checkout screen, or the store's checkout page. */
sealed class CheckoutNavigation {

    data class NativeCheckout(val paymentType: PaymentType) : CheckoutNavigation()

    data class WebCheckout(
        val url: String,
        val headers: HashMap<String, String>,
        val paymentType: PaymentType,
    ) : CheckoutNavigation()
}
