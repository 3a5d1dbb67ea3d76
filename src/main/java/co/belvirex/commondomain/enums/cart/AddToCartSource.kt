package co.belvirex.commondomain.enums.cart

/** How the product page adds to the cart: its add-to-cart button, or Buy with Shop Pay (then web checkout). */
enum class AddToCartSource {
    ADD_TO_CART,
    SHOP_PAY,
}
