/*
 * Turns Storefront variants into app values (BigDecimal prices, currency codes, cart line items)
 * and defines reusable GraphQL fragments for variants, money, addresses, shops, countries and
 * languages. Each fragment chains field selections on its query builder, and
 * fragmentForProductVariant nests the money fragment for both prices. Values missing from a
 * response fall back in the properties: an absent price becomes zero, an absent compare-at price
 * or currency becomes null.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.checkout.LineItem
import co.belvirex.app.utils.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/** The variant's price in the shop currency (zero when it wasn't queried). */
val Storefront.ProductVariant.currencyPrice: BigDecimal
    get() = price?.amount?.toBigDecimalOrNull() ?: BigDecimal.ZERO

/** The variant's compare-at price, when it has one. */
val Storefront.ProductVariant.currencyCompareAtPrice: BigDecimal?
    get() = compareAtPrice?.amount?.toBigDecimalOrNull()

/** The ISO code of the variant's price currency. */
val Storefront.ProductVariant.currency: String?
    get() = price?.currencyCode?.name

/** The line of a cart or checkout holding this variant. */
fun Storefront.ProductVariant.asLineItem(
    selfQuantity: Int?,
    variantId_storeFront: String?,
    discounts: List<Discount>,
    sellingPlanId: String?,
    customAttributes: Map<String, String>,
): LineItem = LineItem(
    title = product?.title ?: title,
    quantity = selfQuantity,
    price = currencyPrice,
    compareAtPrice = currencyCompareAtPrice,
    variantId = RawIdHelper.rawId(this),
    productId = product?.let { RawIdHelper.rawId(it) },
    id = variantId_storeFront,
    currency = currency,
    appliedDiscounts = discounts,
    sellingPlanId = sellingPlanId,
    attributes = customAttributes,
    variant = this,
)

/**
 * Amount and currency code, the two fields currencyPrice, currencyCompareAtPrice and currency
 * read.
 */
fun Storefront.MoneyV2Query.fragmentForMoney(): Storefront.MoneyV2Query = amount().currencyCode()

/**
 * The nested product selection supplies the product title that asLineItem prefers over the
 * variant's own title.
 */
fun Storefront.ProductVariantQuery.fragmentForProductVariant(): Storefront.ProductVariantQuery =
    title()
        .sku()
        .availableForSale()
        .quantityAvailable()
        .price { it.fragmentForMoney() }
        .compareAtPrice { it.fragmentForMoney() }
        .image { it.url() }
        .selectedOptions { it.name().value() }
        .product { product -> product.title().handle().vendor().tags() }

/**
 * Province and country are each selected both by name and by code.
 */
fun Storefront.MailingAddressQuery.fragmentForAddress(): Storefront.MailingAddressQuery =
    firstName()
        .lastName()
        .address1()
        .address2()
        .city()
        .province()
        .provinceCode()
        .country()
        .countryCodeV2()
        .zip()
        .phone()

/**
 * Shop name and primary domain, which toBelvirexShop reads as name and domainUrl.
 */
fun Storefront.ShopQuery.fragmentForShop(): Storefront.ShopQuery =
    name().primaryDomain { it.host().url() }

/**
 * A country with its currency's ISO code and its languages, nesting fragmentForLanguage.
 */
fun Storefront.CountryQuery.fragmentForCountry(): Storefront.CountryQuery =
    isoCode().name().currency { it.isoCode() }.availableLanguages { it.fragmentForLanguage() }

/**
 * A language's ISO code, its name, and its name in that language itself.
 */
fun Storefront.LanguageQuery.fragmentForLanguage(): Storefront.LanguageQuery = isoCode().name().endonymName()
