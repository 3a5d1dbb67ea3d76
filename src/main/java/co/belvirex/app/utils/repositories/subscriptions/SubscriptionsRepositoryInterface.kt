/*
 * Declares the suspend contract for subscription data: customer, address, charge and subscription
 * operations that implementations back with a source of their choosing. Methods marked
 * @Throws(UserException::class) expose that exception as checked to Java callers, and all calls
 * must run inside a coroutine.
 */
package co.belvirex.app.utils.repositories.subscriptions

import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.commondomain.commerce.BelvirexAddress

interface SubscriptionsRepositoryInterface {

    val isEnabled: Boolean
    val localAddresses: List<BelvirexAddress>
    val localSubscriptions: List<Subscription>
    val showSubscriptionsOnWeb: Boolean

    @Throws(UserException::class)
    suspend fun fetchCustomer()

    suspend fun fetchAddresses(): List<BelvirexAddress>

    @Throws(UserException::class)
    suspend fun fetchChargesAndSubscriptions(): ChargesAndSubscriptions

    @Throws(UserException::class)
    suspend fun updateAddress(address: BelvirexAddress): BelvirexAddress

    suspend fun getAddress(addressId: String): BelvirexAddress?

    @Throws(UserException::class)
    suspend fun createAddress(subscriptionId: Int, address: BelvirexAddress): String

    /**
     * Activate, deactivate, get, skip and unskip all return a nullable Subscription, so callers
     * must handle a null result.
     */
    suspend fun activateSubscription(id: Int): Subscription?

    suspend fun deactivateSubscription(id: Int): Subscription?

    suspend fun getSubscription(id: Int): Subscription?

    suspend fun skipCharge(chargeId: Int, subscriptionId: Int) : Subscription?

    suspend fun unskipCharge(chargeId: Int, subscriptionId: Int) : Subscription?

    suspend fun updateSubscriptionAddress(addressId: String, subscriptionId: Int): String

    @Throws(UserException::class)
    suspend fun updateSubscription(subscription: Subscription): Subscription
}
