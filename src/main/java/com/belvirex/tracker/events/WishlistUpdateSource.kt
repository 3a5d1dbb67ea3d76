package com.belvirex.tracker.events

/**
 * Where a wishlist change starts: screens, wishlist settings, or a swipe gesture.
 */
enum class WishlistUpdateSource {
    cart,
    collection,
    image_search,
    product,
    search_plp,
    wishlist_home,
    wishlist_settings,
    wishlist_swipe
}
