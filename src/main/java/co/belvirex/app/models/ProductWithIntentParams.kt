package co.belvirex.app.models

import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront

/**
 * A product to open, with where it was opened from and the variant to select.
 */
data class ProductWithIntentParams(
    val product: Storefront.Product,
    val productViewSource: ProductViewSource,
    val variantRawId: String? = null,
) {
    val source: ProductViewSource
        get() = productViewSource
}
