/*
 * Receives taps on the shipping row's address and method parts.
 */
package co.belvirex.app.checkout.utils.listeners

interface ShippingListener {
    fun shippingAddressClicked()
    fun shippingMethodClicked()
}
