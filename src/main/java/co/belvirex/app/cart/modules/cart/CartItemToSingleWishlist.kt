/*
 * Coroutine body that adds a cart item's variant to the first cached wishlist, then asks the cart
 * to redraw that item's row by its index. If the add throws, the item's favorite flag is reset
 * from the repository's favorite variant ids before the same refresh.
 */
package co.belvirex.app.cart.modules.cart

import co.belvirex.app.models.cart.CartItem
import com.belvirex.tracker.events.WishlistAddType
import com.belvirex.tracker.events.WishlistUpdateSource
import kotlinx.coroutines.CoroutineScope

internal class CartItemToSingleWishlist(
    private val cartItem: CartItem,
    private val model: CartViewModel,
    private val cartItemIndex: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val rawVariantId = model.rawIdHelper.rawId(cartItem.variant)
            // firstOrNull takes whichever wishlist the cache's values yield first; an empty cache
            // gives null and skips the add but still refreshes the row.
            val wishlistId = model.wishlistRepository.getWishlistCache().values.firstOrNull()?.listId
            wishlistId?.let {
                val product = cartItem.product
                model.wishlistRepository.addItemToWishlistWithId(it, rawVariantId, product)
            }
            model.refreshProductAtIndexLiveEvent.value = cartItemIndex
        } catch (e: Exception) {
            // restore the favorite flag from the repository when adding failed
            cartItem.favorited = model.rawIdHelper.rawId(cartItem.variant) in model.wishlistRepository.getAllFavoriteVariantIds()
            model.refreshProductAtIndexLiveEvent.value = cartItemIndex
        }
    }
}
