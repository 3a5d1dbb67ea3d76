/*
 * Function object that relays each product count unchanged to the activity's
 * productsCountObserver.
 */
package co.belvirex.app.productdetails.modules.details

internal class ProductDetailsProductsCountObserver(
    private val activity: ProductDetailsActivity
) : (Int) -> Unit {
    override fun invoke(productCount: Int) = activity.productsCountObserver(productCount)
}
