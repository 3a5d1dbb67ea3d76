package co.belvirex.app.utils.dataSources.wishlist

import co.belvirex.datamodel.models.wishlist.WishItem
import co.belvirex.datamodel.models.wishlist.Wishlist

/** A wishlist service: the lists of one customer, kept by the service. */
interface WishlistDataSourceInterface {
    /** Whether the store's settings turn this service on. */
    val isEnabled: Boolean

    /** Whether the service keeps several named lists (else one list of favourites). */
    val supportsMultiWishlist: Boolean

    /**
     * All of the customer's lists.
     */
    suspend fun getWishlists(customerId: String): List<Wishlist>

    suspend fun createWishlist(customerId: String, name: String): Wishlist

    suspend fun renameWishlist(customerId: String, listId: String, name: String): Wishlist

    suspend fun deleteWishlist(customerId: String, listId: String)

    /**
     * Returns the list as it is after the item is added.
     */
    suspend fun addItem(customerId: String, listId: String, item: WishItem): Wishlist

    /**
     * Removes by variant id and returns the list as it is after.
     */
    suspend fun removeItem(customerId: String, listId: String, variantId: String): Wishlist
}
