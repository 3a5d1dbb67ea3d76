package co.belvirex.app.productdetails.modules.details

/** Lambda called when a product was added to the cart. */
internal class ProductDetailsFloatingCartAddProductObserver(
    private val activity: ProductDetailsActivity
) : () -> Unit {

    /**
     * Carries no data. Each call is one notification to the activity.
     */
    override fun invoke() = activity.floatingCartAddProductObserver()
}
