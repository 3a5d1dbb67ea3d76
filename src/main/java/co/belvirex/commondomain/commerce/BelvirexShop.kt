/*
 * Holds a shop's name, domain and countries, and finds a supported country by its code.
 */
package co.belvirex.commondomain.commerce

data class BelvirexShop(
    val name: String,
    val defaultCountry: BelvirexCountry,
    val supportedCountries: List<BelvirexCountry>,
    val domainUrl: String?,
) {
    companion object {
        const val DEFAULT_COUNTRY_ISO_CODE = "US"
        const val DEFAULT_LANGUAGE_ISO_CODE = "EN"

        const val DEFAULT_CURRENCY_SYMBOL = "$"
        const val DEFAULT_CURRENCY_ISO_CODE = "USD"
    }

    /**
     * Built once per instance; if two countries share a code, the later one in the list wins.
     */
    private val supportedCountriesMap = supportedCountries.associateBy { it.countryCode }

    fun getCountry(countryCode: String) = supportedCountriesMap[countryCode]
}
