package co.belvirex.commondomain.commerce

/**
 * A product collection of the store.
 */
data class BelvirexCollection(
    val id: String,
    val title: String? = null,
    val handle: String? = null,
    val imageUrl: String? = null,
    val isPlusSize: Boolean = false,
    val imageTagVariantMetafield: String? = null,
    val lowestCostVariantMetafield: Boolean? = null,
) {
    /** The title to show. */
    val displayTitle: String
        get() = title.orEmpty()
}
