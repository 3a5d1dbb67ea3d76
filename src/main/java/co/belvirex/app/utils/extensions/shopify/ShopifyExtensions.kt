/*
 * Extension functions that turn Shopify Storefront objects into the app's own checkout and
 * commerce models, and pull paging cursors, product lists and error texts out of them. Discount
 * allocations are matched on their runtime subtype, and each resolves to a code discount, an
 * automatic discount or null. Amounts go through getAmountAsDecimal or asMoney, so a missing price
 * becomes null rather than zero. The functions keep no state and can be called in any order.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.R
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.checkout.GiftCard
import co.belvirex.app.models.checkout.Money
import co.belvirex.app.models.checkout.Payment
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.commondomain.commerce.BelvirexAddress
import co.belvirex.commondomain.commerce.BelvirexMetafieldValue
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.isNotNull
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * Gives null when the connection, its edges or the last edge's cursor is missing, and also when
 * the edge list is empty.
 */
fun Storefront.ProductConnection?.getLastProductCursor() =
    this?.edges?.lastOrNull()?.cursor

/**
 * A null connection or null edge list yields an empty list, so callers never need a null check.
 */
fun Storefront.ProductConnection?.getProductsItems(): List<Storefront.Product> =
    this?.edges?.map { it.node } ?: emptyList()

fun Storefront.ProductConnection?.getLastCursor(): String? =
    this?.edges?.lastOrNull()?.cursor

/**
 * The runtime type of the discount application picks the result. Only code applications keep their
 * code and applicable flag. Manual, script and automatic applications all collapse into
 * AutomaticDiscount with just a title. Any other type gives null, which callers must filter out.
 */
fun Storefront.DiscountAllocation.asDiscount(): Discount? {
    val discountApplication = this.discountApplication
    return when {
        discountApplication is Storefront.DiscountCodeApplication -> {
            Discount.CodeDiscount  (
                code = discountApplication.code,
                amount = this.allocatedAmount?.getAmountAsDecimal(),
                isApplicable = discountApplication.applicable
            )
        }
        discountApplication is Storefront.ManualDiscountApplication -> {
            Discount.AutomaticDiscount(
                title = discountApplication.title,
                amount = this.allocatedAmount?.getAmountAsDecimal()
            )
        }
        discountApplication is Storefront.ScriptDiscountApplication -> {
            Discount.AutomaticDiscount(
                title = discountApplication.title,
                amount = this.allocatedAmount?.getAmountAsDecimal()
            )
        }
        discountApplication is Storefront.AutomaticDiscountApplication -> {
            Discount.AutomaticDiscount(
                title = discountApplication.title,
                amount = this.allocatedAmount?.getAmountAsDecimal()
            )
        }
        else -> null
    }
}

/**
 * Code allocations are always marked applicable, because this object has no flag to read. Custom
 * and automatic allocations become AutomaticDiscount, and any other subtype gives null.
 */
fun Storefront.CartDiscountAllocation.asDiscount(): Discount? {
    return when (this) {
        is Storefront.CartCodeDiscountAllocation -> Discount.CodeDiscount(
            code = this.code,
            amount = this.discountedAmount?.getAmountAsDecimal(),
            isApplicable = true
        )

        is Storefront.CartCustomDiscountAllocation -> Discount.AutomaticDiscount(
            title = this.title,
            amount = this.discountedAmount?.getAmountAsDecimal()
        )

        is Storefront.CartAutomaticDiscountAllocation -> Discount.AutomaticDiscount(
            title = this.title,
            amount = this.discountedAmount?.getAmountAsDecimal()
        )
        else -> null
    }
}

/**
 * The amount is left null because this code object carries only the code and its applicable flag.
 */
fun Storefront.CartDiscountCode.asDiscount() = Discount.CodeDiscount(this.code, amount = null, isApplicable = this.applicable)

fun Storefront.Order.getLineItemsList() = this.lineItems.edges.map { it.node }

/**
 * Keeps only the lines that are present, so one line gives just that line and no lines give an
 * empty string.
 */
fun Storefront.MailingAddress.getAddress(): String {
    return listOfNotNull(this.address1, this.address2).joinToString(" ")
}

