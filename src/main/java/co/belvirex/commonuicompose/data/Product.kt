/*
 * Describes a product tile: a drawable, an image url, its name, two price strings and promo text.
 */
package co.belvirex.commonuicompose.data

data class Product(
    val image: Int,
    val imageUrl: String,
    val name: String,
    val price: String,
    val compareAtPrice: String,
    val promo: String
)
