/*
 * Runs the inline-option load as a suspend function value that takes a CoroutineScope. Unlike the
 * dropdown load, it returns the options list directly.
 */
package co.belvirex.app.productdetails.utils.helpers

import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionInlineViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload

import com.shopify.buy3.Storefront

import kotlinx.coroutines.CoroutineScope

/**
 * Loads the inline product options for the current selection and returns them.
 */
internal class InlineOptionsLoad(
    private val mapper: PDPBlockViewMapper,
    private val product: Storefront.Product,
    private val productOptionsSelectionMap: Map<String, Int>,
) : suspend (CoroutineScope) -> List<ProductOptionInlineViewItem> {

    /**
     * The scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope): List<ProductOptionInlineViewItem> {
        val payload = mapper.loadInlineOptions(product, productOptionsSelectionMap)
        // The cast expects the mapper to yield InlineProductOptionsLoaded. Any other payload
        // subtype makes it throw ClassCastException.
        return (payload as PDPPayload.InlineProductOptionsLoaded).options
    }
}
