package co.belvirex.app.utils.pokos

import co.belvirex.app.models.cart.CartItem

/** The order could not be placed: [products] are no longer in stock. */
class OutOfStockError(val products: List<CartItem>) : Exception("Out of stock")
