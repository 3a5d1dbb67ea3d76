/*
 * Function object that passes each favorite selected flag to the activity's
 * productAddedToFavorite.
 */
package co.belvirex.app.productdetails.modules.details

internal class ProductDetailsFavoriteObserver(
    private val activity: ProductDetailsActivity
) : (Boolean) -> Unit {

    override fun invoke(selected: Boolean) = activity.productAddedToFavorite(selected)
}
