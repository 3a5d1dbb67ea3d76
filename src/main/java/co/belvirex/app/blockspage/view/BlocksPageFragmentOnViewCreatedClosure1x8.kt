package co.belvirex.app.blockspage.view

/**
 * Observer of BlocksPageFragment.onViewCreated: Asks for login when the page needs it.
 */
internal class BlocksPageFragmentOnViewCreatedClosure1x8(
    private val fragment: BlocksPageFragment,
) : (Boolean) -> Unit {
    override fun invoke(isCustomerAuthRequired: Boolean) {
        fragment.authObserver(isCustomerAuthRequired)
    }
}
