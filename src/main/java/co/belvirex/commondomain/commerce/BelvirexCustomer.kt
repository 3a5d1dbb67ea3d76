package co.belvirex.commondomain.commerce

data class BelvirexCustomer(
    val id: String,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
)
