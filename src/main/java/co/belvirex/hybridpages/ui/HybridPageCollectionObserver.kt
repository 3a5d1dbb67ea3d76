/*
 * Passes each collection string it receives straight to the fragment's showCollectionObserver, so
 * it can serve as a one-argument observer.
 */
package co.belvirex.hybridpages.ui

internal class HybridPageCollectionObserver(private val fragment: HybridPageFragment) : Function1<String, Unit> {
    override fun invoke(collection: String) {
        fragment.showCollectionObserver(collection)
    }
}
