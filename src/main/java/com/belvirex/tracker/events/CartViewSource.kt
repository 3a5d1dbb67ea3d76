/*
 * Whether the cart was opened automatically or from its icon.
 */
package com.belvirex.tracker.events

enum class CartViewSource {
    automatic,
    icon
}
