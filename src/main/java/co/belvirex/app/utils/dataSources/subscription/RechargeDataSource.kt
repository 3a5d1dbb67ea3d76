/*
 * Talks to Recharge's REST API for the signed-in shopper's subscriptions, charges and addresses.
 * Every call goes through service, which builds a new Retrofit client each time it is read, so a
 * changed key or URL applies on the next call. Customer-scoped calls first look up the Recharge
 * customer id through customer(). That lookup throws a UserException when nobody is signed in or
 * Recharge has no matching customer. Calls made by subscription or charge id skip the lookup.
 */
package co.belvirex.app.utils.dataSources.subscription

import co.belvirex.app.R
import co.belvirex.app.models.recharge.Charge
import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.LegacyRechargeProduct
import co.belvirex.app.models.recharge.RechargeAddress
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.enums.recharge.ChargeStatus
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.services.RechargeService
import co.belvirex.commondomain.commerce.BelvirexAddress
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.datamodel.helpers.RawIdHelper

/**
 * Recharge subscriptions, on when the store's settings enable the `recharge` integration. Its API key (the
 * integration's key) goes in `X-Recharge-Access-Token`; its base URL is Recharge's, or the Java system property
 * `belvirex.rechargeUrl`. The Recharge customer is the signed-in Shopify customer's.
 */
object RechargeDataSource : SubscriptionDataSourceInterface {

    /**
     * A getter, not a stored client: each access reads the system property and integration key
     * again.
     */
    private val service: RechargeService
        get() = RetrofitHelper.createClient(
            System.getProperty("belvirex.rechargeUrl") ?: IntegrationValues.RECHARGE.url,
            IntegrationHelper.getIntegration(IntegrationValues.RECHARGE)?.key, "X-Recharge-Access-Token"
        ).create(RechargeService::class.java)

    /**
     * Only an enabled integration counts; one that exists but is disabled gives false.
     */
    override fun isEnabled(): Boolean = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.RECHARGE) != null

    /**
     * The Shopify user id is reduced to its raw form for the lookup; the first customer Recharge
     * returns is used, and none gives null.
     */
    override suspend fun fetchCustomer(): String? {
        val shopifyId = RawIdHelper.rawId(UserRepository.getUserId() ?: throw UserException(R.string.subscriptions_sign_in))
        return service.getCustomers(shopifyId).customers?.firstOrNull()?.id?.toString()
    }

    /**
     * Throws instead of returning null, so every customer-scoped call below can use the id
     * directly.
     */
    private suspend fun customer(): Int = fetchCustomer()?.toInt() ?: throw UserException(R.string.subscriptions_no_customer)

    /** The customer's subscriptions, each with its next queued and skipped charge. */
    override suspend fun fetchChargesAndSubscriptions(): ChargesAndSubscriptions {
        // Together with fetchChargesByUser this resolves the customer twice, so it makes two
        // customer lookups per call.
        val id = customer()
        val charges = fetchChargesByUser()
        // Among charges of the given status that list this subscription, picks the one with the
        // smallest scheduledAt string; a missing date compares as an empty string and so comes
        // first.
        fun chargeOf(subscription: Subscription, status: ChargeStatus) =
            charges.filter { it.status == status && subscription.id in it.subscriptionIds.orEmpty() }.minByOrNull { it.scheduledAt.orEmpty() }
        val subscriptions = service.getSubscriptions(id).subscriptions.orEmpty().map {
            // Each subscription gets its own earliest queued and earliest skipped charge, or null
            // for either when none matches.
            it.copy(queuedCharge = chargeOf(it, ChargeStatus.QUEUED), skippedCharge = chargeOf(it, ChargeStatus.SKIPPED))
        }
        return ChargesAndSubscriptions(charges, subscriptions)
    }

    /**
     * Returns the customer's charges of every status; fetchChargesAndSubscriptions filters them
     * per subscription.
     */
    override suspend fun fetchChargesByUser(): List<Charge> = service.getCharges(customer()).charges.orEmpty()

    /**
     * Activation and cancellation differ only in the action name sent for the subscription.
     */
    override suspend fun activateSubscription(subscriptionId: Int): Subscription? =
        service.subscriptionAction(subscriptionId, "activate").subscription

    override suspend fun deactivateSubscription(subscriptionId: Int): Subscription? =
        service.subscriptionAction(subscriptionId, "cancel").subscription

    /**
     * The subscription id is sent as subscription_id with the charge id; unskip below takes the
     * same arguments.
     */
    override suspend fun skipCharge(chargeId: Int, subscriptionId: Int): Charge? =
        service.chargeAction(chargeId, "skip", mapOf("subscription_id" to subscriptionId)).charge

    override suspend fun unskipCharge(chargeId: Int, subscriptionId: Int): Charge? =
        service.chargeAction(chargeId, "unskip", mapOf("subscription_id" to subscriptionId)).charge

    /**
     * Recharge addresses are mapped to the app's address model; a missing list gives an empty one.
     */
    override suspend fun fetchAddresses(): List<BelvirexAddress> =
        service.getAddresses(customer()).addresses.orEmpty().map { it.toBelvirexAddress() }

    override suspend fun updateAddress(address: BelvirexAddress): BelvirexAddress? {
        // Only numeric address ids can be updated; a missing or non-numeric id throws before any
        // request.
        val id = address.id?.toIntOrNull() ?: throw UserException(R.string.address_error_update_address)
        return service.updateAddress(id, RechargeAddress.from(address, customer())).address?.toBelvirexAddress()
    }

    /**
     * The new address is tied to the current Recharge customer, looked up first.
     */
    override suspend fun createAddress(address: BelvirexAddress): BelvirexAddress? =
        service.createAddress(RechargeAddress.from(address, customer())).address?.toBelvirexAddress()

    /**
     * Moves the subscription to another address by sending only address_id.
     */
    override suspend fun updateSubscriptionAddress(addressId: Int, subscriptionId: Int): Subscription? =
        service.updateSubscription(subscriptionId, mapOf("address_id" to addressId)).subscription

    /**
     * Sends only quantity and the two interval frequencies, so any other edited fields of
     * subscription are not saved.
     */
    override suspend fun updateSubscription(subscription: Subscription): Subscription? =
        service.updateSubscription(
            subscription.id ?: throw UserException(R.string.subscriptions_no_customer),
            mapOf(
                "quantity" to subscription.quantity,
                "order_interval_frequency" to subscription.orderIntervalFrequency,
                "charge_interval_frequency" to subscription.chargeIntervalFrequency,
            )
        ).subscription

    /** The product's subscription offer at Recharge (its delivery intervals), or null when it has none. */
    suspend fun fetchSubscriptionProduct(productRawId: String): LegacyRechargeProduct? =
        service.getProducts(productRawId).products?.firstOrNull()?.let {
            // Only the first product Recharge returns is used; its subscription defaults give the
            // interval unit and choices, either of which may be null.
            LegacyRechargeProduct(
                id = it.shopifyProductId,
                orderIntervalUnit = it.subscriptionDefaults?.orderIntervalUnit,
                intervalFrequencyOptions = it.subscriptionDefaults?.orderIntervalFrequencyOptions,
            )
        }
}
