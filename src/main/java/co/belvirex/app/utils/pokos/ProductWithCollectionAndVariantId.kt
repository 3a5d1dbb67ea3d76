package co.belvirex.app.utils.pokos

import co.belvirex.commondomain.commerce.BelvirexCollection
import com.shopify.buy3.Storefront

/** A product to open, with the variant to show and the collection it was found in. */
data class ProductWithCollectionAndVariantId(
    val product: Storefront.Product,
    val variantId: String?,
    val collection: BelvirexCollection?
)
