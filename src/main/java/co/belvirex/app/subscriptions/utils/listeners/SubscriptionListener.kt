/*
 * Callbacks for a subscription row tap and, separately, the address list's select and edit
 * actions.
 */
package co.belvirex.app.subscriptions.utils.listeners

import co.belvirex.app.models.recharge.Subscription
import co.belvirex.commondomain.commerce.BelvirexAddress

interface SubscriptionListener {
    fun onSubscriptionClicked(subscription: Subscription)
}

interface AddressListener {
    fun onAddressClicked(address: BelvirexAddress)

    fun onEditAddressClicked(address: BelvirexAddress)
}
