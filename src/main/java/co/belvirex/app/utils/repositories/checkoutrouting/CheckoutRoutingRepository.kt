package co.belvirex.app.utils.repositories.checkoutrouting

import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.commondomain.enums.payment.PaymentType
import co.belvirex.commondomain.global.BelvirexConfiguration

/**
 * How the cart's checkout goes: the ways to pay the store offers, and whether the shopper signs in first.
 */
object CheckoutRoutingRepository {

    /**
     * One way to pay offered at checkout, wrapping only its payment type.
     */
    data class CheckoutOption(val paymentType: PaymentType)

    /** The ways to pay the store offers (its settings' `checkoutOptions`), else its web checkout. */
    fun getCheckoutOptions(): List<CheckoutOption> =
        BelvirexConfiguration.themeOptions?.checkoutOptions?.takeIf { it.isNotEmpty() } ?: listOf(CheckoutOption(PaymentType.WEB_CHECKOUT))

    /**
     * The payment types in the order of getCheckoutOptions. Never empty, because that falls back
     * to web checkout.
     */
    fun getPaymentOptions(): List<PaymentType> = getCheckoutOptions().map { it.paymentType }

    /** Whether the shopper signs in first: the store asks for it (`checkoutSignInRequired`) and nobody is signed in. */
    fun getShouldSignIn(): Boolean =
        BelvirexConfiguration.themeOptions?.checkoutSignInRequired == true && !UserRepository.isUserLoggedIn()
}
