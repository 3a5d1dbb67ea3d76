/*
 * Receives taps on the card payment row's payment and billing parts.
 */
package co.belvirex.app.checkout.utils.listeners

interface CreditCardListener {
    fun paymentClick()
    fun billingAddressClick()
}
