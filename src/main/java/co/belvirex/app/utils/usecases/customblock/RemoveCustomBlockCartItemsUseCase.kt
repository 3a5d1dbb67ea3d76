/*
 * Removes a custom block's items. The helper turns them into cart items, the cart repository drops
 * them, and the checkout is refreshed with what the cart then holds. Each removed item is then
 * logged with its count. Unlike the add path, the checkout result is discarded and nothing is
 * returned.
 */
package co.belvirex.app.utils.usecases.customblock

import co.belvirex.analyticsmodels.ProductAnalyticsModel
import co.belvirex.app.analytics.models.VariantAnalyticsModel
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.helpers.CustomBlockCartItemsHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.commondomain.interfaces.RemoveCustomBlockCartItemsUseCaseInterface
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import com.belvirex.tracker.events.CartUpdateSource
import javax.inject.Inject

/**
 * Removes the items (counts) a custom block asked for from the cart and brings the checkout in step.
 */
class RemoveCustomBlockCartItemsUseCase @Inject constructor(
    private val cartRepository: CartRepositoryInterface,
    private val customBlockCartItemsHelper: CustomBlockCartItemsHelper,
    private val analyticsHelper: AnalyticsInterface,
    private val checkoutRepository: CheckoutRepositoryInterface,
) : RemoveCustomBlockCartItemsUseCaseInterface {

    override suspend fun invoke(items: List<CustomBlockCartItem>, updateSource: CartUpdateSource) {
        val cartItems = customBlockCartItemsHelper.convertToCartItems(items)
        cartRepository.removeItems(cartItems)
        // The checkout receives the whole remaining cart, not the list of removed items.
        checkoutRepository.updateCheckoutItems(cartRepository.getCartItems())
        // The logs come from the converted request, so each logged count is the count that was
        // asked for. For example, asking to remove 2 logs 2 even if the cart held only 1. The
        // variant model here carries only an ID and a title.
        cartItems.forEach { item ->
            analyticsHelper.logProductRemoved(
                ProductAnalyticsModel(RawIdHelper.rawId(item.product), item.product.title),
                VariantAnalyticsModel(RawIdHelper.rawId(item.variant), item.variant.title),
                cartRepository,
                item.count,
            )
        }
    }
}
