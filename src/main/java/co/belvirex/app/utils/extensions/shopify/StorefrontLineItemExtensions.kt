/*
 * Turns Storefront checkout line items and cart lines into the app's LineItem. It does this by
 * delegating to the variant's asLineItem with quantity, id, discounts and attributes, and returns
 * null when there is no product variant.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.models.checkout.LineItem
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront

/**
 * Checkout line items pass no selling plan and use the item's own id as the storefront id.
 */
fun Storefront.CheckoutLineItem.asLineItem(): LineItem? {
    return variant?.asLineItem(
        selfQuantity = quantity,
        variantId_storeFront = id?.toString(),
        discounts = discountAllocations.orEmpty()
            .mapNotNull { it?.asDiscount() },
        sellingPlanId = null,
        customAttributes = customAttributes?.associate { it.key to it.value } ?: emptyMap(),
    )
}

fun Storefront.BaseCartLine.asLineItem(): LineItem? {
    // Merchandise other than a ProductVariant yields null, and the id comes from RawIdHelper
    // rather than the line's id.
    return (merchandise as? Storefront.ProductVariant)?.asLineItem(
        selfQuantity = quantity,
        variantId_storeFront = RawIdHelper.rawId(this),
        discounts = discountAllocations.orEmpty()
            .mapNotNull { it?.asDiscount() },
        sellingPlanId = sellingPlanAllocation?.sellingPlan?.id?.toString(),
        customAttributes = attributes?.associate { it.key to it.value } ?: emptyMap(),
    )
}
