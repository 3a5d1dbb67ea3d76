/*
 * Receives the shipping method the user picks from the offered methods.
 */
package co.belvirex.app.checkout.modules.checkout.shippingMethods

import co.belvirex.app.models.checkout.ShippingMethod

interface ShippingMethodListener {
    fun onShippingMethodSelected(shippingMethod: ShippingMethod)
}
