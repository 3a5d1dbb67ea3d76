package co.belvirex.app.utils.repositories.checkoutrouting

import co.belvirex.commondomain.enums.payment.PaymentType

/**
 * How the cart's checkout goes: the ways to pay the store offers, and whether the shopper signs in first.
 */
object CheckoutRoutingRepository {

    data class CheckoutOption(val paymentType: PaymentType)

    /** The store's checkout: its web checkout. */
    fun getCheckoutOptions(): List<CheckoutOption> = listOf(CheckoutOption(PaymentType.WEB_CHECKOUT))

    fun getPaymentOptions(): List<PaymentType> = getCheckoutOptions().map { it.paymentType }

    /** Shopify's checkout takes guests: nobody has to sign in first. */
    fun getShouldSignIn(): Boolean = false
}
