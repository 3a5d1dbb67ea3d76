/*
 * Forwards each cart item count to the activity's drawFloatingCart as an (Int) -> Unit.
 */
package co.belvirex.app.productdetails.modules.details

internal class ProductDetailsCartItemCountObserver(
    private val activity: ProductDetailsActivity
) : (Int) -> Unit {
    override fun invoke(count: Int) = activity.drawFloatingCart(count)
}
