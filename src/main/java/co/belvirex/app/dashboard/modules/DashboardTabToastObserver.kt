/*
 * Forwards each toast, a message paired with its type, to the tab fragment's showToastObserver.
 */
package co.belvirex.app.dashboard.modules

import co.belvirex.commondomain.enums.ToastType

internal class DashboardTabToastObserver(private val fragment: DashboardTabFragment) : (Pair<String, ToastType>) -> Unit {
    override fun invoke(toast: Pair<String, ToastType>) {
        fragment.showToastObserver(toast)
    }
}
