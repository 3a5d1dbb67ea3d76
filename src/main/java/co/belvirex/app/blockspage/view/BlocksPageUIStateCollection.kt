/*
 * Collects the fragment view model's UI state flow, handing each emission to a
 * BlocksPageUIStateCollector for that fragment.
 */
package co.belvirex.app.blockspage.view

import kotlinx.coroutines.CoroutineScope

internal class BlocksPageUIStateCollection(
    private val fragment: BlocksPageFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.blocksPageUIState.collect(BlocksPageUIStateCollector(fragment))
    }
}
