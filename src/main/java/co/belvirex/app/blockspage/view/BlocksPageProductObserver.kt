package co.belvirex.app.blockspage.view

import co.belvirex.app.models.ProductWithIntentParams

/**
 * Observer of BlocksPageFragment.onViewCreated: Opens the product the block asked for.
 */
internal class BlocksPageProductObserver(
    private val fragment: BlocksPageFragment,
) : (ProductWithIntentParams) -> Unit {
    /**
     * The product and its intent parameters are passed on together, unchanged.
     */
    override fun invoke(productWithIntentParams: ProductWithIntentParams) {
        fragment.showProductObserver(productWithIntentParams)
    }
}
