/*
 * Models one checkout line with nullable fields and empty defaults, and checks whether it
 * corresponds to a cart item by comparing variant, selling plan and attributes.
 */
package co.belvirex.app.models.checkout

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.datamodel.helpers.RawIdHelper
import java.math.BigDecimal

data class LineItem(
    val title: String? = null,
    val quantity: Int? = null,
    val price: BigDecimal? = null,
    val compareAtPrice: BigDecimal? = null,
    val variantId: String? = null,
    val productId: String? = null,
    val id: String? = null,
    val currency: String? = null,
    val appliedDiscounts: List<Discount> = emptyList(),
    val sellingPlanId: String? = null,
    val attributes: Map<String, String> = emptyMap(),
    /** The line's variant, priced in the cart's currency. */
    val variant: com.shopify.buy3.Storefront.ProductVariant? = null,
    ) {

    /**
     * This overloads equals rather than overriding it, and title, quantity, price and discounts
     * play no part in the match.
     */
    fun equals(cartItem: CartItem): Boolean {
        // Any other subscription product type, or none, yields null, which matches only lines
        // without a selling plan.
        val sellingPlanId = (cartItem.subscriptionProduct as? ShopifySubscriptionProduct)?.selectedSellingPlanId
        return this.variantId == RawIdHelper.rawId(cartItem.variant)
                && this.sellingPlanId == sellingPlanId
                && this.attributes == cartItem.attributesInput.associate { it.key to it.value }
    }
}
