package co.belvirex.app.blockspage.view

/**
 * Observer of BlocksPageFragment.onViewCreated: Opens the cart.
 */
internal class BlocksPageCartObserver(
    private val fragment: BlocksPageFragment,
) : () -> Unit {
    /**
     * Carries no value; each event goes straight to the fragment.
     */
    override fun invoke() {
        fragment.showCartObserver()
    }
}
