/*
 * Wraps the activity's navigationEventObserver as a (NavigationEvent) -> Unit, passing each event
 * straight through.
 */
package co.belvirex.app.productdetails.modules.details

import co.belvirex.app.productdetails.utils.sealeds.NavigationEvent

internal class ProductDetailsNavigationObserver(
    private val activity: ProductDetailsActivity
) : (NavigationEvent) -> Unit {
    override fun invoke(navEvent: NavigationEvent) = activity.navigationEventObserver(navEvent)
}
