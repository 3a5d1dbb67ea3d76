package co.belvirex.commondomain.models

import com.shopify.buy3.Storefront

/**
 * A page of products with the categories related to them, and the page a search redirects to, if any.
 */
data class ProductsAndRelatedCategories(
    val products: List<Storefront.Product> = emptyList(),
    val relatedCategories: List<RelatedCategory> = emptyList(),
    val redirect: String? = null,
)
