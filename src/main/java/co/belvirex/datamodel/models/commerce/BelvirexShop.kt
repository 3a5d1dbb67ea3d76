/*
 * Immutable description of a store: its name, default currency and country, supported currencies,
 * ship-to countries and an optional domain.
 */
package co.belvirex.datamodel.models.commerce

data class BelvirexShop(
    val name: String,
    val defaultCurrencyIsoCode: String,
    val defaultCountryIsoCode: String,
    val supportedCurrencyIsoCodes: List<String>,
    val shipsToCountryIsoCodes: List<String>,
    val domainUrl: String?
) {
    /**
     * Shared ISO code constants that callers can use without a shop instance.
     */
    companion object {
        const val DEFAULT_COUNTRY_ISO_CODE = "US"
        const val DEFAULT_CURRENCY_ISO_CODE = "USD"
    }
}
