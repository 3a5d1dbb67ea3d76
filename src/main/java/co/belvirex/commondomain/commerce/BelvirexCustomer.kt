package co.belvirex.commondomain.commerce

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

/**
 * A customer's Shopify access token and when it expires (ISO-8601).
 */
data class BelvirexUserToken(
    val token: String,
    val expiration: String?,
)
