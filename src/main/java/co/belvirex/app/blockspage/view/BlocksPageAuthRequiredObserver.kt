package co.belvirex.app.blockspage.view

/**
 * Observer of BlocksPageFragment.onViewCreated: Asks for login when the page needs it.
 */
internal class BlocksPageAuthRequiredObserver(
    private val fragment: BlocksPageFragment,
) : (Boolean) -> Unit {
    /**
     * Passes the flag unchanged; the fragment decides whether to ask for login.
     */
    override fun invoke(isCustomerAuthRequired: Boolean) {
        fragment.authObserver(isCustomerAuthRequired)
    }
}
