package co.belvirex.app.cart.utils.pokos

/** The next page of the wishlist [listId] to load; -1 once its last page is loaded. */
class WishlistFetchState(listId: String?, var currentPage: Int) {
    /**
     * A null list id becomes empty, so this is never null.
     */
    val listId: String = listId.orEmpty()
}
