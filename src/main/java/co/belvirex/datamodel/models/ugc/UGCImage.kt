/*
 * A user photo: its id, its url and the products tagged on it.
 */
package co.belvirex.datamodel.models.ugc

data class UGCImage(
    val imageId: String?,
    val imageUrl: String?,
    val products: List<UGCProduct>,
)
