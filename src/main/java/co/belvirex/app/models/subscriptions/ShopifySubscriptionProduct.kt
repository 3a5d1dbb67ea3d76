/*
 * Models a subscription product whose purchase options come from Shopify selling plans.
 * getSubscriptionIntervalsList turns each plan on the product into one SubscriptionOption for a
 * cart item, pricing it from the item and its Storefront variant. The private helper picks the
 * discount value by the plan's subtype and asks the plan's discount type to compute the final
 * price.
 */
package co.belvirex.app.models.subscriptions

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.recharge.RechargeImage
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.enums.SubscriptionDiscountType
import co.belvirex.app.utils.enums.recharge.RechargePurchaseOption
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.shopify.currencyPrice
import co.belvirex.app.utils.extensions.shopify.sellingPlanAdjustmentPrice
import co.belvirex.app.utils.pokos.SubscriptionOption

import com.shopify.buy3.Storefront

import java.math.BigDecimal

data class ShopifySubscriptionProduct(
    override val id: String? = null,
    override val purchaseOption: RechargePurchaseOption? = null,
    override val image: RechargeImage? = null,
    override val discountAmount: Double? = null,
    override val selectedPurchaseType: PurchaseType? = null,
    val selectedSellingPlanId: String? = null,
    val selectedDiscountType: SubscriptionDiscountType? = null,
    val selectedShopifySubscription: String? = null,
    val shopifySellingPlans: List<ShopifySellingPlan>? = null,
) : SubscriptionProduct(
    id = id,
    purchaseOption = purchaseOption,
    image = image,
    discountAmount = discountAmount,
    selectedPurchaseType = selectedPurchaseType,
) {
    /**
     * Results keep the order of shopifySellingPlans, and a null list yields an empty list, so
     * callers need no null check.
     */
    override fun getSubscriptionIntervalsList(item: CartItem): List<SubscriptionOption> {
        val variant: Storefront.ProductVariant = item.variant
        return shopifySellingPlans?.map {
            // Every option gets the same base price and variant prices, so only the selling plan
            // differs between them.
            createSubscriptionOption(
                price = item.price.asCurrency(),
                currentPrice = variant.currencyPrice,
                sellingPlan = it,
                discountedPrice = variant.sellingPlanAdjustmentPrice,
            )
        }.orEmpty()
    }

    private fun createSubscriptionOption(
        price: String,
        currentPrice: BigDecimal,
        sellingPlan: ShopifySellingPlan,
        discountedPrice: BigDecimal,
    ): SubscriptionOption {
        // This when is used as an expression and has no else branch, so a new ShopifySellingPlan
        // subtype won't compile here until it gets a branch.
        val discountAmount = when (sellingPlan) {
            is ShopifySellingPlan.SellingPlanFixedAmountOff -> sellingPlan.discountAmountOff
            is ShopifySellingPlan.SellingPlanPercentage -> BigDecimal.valueOf(sellingPlan.discountPercentage)
            is ShopifySellingPlan.SellingPlanFixedPrice -> sellingPlan.discountFixedPrice
        }
        val subscriptionDiscountType = sellingPlan.getSubscriptionDiscountType()

        // price stays the item's formatted price, while finalPrice comes from the plan's discount
        // type. percentageOff carries the raw plan value, whichever plan type supplied it.
        return SubscriptionOption(
            purchaseType = PurchaseType.SUBSCRIPTION,
            price = price,
            finalPrice = subscriptionDiscountType
                .getDiscountedPrice(discountAmount, currentPrice, discountedPrice)
                .asCurrency(),
            percentageOff = discountAmount.toDouble(),
            description = sellingPlan.name,
            key = sellingPlan.sellingPlanId,
            subscriptionDiscountType = subscriptionDiscountType,
        )
    }
}
