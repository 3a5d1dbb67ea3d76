package co.belvirex.commondomain.commerce

/**
 * The value of a Shopify metafield read from a product, collection or customer.
 */
data class BelvirexMetafieldValue(
    val key: String?,
    val namespace: String?,
    val value: String?,
    val id: String?,
)
