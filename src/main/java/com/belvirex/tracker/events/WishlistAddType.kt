package com.belvirex.tracker.events

/**
 * Screens from which an item can be added to a wishlist, including text and image search.
 */
enum class WishlistAddType {
    cart,
    collection,
    image_search,
    product,
    text_search
}
