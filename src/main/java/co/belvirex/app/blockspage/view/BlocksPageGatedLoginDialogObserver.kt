package co.belvirex.app.blockspage.view

/**
 * Observer of BlocksPageFragment.onViewCreated: Shows the gated-login dialog.
 */
internal class BlocksPageGatedLoginDialogObserver(
    private val fragment: BlocksPageFragment,
) : () -> Unit {
    /**
     * Carries no value; each event goes straight to the fragment.
     */
    override fun invoke() {
        fragment.showGatedLoginDialogObserver()
    }
}
