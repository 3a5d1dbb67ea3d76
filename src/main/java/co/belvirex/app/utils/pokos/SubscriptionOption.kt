package co.belvirex.app.utils.pokos

import co.belvirex.app.R
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.enums.SubscriptionDiscountType
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface

/**
 * One purchase option of a product: one-time or a subscription interval (selling plan [key]), with its prices as
 * currency text.
 */
data class SubscriptionOption(
    val purchaseType: PurchaseType,
    val price: String,
    val finalPrice: String,
    val percentageOff: Double,
    val description: String?,
    val key: String?,
    val subscriptionDiscountType: SubscriptionDiscountType?,
) {
    /**
     * These getters are aliases: discountAmount is percentageOff whatever the type, and
     * sellingPlanId and orderInterval are both [key].
     */
    val discountType: SubscriptionDiscountType?
        get() = subscriptionDiscountType

    /** The discount: a percentage, an amount off or the fixed price, by [discountType]. */
    val discountAmount: Double
        get() = percentageOff

    val discountedPrice: String
        get() = finalPrice

    /** The selling plan id of a subscription option. */
    val sellingPlanId: String?
        get() = key

    /** The order interval (frequency) of a Recharge subscription option. */
    val orderInterval: String?
        get() = key

    /** The selling plan's name (its interval). */
    val shopifyFrequency: String?
        get() = description

    /**
     * One-time gives a fixed text; any other type formats the description, which is empty when
     * null.
     */
    fun getFrequency(resourceRepository: ResourceRepositoryInterface): String =
        if (purchaseType == PurchaseType.ONE_TIME) {
            resourceRepository.getString(R.string.subscriptions_one_time_purchase)
        } else {
            resourceRepository.getString(R.string.subscriptions_shopify_frequency, description.orEmpty())
        }
}
