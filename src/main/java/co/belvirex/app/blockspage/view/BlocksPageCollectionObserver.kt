package co.belvirex.app.blockspage.view

/**
 * Observer of BlocksPageFragment.onViewCreated: Opens the collection the block asked for.
 */
internal class BlocksPageCollectionObserver(
    private val fragment: BlocksPageFragment,
) : (String) -> Unit {
    /**
     * The raw id is passed to the fragment unchanged.
     */
    override fun invoke(collectionRawId: String) {
        fragment.showCollectionObserver(collectionRawId)
    }
}
