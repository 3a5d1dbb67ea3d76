/*
 * Origins of a cart change, from quantity buttons and deletion to custom blocks and quick-add
 * screens.
 */
package com.belvirex.tracker.events

enum class CartUpdateSource {
    blocks_page,
    cart_add_favorites,
    cart_decrease_quantity,
    cart_direct_add,
    cart_increase_quantity,
    cart_quick_update,
    collection_quick_add,
    custom_block_remove,
    delete,
    hybrid_page,
    pdp_direct_add,
    search_quick_add,
    wishlist_cart_add
}
