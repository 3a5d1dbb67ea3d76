/*
 * Lowercase snake-case constants naming where an account creation can start.
 */
package com.belvirex.tracker.events

enum class AccountCreateSource {
    account_page,
    blocks_page,
    cart_sign_in,
    checkout_sign_in,
    contact_sharing_page,
    hybrid_page,
    onboarding,
    product_favorited_collection,
    product_favorited_search
}
