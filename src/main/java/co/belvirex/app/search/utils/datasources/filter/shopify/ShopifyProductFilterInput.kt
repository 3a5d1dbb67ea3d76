/*
 * Converts a filter category's values into Storefront product filters. Each value's tag holds
 * JSON, which Gson reads into ShopifyProductFilterInput before its fields are copied onto a new
 * ProductFilter.
 */
package co.belvirex.app.search.utils.datasources.filter.shopify

import co.belvirex.commondomain.settings.FilterCategory
import com.google.gson.Gson
import com.shopify.buy3.Storefront

internal fun FilterCategory.toShopifyFilters(
    gson: Gson = Gson()
): List<Storefront.ProductFilter> {
    return filters.mapNotNull {
        // A value is dropped when parsing throws, and also when Gson returns null for a null or
        // empty tag, because reading the fields of that null result throws inside this same try.
        try {
            gson
                .fromJson(it.tag, ShopifyProductFilterInput::class.java)
                .run {
                    // Every field is copied, including nulls, so keys missing from the JSON stay
                    // unset on the filter.
                    Storefront.ProductFilter().apply {
                        available = this@run.available
                        variantOption = this@run.variantOption
                        productType = this@run.productType
                        productVendor = this@run.productVendor
                        price = this@run.price
                        productMetafield = this@run.productMetafield
                        variantMetafield = this@run.variantMetafield
                        tag = this@run.tag
                    }
                }
        } catch (e: Exception) {
            null
        }
    }
}

/** A Search & Discovery filter value's input, as the Storefront API gives it (JSON), read with Gson. */
internal data class ShopifyProductFilterInput(
    val available: Boolean? = null,
    val variantOption: Storefront.VariantOptionFilter? = null,
    val productType: String? = null,
    val productVendor: String? = null,
    val price: Storefront.PriceRangeFilter? = null,
    val productMetafield: Storefront.MetafieldFilter? = null,
    val variantMetafield: Storefront.MetafieldFilter? = null,
    val tag: String? = null,
)
