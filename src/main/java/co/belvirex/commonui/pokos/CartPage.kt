package co.belvirex.commonui.pokos

/**
 * The custom blocks of the cart page, by section.
 */
data class CartPage(
    val cartCustomHeader: CartCustomHeader,
    val cartCustomProductsList: CartCustomProductsList
)
