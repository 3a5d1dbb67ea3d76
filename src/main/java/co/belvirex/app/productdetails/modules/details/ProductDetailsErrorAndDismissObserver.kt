package co.belvirex.app.productdetails.modules.details

/** Lambda that is called when an error occurred. */
internal class ProductDetailsErrorAndDismissObserver(
    private val activity: ProductDetailsActivity
) : (Int) -> Unit {

    /**
     * The Int message value is passed on unchanged, without any check on it.
     */
    override fun invoke(errorMessage: Int) =
        activity.showErrorAndDismissObserver(errorMessage)
}
