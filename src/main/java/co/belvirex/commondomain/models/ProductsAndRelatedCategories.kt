package co.belvirex.commondomain.models

import com.shopify.buy3.Storefront

/**
 * A page of products with the categories related to them.
 */
data class ProductsAndRelatedCategories(
    val products: List<Storefront.Product> = emptyList(),
    val relatedCategories: List<String> = emptyList(),
)
