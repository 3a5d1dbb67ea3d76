/*
 * Decides whether one option value can still be bought given the shopper's other choices. It scans
 * the product's variants for one that is for sale, has that value and agrees with every other
 * chosen option.
 */
package co.belvirex.app.utils.repositories.productoptions

import co.belvirex.app.models.productoption.ColoredProductOption
import co.belvirex.app.models.productoption.ProductOption
import co.belvirex.app.models.productoption.ProductOptionValue
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import com.shopify.buy3.Storefront

interface ProductOptionsRepositoryInterface {
    /**
     * Whether [value] of [option] can be bought with the other options chosen in [selectionMap] (option name to
     * value index).
     */
    fun isProductOptionValueAvailableForPurchase(
        product: Storefront.Product,
        value: ProductOptionValue,
        option: ProductOption,
        selectionMap: Map<String, Int>,
    ): Boolean
}

class ProductOptionsRepository : ProductOptionsRepositoryInterface {

    override fun isProductOptionValueAvailableForPurchase(
        product: Storefront.Product,
        value: ProductOptionValue,
        option: ProductOption,
        selectionMap: Map<String, Int>,
    ): Boolean {
        // Colored options are reported available whatever the variants say.
        if (option is ColoredProductOption) return true
        val others = product.options.orEmpty().mapNotNull { other ->
            if (other.name == option.name) return@mapNotNull null
            // Options with no entry in selectionMap, or whose index is out of range, are dropped
            // and so don't constrain the match.
            val index = selectionMap[other.name] ?: return@mapNotNull null
            other.values?.getOrNull(index)?.let { other.name to it }
        }
        return product.variantsObjects.orEmpty().any { variant ->
            val selected = variant.selectedOptions.orEmpty().associate { it.name to it.value }
            // Comparing with true makes a null availableForSale count as not for sale.
            variant.availableForSale == true && selected[option.name] == value.name &&
                others.all { (name, chosen) -> selected[name] == chosen }
        }
    }
}
