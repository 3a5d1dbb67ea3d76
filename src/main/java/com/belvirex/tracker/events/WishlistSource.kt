package com.belvirex.tracker.events

/**
 * Screens where a wishlist action can start, including the wishlist home and search results.
 */
enum class WishlistSource {
    cart,
    collection,
    product,
    search_plp,
    wishlist_home
}
