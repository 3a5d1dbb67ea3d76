/*
 * Suspending steps for the protection line: fetching its product id, turning a quote into a cart
 * item, and adding that item to or deleting it from the products.
 */
package co.belvirex.app.cart.domain.usecases

import co.belvirex.app.models.app.ObjectResult
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.cart.OrderProtectionQuote

interface OrderProtectionUseCasesInterface {
    suspend fun getRouteProtectionId(): String
    suspend fun findRouteAsProduct(quote: OrderProtectionQuote): ObjectResult<CartItem>
    suspend fun addRouteAsProduct(routeAsCartItem: CartItem)
    suspend fun deleteFromProducts(routeAsCartItem: CartItem)
}
