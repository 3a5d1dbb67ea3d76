package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.dataSources.checkout.CheckoutDataSourceFactory

/**
 * Listens for changes to the cart and loads the checkout items with the updated cart items.
 * It also sets up the dataSource corresponding to the cart.
 */
internal object CartItemsChangeListener : (List<CartItem>?) -> Unit {
    /**
     * Called for every cart value, including the initial null before the cart loads, which is
     * treated as empty.
     */
    override fun invoke(cartItemsList: List<CartItem>?) {
        // Skip exactly one update when the repository asked for it
        if (CheckoutRepository.ignoreNextCheckoutUpdate) {
            CheckoutRepository.ignoreNextCheckoutUpdate = false
            return
        }
        val cartItems = cartItemsList ?: emptyList()
        val dataSource = CheckoutDataSourceFactory.dataSourceForCart(cartItems)
        // A cart that needs another backend drops the old checkout before switching, so the old
        // backend never gets these items.
        if (dataSource != CheckoutRepository.checkoutDataSource) {
            CheckoutRepository.clear()
            CheckoutRepository.checkoutDataSource = dataSource
        }
        if (CheckoutRepository.shouldUpdateCheckoutItems(cartItems)) {
            CheckoutRepository.updateCheckoutItemsInBackground(cartItems)
        } else if (cartItems.isEmpty()) {
            // shouldUpdateCheckoutItems is false for an empty cart, so emptying the cart clears
            // the checkout here.
            CheckoutRepository.clear()
        }
    }
}
