/*
 * Holds a row position, a product with its variant ID, and the wishlist's ID.
 */
package co.belvirex.app.wishlists.favorites.pokos

import co.belvirex.app.utils.pokos.ProductWithVariantId

data class WishlistItemUpdatedData(
    val position: Int,
    val productWithVariantId: ProductWithVariantId,
    val wishlistId: String
)
