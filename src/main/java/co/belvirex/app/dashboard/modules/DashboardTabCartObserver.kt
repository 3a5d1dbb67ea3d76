/*
 * Calls the tab fragment's showCartObserver each time it is invoked.
 */
package co.belvirex.app.dashboard.modules


internal class DashboardTabCartObserver(private val fragment: DashboardTabFragment) : () -> Unit {
    override fun invoke() {
        fragment.showCartObserver()
    }
}
