package co.belvirex.datamodel.models.ugc

/**
 * A product tagged on a UGC photo, with its optional position.
 */
data class UGCProduct(
    val id: String?,
    val name: String?,
    val imageUrl: String?,
    val price: String? = null,
    val anchor: UGCAnchor? = null,
) {
    /** The store's id of the product (raw). */
    val productId: String?
        get() = id
}
