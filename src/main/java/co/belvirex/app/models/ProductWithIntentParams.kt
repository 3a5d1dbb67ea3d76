/*
 * Bundles a Storefront product with the analytics source it was viewed from, plus an optional
 * preselected variant, collection and list position, for opening a product screen. The two
 * secondary constructors each set either a variant id or a collection, and both leave
 * adapterPosition null.
 */
package co.belvirex.app.models

import co.belvirex.commondomain.commerce.BelvirexCollection
import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront

/**
 * A product to open, with where it was opened from and the variant to select.
 */
data class ProductWithIntentParams(
    val product: Storefront.Product,
    val productViewSource: ProductViewSource,
    val variantRawId: String? = null,
    val collection: BelvirexCollection? = null,
    val adapterPosition: Int? = null,
) {
    /**
     * Fills only the variant; collection and adapterPosition stay null.
     */
    constructor(product: Storefront.Product, source: ProductViewSource, variantRawId: String?) :
        this(product = product, productViewSource = source, variantRawId = variantRawId, collection = null)

    /**
     * defaultVariantId becomes variantRawId; when it is omitted, no variant is preselected.
     */
    constructor(
        product: Storefront.Product,
        viewSource: ProductViewSource,
        collection: BelvirexCollection?,
        defaultVariantId: String? = null,
    ) : this(product = product, productViewSource = viewSource, variantRawId = defaultVariantId, collection = collection)

    val source: ProductViewSource
        get() = productViewSource

    /** The kind of search the product was found by, for analytics. */
    val searchTypeFromProductSource: com.belvirex.tracker.events.SearchType
        get() = if (productViewSource == ProductViewSource.search_text) {
            // Only search_text maps to auto-complete; every other source reports a user-requested
            // search, even one that is not a search.
            com.belvirex.tracker.events.SearchType.NEW_AUTO_COMPLETE_SEARCH
        } else {
            com.belvirex.tracker.events.SearchType.USER_REQUESTED_SEARCH
        }
}
