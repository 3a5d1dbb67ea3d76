/*
 * Function object that forwards each title state to the fragment's titleUIStateObserver, so it can
 * be registered as an observer.
 */
package co.belvirex.app.blockspage.view

import co.belvirex.app.blockspage.BlocksPageTitleUIState

/**
 * Observer of BlocksPageFragment.onViewCreated: Shows the page title.
 */
internal class BlocksPageTitleUIStateObserver(
    private val fragment: BlocksPageFragment,
) : (BlocksPageTitleUIState) -> Unit {
    override fun invoke(blocksPageTitleUIState: BlocksPageTitleUIState) {
        fragment.titleUIStateObserver(blocksPageTitleUIState)
    }
}
