package co.belvirex.app.utils.repositories.subscriptions

import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.utils.repositories.recharge.RechargeRepository
import co.belvirex.commondomain.commerce.BelvirexAddress

/**
 * The customer's Recharge subscriptions. Placeholder until the subscriptions work (issue 10) brings the Recharge
 * data source: only whether subscriptions are on is answered; every Recharge call fails.
 */
object SubscriptionsRepository : SubscriptionsRepositoryInterface {
    override val isEnabled: Boolean
        get() = RechargeRepository.isEnabled()
    override val localAddresses: List<BelvirexAddress> = emptyList()
    override val localSubscriptions: List<Subscription> = emptyList()
    override val showSubscriptionsOnWeb: Boolean = false

    private fun unavailable(): Nothing = throw UnsupportedOperationException("The Recharge data source is not in this build")

    override suspend fun fetchCustomer() = unavailable()
    override suspend fun fetchAddresses(): List<BelvirexAddress> = unavailable()
    override suspend fun fetchChargesAndSubscriptions(): ChargesAndSubscriptions = unavailable()
    override suspend fun updateAddress(address: BelvirexAddress): BelvirexAddress = unavailable()
    override suspend fun getAddress(addressId: String): BelvirexAddress? = unavailable()
    override suspend fun createAddress(subscriptionId: Int, address: BelvirexAddress): String = unavailable()
    override suspend fun activateSubscription(id: Int): Subscription? = unavailable()
    override suspend fun deactivateSubscription(id: Int): Subscription? = unavailable()
    override suspend fun getSubscription(id: Int): Subscription? = unavailable()
    override suspend fun skipCharge(chargeId: Int, subscriptionId: Int): Subscription? = unavailable()
    override suspend fun unskipCharge(chargeId: Int, subscriptionId: Int): Subscription? = unavailable()
    override suspend fun updateSubscriptionAddress(addressId: String, subscriptionId: Int): String = unavailable()
    override suspend fun updateSubscription(subscription: Subscription): Subscription = unavailable()
}