/**
 * The parameters only fill gaps: a name or phone set on the address wins, and a parameter is used
 * where the address field is null. userEmail always comes from the parameter. A missing address1
 * or country code becomes an empty string, while a null country throws NullPointerException.
 */
fun Storefront.MailingAddress.asBelvirexAddress(
    userEmail: String? = null,
    firstName: String? = null,
    lastName: String? = null,
    phone: String? = null
): BelvirexAddress {
    return BelvirexAddress(
        id = this.id.toString(),
        firstName = this.firstName ?: firstName,
        lastName = this.lastName ?: lastName,
        userEmail = userEmail,
        address = this.address1 ?: "",
        address2 = this.address2,
        city = this.city,
        province = this.province,
        provinceCode = this.provinceCode,
        country = this.country!!,
        countryCode = this.countryCodeV2?.takeIf { it.isNotNull() }?.toString() ?: "",
        zip = this.zip,
        phone = this.phone ?: phone
    )
}

fun Storefront.Metafield.toBelvirexMetafieldValue(): BelvirexMetafieldValue {
    return BelvirexMetafieldValue(
        key = key,
        namespace = namespace,
        value = value,
        id = RawIdHelper.rawId(this)
    )
}

/**
 * A missing amount yields null rather than zero.
 */
fun Storefront.MoneyV2.getAmountAsDecimal(): BigDecimal? = amount?.let { BigDecimal(it) }

/**
 * The currency is stored as the enum constant's name, or null when there is no currency code.
 */
fun Storefront.MoneyV2.asMoney() = Money(amount, currencyCode?.name)

/**
 * Each error takes one line, and a null message gives an empty line, so the line count matches the
 * error count. An empty list gives an empty string.
 */
fun List<Storefront.CheckoutUserError>.getAllErrorMessages(): String {
    return this.joinToString("\n") {
        it.message ?: ""
    }
}

fun List<Storefront.CheckoutUserError>.getFirstMessage(): String? {
    return this.firstOrNull()?.message
}

fun List<Storefront.CustomerUserError>.getFirstUserError(): String? {
    return this.firstOrNull()?.message
}

/**
 * Only UNIDENTIFIED_CUSTOMER maps to a string resource, and every other code, including null,
 * gives null.
 */
fun Storefront.CustomerUserError.getMessageRes(): Int? {
    return when (code) {
        Storefront.CustomerErrorCode.UNIDENTIFIED_CUSTOMER -> R.string.account_incorrect_email_or_password
        else -> null
    }
}


/**
 * The amount used is taken from the presentment amount.
 */
fun Storefront.AppliedGiftCard.asGiftCard() = GiftCard(
    id = this.id.toString(),
    amountUsed = this.presentmentAmountUsed.asMoney(),
    lastCharacters = this.lastCharacters
)

fun List<Storefront.AppliedGiftCard>.asGiftCards() = this.map {
    it.asGiftCard()
}

/**
 * Unlike getProductsItems, this needs a non-null connection and edges.
 */
fun Storefront.ProductConnection.getProducts(): List<Storefront.Product> {
    return this.edges.map {
        return@map it.node
    }
}

fun List<Storefront.ShippingRate>.asShippingRates() = this.map {
    it.asShippingRate()
}

/**
 * The rate's handle serves as its id, and a missing price leaves the amount null.
 */
fun Storefront.ShippingRate.asShippingRate() = ShippingRate(
    id = this.handle,
    amount = this.price?.asMoney(),
    title = this.title
)

fun Storefront.Payment.asPayment() = Payment(
    ready = this.ready,
    errorMessage = this.errorMessage
)

/** This Shopify CDN image URL resized to [size] pixels wide. */
fun String.shopifyUrlWithSize(size: Int): String =
    if (contains('?')) "$this&width=$size" else "$this?width=$size"

/** The cursor of the collection's last product. */
fun Storefront.Collection.getLastCursor(): String? = products.getLastCursor()

/** The products of the collection. */
fun Storefront.Collection.getProductsItems(): List<Storefront.Product> = products.getProductsItems()
