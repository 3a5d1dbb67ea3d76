package co.belvirex.commondomain.commerce

/**
 * A store customer. The default userToken has no expiration, so isExpired() reports it as not
 * expired; only a parseable ISO-8601 expiration in the past expires a token.
 */
data class BelvirexCustomer(
    val id: String,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
    val userToken: BelvirexUserToken = BelvirexUserToken(token = "", expiration = null),
    val address: BelvirexCustomerAddress? = null,
)

/**
 * A customer's default address.
 */
data class BelvirexCustomerAddress(
    val street: String? = null,
    val unit: String? = null,
    val city: String? = null,
    val countryName: String? = null,
    val company: String? = null,
    val phone: String? = null,
    val zipcode: String? = null,
)

/** The address as a postal address of the customer with [email]. */
fun BelvirexCustomerAddress.toBelvirexAddress(email: String?) = BelvirexAddress(
    userEmail = email, address = street.orEmpty(), address2 = unit, city = city, country = countryName.orEmpty(),
    zip = zipcode, phone = phone,
)

/**
 * A customer's Shopify access token and when it expires (ISO-8601).
 */
data class BelvirexUserToken(
    val token: String,
    val expiration: String?,
)
