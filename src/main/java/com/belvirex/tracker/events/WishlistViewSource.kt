package com.belvirex.tracker.events

/**
 * Whether the wishlist was opened from navigation or from the wishlist home.
 */
enum class WishlistViewSource {
    navigation,
    wishlist_home
}
