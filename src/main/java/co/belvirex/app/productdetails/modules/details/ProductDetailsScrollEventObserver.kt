/*
 * Wraps the activity's scrollEventObserver as a (ScrollEvent) -> Unit, passing each scroll event
 * through unchanged.
 */
package co.belvirex.app.productdetails.modules.details

import co.belvirex.commondomain.customblock.ScrollEvent

internal class ProductDetailsScrollEventObserver(
    private val activity: ProductDetailsActivity
):  (ScrollEvent) -> Unit {
    override fun invoke(scrollEvent: ScrollEvent) =
        activity.scrollEventObserver(scrollEvent)
}
