package co.belvirex.app.utils.dataSources.checkout

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.dataSources.shopify.cart.ShopifyCartDataSource

/**
 * Chooses the checkout backend for a cart. Every cart checks out through Shopify's Cart API.
 */
object CheckoutDataSourceFactory {
    /**
     * The cart is not looked at. Every cart gets the same Shopify source.
     */
    @Suppress("UNUSED_PARAMETER")
    fun dataSourceForCart(cartItems: List<CartItem>): CheckoutDataSourceInterface = ShopifyCartDataSource
}
