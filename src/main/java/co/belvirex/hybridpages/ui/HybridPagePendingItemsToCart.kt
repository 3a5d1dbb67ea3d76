/*
 * Acts as a suspend step that moves the custom block items held by the gated login repository into
 * the cart through the view model's use case, tagging the add with hybrid page sources. The
 * show-cart event fires only when that use case returns normally.
 */
package co.belvirex.hybridpages.ui

import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.repositories.GatedLoginRepositoryInterface
import co.belvirex.commondomain.utils.LogHelper

import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartUpdateSource

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class HybridPagePendingItemsToCart(
    private val gatedLoginRepository: GatedLoginRepositoryInterface,
    private val viewModel: HybridPageViewModel,
) : suspend (CoroutineScope) -> Unit {

    // Moves the items held back by the gated login into the cart, then opens the cart
    override suspend fun invoke(scope: CoroutineScope) {
        val customBlockPendingItems: List<CustomBlockCartItem> = gatedLoginRepository.getCustomBlockPendingItems()
        // Pending items are cleared before the add is attempted, so a failed add does not leave
        // them queued for another try.
        gatedLoginRepository.clearPendingItems()
        try {
            viewModel.addToCartFromCustomBlockUseCase(
                customBlockPendingItems,
                CartAddSource.hybrid_page,
                CartUpdateSource.hybrid_page,
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation still propagates rather than
            // being logged as an add failure.
            throw e
        } catch (e: Exception) {
            LogHelper.logError(LogHelper.getTAG(viewModel), HybridPageViewModel.ADD_TO_CART_ERROR, e)
            // Returning here skips the show-cart event after a logged failure.
            return
        }
        viewModel.showCartLiveEvent.call()
    }
}
