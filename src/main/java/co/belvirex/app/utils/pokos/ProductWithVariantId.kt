package co.belvirex.app.utils.pokos

import com.shopify.buy3.Storefront

/** A product with the variant that was picked or viewed (raw id), if any. */
data class ProductWithVariantId(
    val product: Storefront.Product,
    val variantId: String? = null,
)
