package co.belvirex.app.search.utils.datasources.filter.shopify

import co.belvirex.commondomain.settings.FilterCategory
import com.google.gson.Gson
import com.shopify.buy3.Storefront

internal fun FilterCategory.toShopifyFilters(
    gson: Gson = Gson()
): List<Storefront.ProductFilter> {
    return filters.mapNotNull {
        try {
            gson
                .fromJson(it.tag, ShopifyProductFilterInput::class.java)
                .run {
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
