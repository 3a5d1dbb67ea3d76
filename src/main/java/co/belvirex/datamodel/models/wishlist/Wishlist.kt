package co.belvirex.datamodel.models.wishlist

/**
 * A shopper's named list of favourite product variants.
 */
data class Wishlist(
    val id: String,
    val name: String,
    val variantIds: List<String> = emptyList(),
    val isDefault: Boolean = false,
)
