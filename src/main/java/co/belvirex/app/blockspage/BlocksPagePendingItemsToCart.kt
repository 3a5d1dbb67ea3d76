package co.belvirex.app.blockspage

import co.belvirex.commondomain.repositories.GatedLoginRepositoryInterface
import co.belvirex.commondomain.utils.LogHelper

import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartUpdateSource

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Add any pending custom block items to the cart once the user is logged in.
 *
 * @param gatedLoginRepository The [GatedLoginRepositoryInterface] to get pending blocks.
 * @param viewModel The BlocksPageViewModel to perform actions for the blocks page.
 */
internal class BlocksPagePendingItemsToCart(
    private val gatedLoginRepository: GatedLoginRepositoryInterface,
    private val viewModel: BlocksPageViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val customBlocks = gatedLoginRepository.getCustomBlockPendingItems()
        // The pending items are cleared before adding, so a failed add does not leave them
        // pending.
        gatedLoginRepository.clearPendingItems()
        try {
            viewModel.addToCartFromCustomBlockUseCase.invoke(
                customBlocks,
                CartAddSource.blocks_page,
                CartUpdateSource.blocks_page
            )
            // The cart opens only after the add succeeds.
            viewModel.showCartLiveEvent.call()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogHelper.logError(LogHelper.getTAG(viewModel), BlocksPageViewModel.ADD_TO_CART_ERROR, e)
        }
    }
}
