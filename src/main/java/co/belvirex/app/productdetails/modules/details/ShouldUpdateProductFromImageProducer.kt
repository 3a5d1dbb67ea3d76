package co.belvirex.app.productdetails.modules.details

/** A lambda that indicates if product option needs to be redrawn from new main image clicked. */
internal class ShouldUpdateProductFromImageProducer(
    private val viewModel: ProductDetailsViewModel
) : () -> Boolean {

    /**
     * Asked on each call, so the answer follows the view model's current state.
     */
    override fun invoke(): Boolean = viewModel.shouldUpdateProductOptionFromImage()
}
