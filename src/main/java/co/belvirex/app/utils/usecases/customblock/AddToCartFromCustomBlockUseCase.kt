/*
 * Turns a custom block's requested items into cart items through the helper. It then hands them to
 * AddItemsToCartUseCase with analytics params that mark a product add. The cart update, checkout
 * sync and logging all happen inside that use case, and nothing is returned to the block.
 */
package co.belvirex.app.utils.usecases.customblock

import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.utils.helpers.CustomBlockCartItemsHelper
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.usecases.cart.AddItemsToCartUseCase
import co.belvirex.commondomain.interfaces.AddToCartFromCustomBlockUseCaseInterface
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CartUpdateType
import javax.inject.Inject

/**
 * Adds the items a custom block asked for to the cart.
 */
class AddToCartFromCustomBlockUseCase @Inject constructor(
    private val checkoutRepository: CheckoutRepositoryInterface,
    private val addItemsToCartUseCase: AddItemsToCartUseCase,
    private val customBlockCartItemsHelper: CustomBlockCartItemsHelper,
) : AddToCartFromCustomBlockUseCaseInterface {

    override suspend fun invoke(
        items: List<CustomBlockCartItem>,
        addSource: CartAddSource,
        updateSource: CartUpdateSource,
    ) {
        // If conversion yields no items, the add that follows only reads the checkout.
        val cartItems = customBlockCartItemsHelper.convertToCartItems(items)
        // AddItemsToCartUseCase replaces this cartRawId with the updated checkout's raw ID before
        // it logs anything.
        addItemsToCartUseCase(
            cartItems,
            CartAnalyticsParams(
                cartAddSource = addSource,
                cartAddType = CartAddType.product_add,
                cartUpdateSource = updateSource,
                cartUpdateType = CartUpdateType.product_added,
                cartRawId = checkoutRepository.getCheckout()?.id,
            ),
        )
    }
}
