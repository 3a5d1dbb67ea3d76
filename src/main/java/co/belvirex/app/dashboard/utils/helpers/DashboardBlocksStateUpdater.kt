/*
 * Folds each loaded payload into a mutable list of dashboard blocks and returns a new state
 * holding the list, the index that changed and the payload. beginSync seeds the inherited
 * machinery with an Init state, and updateState is the hook each later payload passes through.
 * Most payloads target one block by position and replace it with a copy carrying the loaded data.
 * Custom blocks are matched by id instead.
 */
package co.belvirex.app.dashboard.utils.helpers

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.dashboard.utils.pokos.DashboardBlocksState
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlocksPayload
import co.belvirex.app.utils.helpers.BlocksStateUpdater
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.utilities.LogHelperInterface
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * A Helper for updating blocks and their state. If after any changes for our DashboardBlocks happens,
 * we create a new DashboardBlocksPayload state, send it via post liveData and any UI update is redirected from here.
 */

class DashboardBlocksStateUpdater(uiContext: CoroutineContext = Dispatchers.Main,
                                  ioDispatcher: CoroutineContext = Dispatchers.IO,
                                  logger: LogHelperInterface = LogHelper) : BlocksStateUpdater<DashboardBlocksPayload, DashboardBlocksState, DashboardBlock>(uiContext, ioDispatcher, logger) {

    fun beginSync(blocks: List<DashboardBlock>, dashboardBlocksStateLiveData: MutableLiveData<DashboardBlocksState>) {
        // The initial state pairs the blocks with Init, the one payload updateState leaves
        // untouched.
        super.beginSync(blocks, DashboardBlocksState(blocks, payload = DashboardBlocksPayload.Init), dashboardBlocksStateLiveData)
    }

    override val logErrorMsg: String
        get() = "Exception caught while processing dashboard blocks"

    /**
     * The list is changed in place and that same list goes into the returned state. A position
     * outside the list throws. If the block there is not of the expected type, nothing is
     * replaced, but the position is still reported.
     */
    override fun updateState(payload: DashboardBlocksPayload, blocks: MutableList<DashboardBlock>): DashboardBlocksState {
        // Stays null for Init and for a MultiplierChanged whose id matches no custom block.
        var positionUpdated: Int? = null

        when (payload) {
            is DashboardBlocksPayload.CollectionsWithImagesLoaded -> {
                (blocks[payload.position] as? DashboardBlock.BlockWithCollectionsAndImages)?.let { blockToUpdate ->
                    val updatedBlock = blockToUpdate.duplicate(payload.collectionsAndImages)
                    blocks[payload.position] = updatedBlock
                }
                // Set even when the cast fails, so the UI is told to refresh that position anyway.
                positionUpdated = payload.position
            }
            is DashboardBlocksPayload.CollectionAndProductsLoaded -> {
                (blocks[payload.position] as? DashboardBlock.BlockWithCollectionAndProducts)?.let { blockToUpdate ->
                    val updatedBlock = blockToUpdate.duplicate(payload.collection, payload.products)
                    blocks[payload.position] = updatedBlock
                }
                positionUpdated = payload.position
            }
            is DashboardBlocksPayload.MultiplierChanged -> {
                // Scans the whole list, because the payload carries an id rather than a position.
                // Assigning to an existing index does not change the list's size, so replacing an
                // element during the loop is allowed. If several custom blocks share the id, each
                // is updated and the last match wins. For example, matches at 2 and 5 leave
                // positionUpdated at 5.
                blocks.forEachIndexed { index, dashboardBlock ->
                    if (dashboardBlock is DashboardBlock.CustomBlock && dashboardBlock.id == payload.blockId) {
                        val updatedBlock = dashboardBlock.copy(multiplier = payload.multiplier)
                        blocks[index] = updatedBlock
                        positionUpdated = index
                    }
                }
            }
            is DashboardBlocksPayload.RecentlyViewedLoaded -> {
                (blocks[payload.position] as? DashboardBlock.RecentlyViewedBlock)?.let { blockToUpdate ->
                    val updatedBlock = blockToUpdate.copy(products = payload.productsWithVariantId)
                    blocks[payload.position] = updatedBlock
                }
                positionUpdated = payload.position
            }
            is DashboardBlocksPayload.UGCImagesLoaded -> {
                (blocks[payload.position] as? DashboardBlock.ShoppableInstagramBlock)?.let { blockToUpdate ->
                    val updatedBlock = blockToUpdate.copy(ugcImages = payload.ugcImages)
                    blocks[payload.position] = updatedBlock
                }
                positionUpdated = payload.position
            }
            is DashboardBlocksPayload.BlockDestinationLoaded -> {
                (blocks[payload.position] as? DashboardBlock.BlockWithDestination)?.let { blockToUpdate ->
                    val updatedBlock = blockToUpdate.duplicate(payload.blockDestination)
                    blocks[payload.position] = updatedBlock
                }
                positionUpdated = payload.position
            }
            is DashboardBlocksPayload.ProductRecommendationsLoaded -> {
                (blocks[payload.position] as? DashboardBlock.ProductRecommendationsBlock)?.let { blockToUpdate ->
                    val updatedBlock = blockToUpdate.copy(products = payload.products)
                    blocks[payload.position] = updatedBlock
                }
                positionUpdated = payload.position
            }
            is DashboardBlocksPayload.Init -> { /*   Do nothing     */
            }
        }

        // positionUpdated tells observers which single row to redraw; null means no single
        // position.
        return DashboardBlocksState(blocks, positionUpdated, payload)
    }

}
