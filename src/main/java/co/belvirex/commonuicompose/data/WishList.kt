/*
 * Holds a wishlist's drawable resource id, name and item id strings.
 */
package co.belvirex.commonuicompose.data

data class WishList(
    val image: Int,
    val name: String,
    val items: List<String>
)
