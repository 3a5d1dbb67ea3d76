/*
 * Coroutine body that removes the route protection line from the cart when one is given, posts an
 * OrderProtectionToggle(false, true) and clears the loading flag.
 */
package co.belvirex.app.cart.modules.cart

import co.belvirex.app.cart.utils.sealeds.CartViewItem
import kotlinx.coroutines.CoroutineScope

internal class RouteProtectionItemRemoval(
    private val routeItem: CartViewItem.RouteItem?,
    private val model: CartViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        routeItem?.let { model.removeItemFromCart(it.item) }
        model.toggleItemLiveData.postValue(CartViewItem.OrderProtectionToggle(false, true))
        // complete loading
        model.loadingLiveData.postValue(false)
    }
}
