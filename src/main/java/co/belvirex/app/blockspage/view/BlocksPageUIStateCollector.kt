/*
 * Applies each emitted BlocksPageUIState to the fragment's views, showing the progress indicator
 * only while loading.
 */
package co.belvirex.app.blockspage.view

import co.belvirex.app.blockspage.BlocksPageUIState
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import kotlinx.coroutines.flow.FlowCollector

internal class BlocksPageUIStateCollector(
    private val fragment: BlocksPageFragment
) : FlowCollector<BlocksPageUIState> {
    override suspend fun emit(value: BlocksPageUIState) {
        when (value) {
            is BlocksPageUIState.Error -> {
                fragment.pageBinding.blocksPageProgressIndicator.gone()
            }
            BlocksPageUIState.Loading -> {
                fragment.pageBinding.blocksPageProgressIndicator.visible()
            }
            is BlocksPageUIState.Success -> {
                fragment.pageBinding.blocksPageProgressIndicator.gone()
                // Success replaces the adapter's whole item list with the new content; an error
                // keeps the previous items.
                fragment.adapter.items = value.scrollableContent
            }
        }
    }
}
