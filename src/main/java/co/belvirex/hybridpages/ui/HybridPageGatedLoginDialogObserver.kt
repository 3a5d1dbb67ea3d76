/*
 * Forwards a no-argument event to the fragment's showGatedLoginDialogObserver.
 */
package co.belvirex.hybridpages.ui

internal class HybridPageGatedLoginDialogObserver(private val fragment: HybridPageFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.showGatedLoginDialogObserver()
    }
}
