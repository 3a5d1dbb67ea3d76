/*
 * Calls the tab fragment's showGatedLoginDialogObserver on every invocation, passing nothing.
 */
package co.belvirex.app.dashboard.modules


internal class DashboardTabGatedLoginDialogObserver(private val fragment: DashboardTabFragment) : () -> Unit {
    override fun invoke() {
        fragment.showGatedLoginDialogObserver()
    }
}
