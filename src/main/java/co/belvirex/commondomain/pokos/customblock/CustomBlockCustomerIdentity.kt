package co.belvirex.commondomain.pokos.customblock

/**
 * The signed-in customer, as a custom block receives it.
 */
data class CustomBlockCustomerIdentity(
    val email: String?,
    val firstName: String?,
    val id: String,
)
