/*
 * Whether checkout was started from the cart or from a product.
 */
package com.belvirex.tracker.events

enum class CheckoutSourceType {
    cart,
    product
}
