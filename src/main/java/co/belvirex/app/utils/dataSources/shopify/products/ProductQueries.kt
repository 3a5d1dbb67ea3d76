/*
 * Builds, without running it, a country-scoped search query for one page of products. Each hit
 * carries its cursor and the fields from ShopifyProductsDataSource.fragmentForProduct, and
 * pageInfo.hasNextPage tells the caller whether another page exists.
 */
package co.belvirex.app.utils.dataSources.shopify.products

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import com.shopify.buy3.Storefront

/** Storefront API queries of product lists. */
object ProductQueries {

    /** A page of the products whose title or tags match [searchTerm] (Shopify's product query syntax). */
    fun searchProductsQuery(
        searchTerm: String,
        displaySoldOut: Boolean,
        pageSize: Int,
        cursor: String?,
        includePriceRanges: Boolean = false,
    ): Storefront.QueryRootQuery = ShopifyHelper.performQueryWithCountryContext { root ->
        val query = if (displaySoldOut) searchTerm else "($searchTerm) AND available_for_sale:true"
        // When sold-out items are hidden, the term is wrapped before the AND, so "a OR b" becomes
        // "(a OR b) AND available_for_sale:true" and the filter covers both parts.
        root.products({ args -> args.first(pageSize).query(query).also { if (cursor != null) it.after(cursor) } }) { connection ->
            connection.edges { edge ->
                edge.cursor().node { product ->
                    ShopifyProductsDataSource.fragmentForProduct(product)
                    // Only the minimum variant price is requested here, on top of the shared
                    // fragment.
                    if (includePriceRanges) product.priceRange { it.minVariantPrice { m -> m.amount().currencyCode() } }
                }
            }.pageInfo { it.hasNextPage() }
        }
    }
}
