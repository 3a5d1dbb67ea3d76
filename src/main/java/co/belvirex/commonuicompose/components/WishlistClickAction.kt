/*
 * Binds one wishlist to a callback, giving a no-argument click handler that reports that wishlist
 * on each call.
 */
package co.belvirex.commonuicompose.components

import co.belvirex.commonuicompose.data.WishList

/**
 * Wishlist click callback.
 */
internal class WishlistClickAction(
    private val onWishlistClicked: (WishList) -> Unit,
    private val wishlist: WishList
) : () -> Unit {
    /**
     * Passes the captured wishlist on each call.
     */
    override fun invoke() {
        onWishlistClicked(wishlist)
    }
}
