package co.belvirex.app.models.cart

import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.enums.FreeGiftType
import co.belvirex.app.utils.extensions.shopify.currencyPrice
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * A line of the shopper's cart: a product variant, its count and the options it was added with.
 */
data class CartItem(
    val product: Storefront.Product,
    val variant: Storefront.ProductVariant,
    var count: Int = 1,
    val customAttributes: Map<String, String> = mutableMapOf(),
    var subscriptionProduct: SubscriptionProduct? = null,
    val freeGiftType: FreeGiftType? = null,
    val giftThreshold: BigDecimal? = null,
    val attributes: Map<String, String> = emptyMap(),
    val orderProtectionQuoteId: String? = null,
    /** The id of the cart line holding this item, once the checkout has it. */
    var cartItemLineId: String? = null,
    var discountedPrice: BigDecimal? = null,
    var discountMessage: String? = null,
) {
    /** Whether the variant is in one of the shopper's wishlists (the cart's swipe shows it). */
    var favorited: Boolean = false

    /** The unit price of the variant. */
    val price: BigDecimal
        get() = variant.currencyPrice

    /**
     * False when there is no subscription product.
     */
    val isSubscription: Boolean
        get() = subscriptionProduct?.isSubscription == true

    val isFreeGift: Boolean
        get() = freeGiftType != null

    /**
     * Any quote id marks this line as the Route protection item.
     */
    val isRouteProtection: Boolean
        get() = orderProtectionQuoteId != null

    /** The cart line attributes: the custom attributes and the attributes, the latter winning on a shared key. */
    val attributesInput: List<Storefront.AttributeInput>
        get() = (customAttributes + attributes).map { (key, value) -> Storefront.AttributeInput(key, value) }

    /**
     * Keeps ids as strings plus the options. The line id, the discounted price, the discount
     * message and the favourite flag are not kept.
     */
    fun asPersistable(): PersistableCartItem = PersistableCartItem(
        productId = product.id.toString(),
        variantId = variant.id.toString(),
        count = count,
        customAttributes = customAttributes,
        subscriptionProduct = subscriptionProduct,
        freeGiftType = freeGiftType,
        giftThreshold = giftThreshold,
        attributes = attributes,
        orderProtectionQuoteId = orderProtectionQuoteId,
    )
}
