package co.belvirex.app.blockspage.view

import co.belvirex.commondomain.customblock.ScrollEvent

/**
 * Observer of BlocksPageFragment.onViewCreated: Scrolls the page as the block asked.
 */
internal class BlocksPageScrollEventObserver(
    private val fragment: BlocksPageFragment,
) : (ScrollEvent) -> Unit {
    /**
     * The scroll event is passed to the fragment unchanged.
     */
    override fun invoke(scrollEvent: ScrollEvent) {
        fragment.scrollEventObserver(scrollEvent)
    }
}
