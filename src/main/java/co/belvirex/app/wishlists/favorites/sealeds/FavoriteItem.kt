package co.belvirex.app.wishlists.favorites.sealeds

import co.belvirex.app.utils.pokos.ProductWithVariantId

/** A row of a wishlist: the share header or a favourite. */
sealed class FavoriteItem(val viewType: Int) {
    /**
     * The view types must stay distinct: 0 is the share header, 1 a favourite.
     */
    data class Item(val product: ProductWithVariantId) : FavoriteItem(1)

    object Share : FavoriteItem(0)
}
