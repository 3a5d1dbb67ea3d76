/*
 * Maps a shop and localization query result into a BelvirexShop. Every value missing from the
 * response is filled from BelvirexShop's default constants, so the shop always has a default
 * country and at least one supported country.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.commondomain.commerce.BelvirexCountry
import co.belvirex.commondomain.commerce.BelvirexShop
import com.shopify.buy3.Storefront
import java.util.Currency

/**
 * The shop of a `shop` + `localization` query: its name, the country it sells from first and the countries it
 * sells to, each with its currency and languages.
 */
fun Storefront.QueryRoot.toBelvirexShop(): BelvirexShop {
    val localization = localization
    // Without a localization country, the default country is built wholly from the constants.
    val defaultCountry = localization?.country?.toBelvirexCountry() ?: BelvirexCountry(
        countryCode = BelvirexShop.DEFAULT_COUNTRY_ISO_CODE,
        currencyCode = BelvirexShop.DEFAULT_CURRENCY_ISO_CODE,
        currencySymbol = BelvirexShop.DEFAULT_CURRENCY_SYMBOL,
        languages = listOf(BelvirexShop.DEFAULT_LANGUAGE_ISO_CODE),
    )
    // A missing or empty country list becomes a one-item list holding the default country.
    val supportedCountries = localization?.availableCountries.orEmpty().map { it.toBelvirexCountry() }
        .ifEmpty { listOf(defaultCountry) }
    return BelvirexShop(
        name = shop?.name.orEmpty(),
        defaultCountry = defaultCountry,
        supportedCountries = supportedCountries,
        domainUrl = shop?.primaryDomain?.url,
    )
}

private fun Storefront.Country.toBelvirexCountry(): BelvirexCountry {
    // This fallback code feeds both the stored code and the symbol lookup below.
    val currencyCode = currency?.isoCode?.name ?: BelvirexShop.DEFAULT_CURRENCY_ISO_CODE
    // Symbol order: the response's symbol, else java.util.Currency's symbol for the code, else the
    // code itself when getInstance throws for an unknown code. Languages without an ISO code are
    // dropped, so the list may be empty.
    return BelvirexCountry(
        countryCode = isoCode?.name ?: BelvirexShop.DEFAULT_COUNTRY_ISO_CODE,
        currencyCode = currencyCode,
        currencySymbol = currency?.symbol
            ?: runCatching { Currency.getInstance(currencyCode).symbol }.getOrDefault(currencyCode),
        languages = availableLanguages.orEmpty().mapNotNull { it.isoCode?.name },
    )
}
