/*
 * Builds the purchase options that a legacy Recharge subscription product offers for a cart line.
 * The product's extra fields are read by Gson under their serialized names, next to the fields of
 * the base subscription product. The list starts with an optional one-time purchase and continues
 * with one subscription entry per interval frequency.
 */
package co.belvirex.app.models.recharge

import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.enums.recharge.RechargePurchaseOption
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.pokos.SubscriptionOption
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A subscription product of the former Recharge integration, kept for carts saved with it.
 */
data class LegacyRechargeProduct(
    override val id: String? = null,
    override val purchaseOption: RechargePurchaseOption? = null,
    override val image: RechargeImage? = null,
    override val discountAmount: Double? = null,
    override val selectedPurchaseType: PurchaseType? = null,
    @Expose @SerializedName("selectedIntervalFrequency") val selectedIntervalFrequency: String? = null,
    @Expose @SerializedName("orderIntervalUnit") val orderIntervalUnit: String? = null,
    @Expose @SerializedName("intervalFrequencyOptions") val intervalFrequencyOptions: List<Int>? = null,
) : SubscriptionProduct(id, purchaseOption, image, discountAmount, selectedPurchaseType) {
    /** A one-time purchase (unless the product is sold by subscription only), then one option per order interval. */
    override fun getSubscriptionIntervalsList(item: CartItem): List<SubscriptionOption> {
        // The cart item's unit price is formatted once and serves as both price arguments of every
        // option.
        val price = item.price.asCurrency()
        // Only SUBSCRIPTION drops the one-time option; a null purchaseOption keeps it.
        val oneTime = SubscriptionOption(PurchaseType.ONE_TIME, price, price, 0.0, null, null, null)
            .takeIf { purchaseOption != RechargePurchaseOption.SUBSCRIPTION }
        // Example: frequencies [15, 30] on a product that is not subscription-only give three
        // options. A null frequency list gives the one-time option alone.
        return listOfNotNull(oneTime) + intervalFrequencyOptions.orEmpty().map { interval ->
            val frequency = ResourceRepository.getString(R.string.subscriptions_recharge_frequency, interval.toString(), orderIntervalUnit.orEmpty())
            // The interval goes in as text twice: inside the frequency label and as its own
            // argument.
            SubscriptionOption(PurchaseType.SUBSCRIPTION, price, price, 0.0, frequency, interval.toString(), null)
        }
    }
}
