/*
 * Kinds of cart list row; each CartViewItem subclass passes one.
 */
package co.belvirex.app.cart.utils.enums

enum class CartAdapterEnum {
    PRODUCT,
    GWP_ITEM,
    PROTECTION,
    ROUTE_PROTECTION_ITEM,
    CUSTOM_CART_ITEM,
    EMPTY,
}
