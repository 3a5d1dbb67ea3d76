package co.belvirex.app.cart.modules.cart

import androidx.lifecycle.MediatorLiveData
import co.belvirex.app.cart.utils.sealeds.CartViewItem

/**
 * Rebuilds the cart items from the current products whenever the order protection toggle changes.
 */
internal class OrderProtectionToggleListener(private val liveData: MediatorLiveData<List<CartViewItem>>, private val model: CartViewModel) :
    Function1<CartViewItem.OrderProtectionToggle, Unit> {
    /**
     * Uses the products as last emitted. Before the first emission, an empty product list is
     * passed with the toggle.
     */
    override fun invoke(orderProtectionToggle: CartViewItem.OrderProtectionToggle) {
        liveData.value =
            model.getCartProducts(
                model.cartRepository.productsLiveData.value ?: emptyList(),
                orderProtectionToggle
            )
    }
}
