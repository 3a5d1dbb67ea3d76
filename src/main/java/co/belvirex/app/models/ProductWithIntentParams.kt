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
) {
    constructor(product: Storefront.Product, source: ProductViewSource, variantRawId: String?) :
        this(product = product, productViewSource = source, variantRawId = variantRawId, collection = null)

    constructor(
        product: Storefront.Product,
        viewSource: ProductViewSource,
        collection: BelvirexCollection?,
        defaultVariantId: String? = null,
    ) : this(product = product, productViewSource = viewSource, variantRawId = defaultVariantId, collection = collection)

    val source: ProductViewSource
        get() = productViewSource
}
