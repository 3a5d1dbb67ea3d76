/*
 * Adds a single cart item as a suspending block that takes a CoroutineScope, using the view
 * model's checkout repository and add-items use case. It reads the current checkout to put the
 * cart id into the analytics parameters, and catches any Exception, storing a message in
 * errorString instead of rethrowing.
 */
package co.belvirex.app.cart.modules.addfavoritetocart

import co.belvirex.app.R
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.pokos.UserException
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CartUpdateType
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

/**
 * errorString is shared with the caller; every failure overwrites it and success leaves it
 * untouched, so after several runs it holds the last failure's message.
 */
internal class FavoriteToCartAddition(
    private val model: AddFavoriteToCartViewModel,
    private val cartItem: CartItem,
    private val errorString: AtomicReference<String?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val cartItems = listOf(cartItem)
            // If there is no checkout, cartRawId is null and the add still goes ahead.
            val checkout = model.checkoutRepository.getCheckout()
            val cartAnalyticsParams = CartAnalyticsParams(
                cartAddSource = CartAddSource.cart_add_favorites,
                cartAddType = CartAddType.cart_add,
                cartUpdateSource = CartUpdateSource.cart_add_favorites,
                cartUpdateType = CartUpdateType.product_added,
                cartRawId = checkout?.cartRawId
            )
            model.addItemsToCartUseCase(cartItems, cartAnalyticsParams)
        } catch (e: UserException) {
            // UserException builds its own message from the resource repository and the generic
            // string; any other Exception stores the generic string directly.
            errorString.set(e.errorMessage(model.resourceRepository, R.string.wishlist_error_add_favorite_items_cart))
        } catch (e: Exception) {
            errorString.set(model.resourceRepository.getString(R.string.wishlist_error_add_favorite_items_cart))
        }
    }
}
