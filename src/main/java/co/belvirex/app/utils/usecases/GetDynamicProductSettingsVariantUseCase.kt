package co.belvirex.app.utils.usecases

import co.belvirex.app.utils.extensions.shopify.availableVariants
import co.belvirex.app.utils.extensions.shopify.currencyPrice
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import com.shopify.buy3.Storefront

/**
 * The variant a product list shows for a product under the collection's dynamic product settings: the first
 * variant whose image alt text carries the collection's image tag, else (when the collection asks for it) the
 * cheapest variant that can be bought; null when neither setting applies.
 */
class GetDynamicProductSettingsVariantUseCase {
    operator fun invoke(
        product: Storefront.Product,
        collectionImageTag: String?,
        collectionLowestCostEnabled: Boolean,
    ): Storefront.ProductVariant? {
        // The image tag takes priority over lowest cost. A blank tag is ignored, and with no match
        // the price rule applies.
        collectionImageTag?.takeIf { it.isNotBlank() }?.let { tag ->
            product.variantsObjects?.firstOrNull { it.image?.altText?.contains(tag, ignoreCase = true) == true }
                ?.let { return it }
        }
        // Only available variants count, and on a tie the first one wins. With none available the
        // result is null.
        return if (collectionLowestCostEnabled) product.availableVariants.minByOrNull { it.currencyPrice } else null
    }
}
