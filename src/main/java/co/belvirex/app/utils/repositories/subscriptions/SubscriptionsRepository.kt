/*
 * Wraps the Recharge data source. Calls that must succeed turn a null result into a UserException
 * with a message resource, while lookups return null. Fetches refresh the cached localAddresses
 * and localSubscriptions. After a non-null result, activate, deactivate, skip and unskip re-read
 * all charges and subscriptions to return the fresh subscription, so each of these actions makes
 * two data source calls.
 */
package co.belvirex.app.utils.repositories.subscriptions

import co.belvirex.app.R
import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.utils.dataSources.subscription.RechargeDataSource
import co.belvirex.app.utils.dataSources.subscription.SubscriptionDataSourceInterface
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.commondomain.commerce.BelvirexAddress

/**
 * The customer's subscriptions and their shipping addresses, at the store's subscription service (Recharge). The
 * last addresses and subscriptions fetched are kept for the screens ([localAddresses], [localSubscriptions]).
 */
object SubscriptionsRepository : SubscriptionsRepositoryInterface {

    /**
     * Fixed to Recharge; isEnabled delegates to it on every read.
     */
    private val dataSource: SubscriptionDataSourceInterface = RechargeDataSource

    override val isEnabled: Boolean
        get() = dataSource.isEnabled()
    override var localAddresses: List<BelvirexAddress> = emptyList()
        private set
    override var localSubscriptions: List<Subscription> = emptyList()
        private set
    override val showSubscriptionsOnWeb: Boolean = false

    override suspend fun fetchCustomer() {
        // The result is only checked for null; a missing customer fails with the no-customer
        // message.
        dataSource.fetchCustomer() ?: throw UserException(R.string.subscriptions_no_customer)
    }

    /**
     * A null list is cached and returned as empty.
     */
    override suspend fun fetchAddresses(): List<BelvirexAddress> =
        dataSource.fetchAddresses().orEmpty().also { localAddresses = it }

    /**
     * A null response becomes a default ChargesAndSubscriptions, whose subscriptions replace
     * localSubscriptions.
     */
    override suspend fun fetchChargesAndSubscriptions(): ChargesAndSubscriptions =
        (dataSource.fetchChargesAndSubscriptions() ?: ChargesAndSubscriptions()).also { localSubscriptions = it.subscriptions }

    override suspend fun updateAddress(address: BelvirexAddress): BelvirexAddress =
        dataSource.updateAddress(address) ?: throw UserException(R.string.address_error_update_address)

    /**
     * Fetches all addresses each time, which also refreshes localAddresses.
     */
    override suspend fun getAddress(addressId: String): BelvirexAddress? = fetchAddresses().firstOrNull { it.id == addressId }

    /**
     * Returns the new address's id; a null address or id raises the update-address error.
     */
    override suspend fun createAddress(subscriptionId: Int, address: BelvirexAddress): String =
        dataSource.createAddress(address)?.id ?: throw UserException(R.string.address_error_update_address)

    /**
     * A null result from the data source returns null without re-reading.
     */
    override suspend fun activateSubscription(id: Int): Subscription? = dataSource.activateSubscription(id)?.let { getSubscription(id) }

    override suspend fun deactivateSubscription(id: Int): Subscription? = dataSource.deactivateSubscription(id)?.let { getSubscription(id) }

    /**
     * Returns null when the id isn't among the fetched subscriptions.
     */
    override suspend fun getSubscription(id: Int): Subscription? = fetchChargesAndSubscriptions().subscriptions.firstOrNull { it.id == id }

    override suspend fun skipCharge(chargeId: Int, subscriptionId: Int): Subscription? =
        dataSource.skipCharge(chargeId, subscriptionId)?.let { getSubscription(subscriptionId) }

    override suspend fun unskipCharge(chargeId: Int, subscriptionId: Int): Subscription? =
        dataSource.unskipCharge(chargeId, subscriptionId)?.let { getSubscription(subscriptionId) }

    /**
     * addressId must be numeric text, because toInt throws NumberFormatException otherwise.
     */
    override suspend fun updateSubscriptionAddress(addressId: String, subscriptionId: Int): String =
        dataSource.updateSubscriptionAddress(addressId.toInt(), subscriptionId)?.addressId?.toString()
            ?: throw UserException(R.string.address_error_update_address)

    override suspend fun updateSubscription(subscription: Subscription): Subscription =
        dataSource.updateSubscription(subscription) ?: throw UserException(R.string.subscriptions_update_error)
}
