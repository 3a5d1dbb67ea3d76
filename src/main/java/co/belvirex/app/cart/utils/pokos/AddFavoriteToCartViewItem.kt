package co.belvirex.app.cart.utils.pokos

import co.belvirex.app.utils.pokos.ProductWithVariantId

/** A favourite of the add-favourites-to-cart grid, from the wishlist [wishlistEntityId]; [isChecked] when picked. */
data class AddFavoriteToCartViewItem(
    val wishlistEntityId: String,
    val productWithVariantId: ProductWithVariantId,
) {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode and copy.
     */
    var isChecked: Boolean = false

    val wishlistId: String
        get() = wishlistEntityId
}
