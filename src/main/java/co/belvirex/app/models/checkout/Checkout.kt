package co.belvirex.app.models.checkout

/**
 * The shopper's checkout (a Shopify cart) as the app shows it.
 */
data class Checkout(
    val id: String,
    val currency: String? = null,
    val lineItems: List<LineItem> = emptyList(),
    val note: String? = null,
    val subTotalPriceSet: Money? = null,
    val isEligibleForPayments: Boolean = true,
    val discountApplications: List<Discount> = emptyList(),
    val subTotalPrice: Money? = null,
    val totalPriceSet: Money? = null,
    val totalTaxSet: Money? = null,
    val totalDutiesSet: Money? = null,
    val webUrl: String? = null,
    val quoteId: String? = null,
    val customAttributes: List<Pair<String, String>>? = null,
    val shippingRates: List<ShippingRate> = emptyList(),
    val giftCards: List<GiftCard> = emptyList(),
    val payment: Payment? = null,
    val email: String? = null,
    val shippingAddress: co.belvirex.commondomain.commerce.BelvirexAddress? = null,
    val shippingLine: ShippingRate? = null,
    val deliveryGroupId: String? = null,
    val requiresShipping: Boolean = true,
) {
    /** The amount left to pay. */
    val paymentDue: Money?
        get() = totalPriceSet

    /**
     * A checkout without a payment counts as ready.
     */
    val ready: Boolean
        get() = payment?.ready ?: true

    /**
     * Lines without a quantity count as 0. For example, quantities 2, null and 3 give 5.
     */
    val itemsCount: Int
        get() = lineItems.sumOf { it.quantity ?: 0 }

    /** The names of the applied discounts: their codes, or the automatic discounts' titles. */
    val discountDisplayNames: List<String>
        get() = appliedDiscounts.mapNotNull { it.code ?: (it as? Discount.AutomaticDiscount)?.title }.distinct()

    /** The shipping address, empty while there is none. */
    val shippingCheckoutAddress: co.belvirex.commondomain.commerce.BelvirexAddress
        get() = shippingAddress ?: co.belvirex.commondomain.commerce.BelvirexAddress()

    /** The cart's raw id. */
    val cartRawId: String
        get() = co.belvirex.datamodel.helpers.RawIdHelper.rawId(id)

    /** The discounts applied to the checkout and its lines (not the codes the store answered as not applicable). */
    val appliedDiscounts: List<Discount>
        get() = discountApplications.filter { it.applicable != false }

    /** The discount codes applied to the checkout. */
    val applicableDiscountCodes: List<String>
        get() = appliedDiscounts.filterIsInstance<Discount.CodeDiscount>().mapNotNull { it.code }.distinct()

    /** The route (order protection) quote id the checkout carries. */
    val insuranceQuoteId: String?
        get() = quoteId
}
