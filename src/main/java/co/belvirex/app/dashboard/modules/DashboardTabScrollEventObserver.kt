/*
 * Forwards each scroll event unchanged to the tab fragment's scrollEventObserver, keeping that
 * fragment as long as this observer lives.
 */
package co.belvirex.app.dashboard.modules

import co.belvirex.commondomain.customblock.ScrollEvent

internal class DashboardTabScrollEventObserver(private val fragment: DashboardTabFragment) : (ScrollEvent) -> Unit {
    override fun invoke(scrollEvent: ScrollEvent) {
        fragment.scrollEventObserver(scrollEvent)
    }
}
