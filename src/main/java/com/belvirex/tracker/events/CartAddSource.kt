/*
 * Screens and blocks from which an item can be added to the cart, named in lowercase snake case.
 */
package com.belvirex.tracker.events

enum class CartAddSource {
    blocks_page,
    cart_add_favorites,
    cart_custom_block,
    cart_direct_add,
    cart_increase_quantity,
    collection_quick_add,
    dashboard_custom_block,
    hybrid_page,
    pdp_custom_block,
    pdp_direct_add,
    search_quick_add,
    wishlist_cart_add
}
