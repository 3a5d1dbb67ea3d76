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

    /** The name and the address, one part a line, as the address lists show it. */
    val addressWithName: String
        get() = listOfNotNull(
            listOfNotNull(firstName, lastName).joinToString(" "),
            listOf(address, address2.orEmpty()).filter { it.isNotBlank() }.joinToString(", "),
            listOfNotNull(city, province, zip).filter { it.isNotBlank() }.joinToString(", "),
            country,
        ).filter { it.isNotBlank() }.joinToString("\n")

    /** The country code, or null where there is none. */
    fun safeCountryCode(): String? = countryCode.takeIf { it.isNotBlank() }
}
