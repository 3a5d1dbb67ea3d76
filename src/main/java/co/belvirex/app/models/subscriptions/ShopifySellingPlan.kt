/*
 * Models a selling plan as one of three sealed subtypes, each with its own kind of discount value,
 * and maps each subtype to its SubscriptionDiscountType.
 */
package co.belvirex.app.models.subscriptions

import co.belvirex.app.utils.enums.SubscriptionDiscountType
import java.math.BigDecimal

/**
 * A Shopify selling plan (subscription interval) of a product, by its price adjustment.
 */
sealed class ShopifySellingPlan(open val name: String, open val sellingPlanId: String) {

    data class SellingPlanFixedAmountOff(
        override val name: String,
        override val sellingPlanId: String,
        val discountAmountOff: BigDecimal,
    ) : ShopifySellingPlan(name, sellingPlanId)

    /**
     * The percentage is a Double, while the other two subtypes hold BigDecimal amounts.
     */
    data class SellingPlanPercentage(
        override val name: String,
        override val sellingPlanId: String,
        val discountPercentage: Double,
    ) : ShopifySellingPlan(name, sellingPlanId)

    data class SellingPlanFixedPrice(
        override val name: String,
        override val sellingPlanId: String,
        val discountFixedPrice: BigDecimal,
    ) : ShopifySellingPlan(name, sellingPlanId)

    /**
     * Exhaustive over the sealed subclasses, so adding a subtype without a branch here fails to
     * compile.
     */
    fun getSubscriptionDiscountType(): SubscriptionDiscountType = when (this) {
        is SellingPlanFixedAmountOff -> SubscriptionDiscountType.FIXED_AMOUNT_OFF
        is SellingPlanPercentage -> SubscriptionDiscountType.PERCENTAGE
        is SellingPlanFixedPrice -> SubscriptionDiscountType.FIXED_PRICE
    }
}
