package co.belvirex.commondomain.commerce

/**
 * A customer's postal address.
 */
data class BelvirexAddress(
    val id: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val userEmail: String? = null,
    val address: String = "",
    val address2: String? = null,
    val city: String? = null,
    val province: String? = null,
    val provinceCode: String? = null,
    val country: String = "",
    val countryCode: String = "",
    val zip: String? = null,
    val phone: String? = null,
) {
    /** The email the address was given with. */
    val email: String?
        get() = userEmail

    /** The name and the address, a line each, as the checkout shows it; blank while there is no address. */
    val addressWithName: String
        get() = if (address.isBlank()) "" else listOfNotNull(
            listOfNotNull(firstName, lastName).joinToString(" ").takeIf { it.isNotBlank() },
            address,
            address2?.takeIf { it.isNotBlank() },
            listOfNotNull(city, provinceCode ?: province, zip).filter { it.isNotBlank() }.joinToString(" "),
            country.takeIf { it.isNotBlank() },
        ).joinToString("\n")

    /** The country code, null while none is set. */
    fun safeCountryCode(): String? = countryCode.takeIf { it.isNotBlank() }
}
