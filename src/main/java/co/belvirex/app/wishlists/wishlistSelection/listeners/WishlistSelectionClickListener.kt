/*
 * Callbacks from the wishlist selection rows: a tap on a list and on its edit and delete actions,
 * each given the tapped Wishlist.
 */
package co.belvirex.app.wishlists.wishlistSelection.listeners

import co.belvirex.datamodel.models.wishlist.Wishlist

interface WishlistSelectionClickListener {
    fun onWishlistClicked(wishlist: Wishlist)

    fun onItemEditClicked(wishlist: Wishlist)

    fun onItemDeleteClicked(wishlist: Wishlist)
}
