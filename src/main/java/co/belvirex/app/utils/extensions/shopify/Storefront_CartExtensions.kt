/*
 * Builds the app's Checkout from a Storefront Cart. Lines go through asLineItem and amounts
 * through asMoney, and only the first delivery group supplies the shipping rates, the chosen
 * option and the group id. Discounts merge cart-level and line-level allocations, drop code
 * allocations not on the cart, then append cart codes not yet present.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.checkout.Money
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.shopify.buy3.Storefront
import java.math.BigDecimal

fun Storefront.Cart.asCheckout(): Checkout {
    // Lines whose node is null or does not convert are dropped, so they count neither in lineItems
    // nor in the computed subtotal.
    val lineItems = lines?.edges?.mapNotNull { it.node?.asLineItem() } ?: listOf()
    val currencyCode = cost?.checkoutChargeAmount?.currencyCode?.name

    // Sum of price * quantity over all line items
    val fallbackSubTotalPrice = lineItems.fold(BigDecimal.valueOf(0)) { total, item -> total + item.price.orZero().times(item.quantity.orZero().toBigDecimal()) }

    // subTotalPrice is computed from the lines, while subTotalPriceSet is the cart's checkout
    // charge. For example, prices 10.00 and 2.50 at quantities 3 and 2 give "35.00". The
    // __quote_id attribute also stays in customAttributes.
    return Checkout(
        id = this.id.toString(),
        currency = currencyCode,
        lineItems = lineItems,
        note = this.note,
        subTotalPriceSet = cost?.checkoutChargeAmount?.asMoney(),
        isEligibleForPayments = true,
        discountApplications = getAppliedDiscounts(),
        subTotalPrice = Money(fallbackSubTotalPrice.toString(), currencyCode),
        totalPriceSet = cost?.totalAmount?.asMoney(),
        totalTaxSet = cost?.totalTaxAmount?.asMoney(),
        totalDutiesSet = cost?.totalDutyAmount?.asMoney(),
        webUrl = this.checkoutUrl,
        quoteId = this.attributes?.firstOrNull { it.key == "__quote_id" }?.value,
        customAttributes = this.attributes?.map { it.key to it.value },
        shippingRates = deliveryGroups?.firstOrNull()?.deliveryOptions?.map { it.asShippingRate() }.orEmpty(),
        email = buyerIdentity?.email,
        shippingLine = deliveryGroups?.firstOrNull()?.selectedDeliveryOption?.asShippingRate(),
        deliveryGroupId = deliveryGroups?.firstOrNull()?.id?.toString(),
    )
}

fun Storefront.CartDeliveryOption.asShippingRate() =
    co.belvirex.app.models.checkout.ShippingRate(handle, estimatedCost?.asMoney(), title, description)

private fun Storefront.Cart.getAppliedDiscounts(): List<Discount> {
    val lineItemDiscounts = lines?.edges
        ?.mapNotNull { it?.node?.discountAllocations }
        ?.flatten()
        ?: emptyList()

    // Code allocations are kept only when their code is one of the cart's discount codes
    val discountAllocations = ((discountAllocations ?: emptyList()) + lineItemDiscounts)
        .filter {
            when (it) {
                is Storefront.CartCodeDiscountAllocation -> {
                    // Codes are read again for each allocation, and with no cart codes every code
                    // allocation is dropped.
                    val codes = discountCodes?.mapNotNull { discountCode -> discountCode.code }.orEmpty()

                    // The comparison ignores case, so an allocation coded SAVE10 survives when the
                    // cart holds save10.
                    codes.any { code ->
                        code.equals(it.code, ignoreCase = true)
                    }
                }

                else -> true
            }
        }

    // Cart discount codes without a matching discount are added as well
    return discountAllocations.mapNotNull { it?.asDiscount() }.toMutableList()
        .apply {
            // The check ignores case, and a Discount with a null code never matches a cart code.
            discountCodes.orEmpty().forEach { discountCode ->
                if (this.none { it.code?.equals(discountCode.code, ignoreCase = true) == true }) {
                    // Codes that asDiscount turns into null are skipped.
                    discountCode?.asDiscount()?.let { add(it) }
                }
            }
        }
}
