/*
 * Lets the fragment's showCartObserver run wherever a plain () -> Unit is expected.
 */
package co.belvirex.hybridpages.ui

internal class HybridPageCartObserver(private val fragment: HybridPageFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.showCartObserver()
    }
}
