/*
 * Picks a destination for one settings block from its action and wraps it, with the block's index,
 * in a BlockDestinationLoaded payload. Only a collection action suspends, to fetch the collection
 * from the mapper's repository. The class is itself a suspend function, so callers just invoke it.
 */
package co.belvirex.app.dashboard.utils.helpers

import co.belvirex.app.dashboard.utils.sealeds.DashboardBlockDestination
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlocksPayload
import co.belvirex.commondomain.settings.SettingsBlock
import co.belvirex.commondomain.settings.enums.ActionEnum

/**
 * If needed, loads the [DashboardBlockDestination] for the [SettingsBlock] at index and returns the payload
 * to be sent to the reactive [BlocksStateUpdater]
 */
internal class BlockDestinationLoad(
    private val block: SettingsBlock,
    private val index: Int,
    private val mapper: DashboardBlocksViewMapper
) : suspend () -> DashboardBlocksPayload {

    override suspend fun invoke(): DashboardBlocksPayload {
        // Each branch yields null when its field is missing, for example WEB_PAGE with no
        // destination or PRODUCT with an empty productIds list.
        val destination = when (block.action) {
            ActionEnum.WEB_PAGE -> block.destination?.let { DashboardBlockDestination.Webpage(it) }
            ActionEnum.PRODUCT -> block.productIds.firstOrNull()?.let { DashboardBlockDestination.Product(it) }
            // Only the first collection id is used; any others are ignored.
            ActionEnum.COLLECTION -> block.collections?.firstOrNull()?.let { collectionId ->
                DashboardBlockDestination.Collection(mapper.dashboardBlocksRepository.getCollection(collectionId))
            }
            ActionEnum.NAVIGATE -> block.route?.let { DashboardBlockDestination.Route(it.toDestination()) }
            else -> DashboardBlockDestination.Static
        }

        // Null from any branch falls back to Static, so a payload is always produced; index lets
        // the updater replace the block at that position.
        return DashboardBlocksPayload.BlockDestinationLoaded(destination ?: DashboardBlockDestination.Static, index)
    }
}
