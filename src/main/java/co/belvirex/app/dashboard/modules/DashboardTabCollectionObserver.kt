/*
 * Passes each emitted collection id on to the tab fragment's showCollectionObserver.
 */
package co.belvirex.app.dashboard.modules


internal class DashboardTabCollectionObserver(private val fragment: DashboardTabFragment) : (String) -> Unit {
    override fun invoke(collectionRawId: String) {
        fragment.showCollectionObserver(collectionRawId)
    }
}
