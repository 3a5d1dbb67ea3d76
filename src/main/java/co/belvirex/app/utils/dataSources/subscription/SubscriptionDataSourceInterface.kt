/*
 * Declares the suspend calls for reading and changing a user's charges, subscriptions, addresses
 * and customer data, plus a plain isEnabled check. Charge and subscription changes take integer
 * ids, while address updates take whole BelvirexAddress objects. Every result is nullable.
 */
package co.belvirex.app.utils.dataSources.subscription

import co.belvirex.app.models.recharge.Charge
import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.commondomain.commerce.BelvirexAddress

interface SubscriptionDataSourceInterface {

    @Throws(UserException::class)
    suspend fun fetchChargesAndSubscriptions(): ChargesAndSubscriptions?

    suspend fun fetchChargesByUser(): List<Charge>?

    suspend fun activateSubscription(subscriptionId: Int): Subscription?

    suspend fun deactivateSubscription(subscriptionId: Int): Subscription?

    suspend fun skipCharge(chargeId: Int, subscriptionId: Int): Charge?

    suspend fun unskipCharge(chargeId: Int, subscriptionId: Int): Charge?

    fun isEnabled(): Boolean

    /**
     * All the address, subscription-update and customer calls below declare UserException.
     */
    @Throws(UserException::class)
    suspend fun fetchAddresses(): List<BelvirexAddress>?

    @Throws(UserException::class)
    suspend fun updateAddress(address: BelvirexAddress): BelvirexAddress?

    @Throws(UserException::class)
    suspend fun createAddress(address: BelvirexAddress): BelvirexAddress?

    @Throws(UserException::class)
    suspend fun updateSubscriptionAddress(addressId: Int, subscriptionId: Int): Subscription?

    @Throws(UserException::class)
    suspend fun updateSubscription(subscription: Subscription): Subscription?

    @Throws(UserException::class)
    suspend fun fetchCustomer(): String?
}
