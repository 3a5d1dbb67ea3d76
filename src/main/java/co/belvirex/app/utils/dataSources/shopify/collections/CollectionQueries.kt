/*
 * Builds, without running it, one country-scoped Storefront query that loads several collections
 * by id, each with a page of products carrying the fields from
 * ShopifyProductsDataSource.fragmentForProduct; the caller runs it with
 * ShopifyHelper.performQuery.
 */
package co.belvirex.app.utils.dataSources.shopify.collections

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

/**
 * Each product edge also returns its cursor, so the last one can be passed back as cursor for the
 * next page; a null cursor starts at the first product.
 */
object CollectionQueries {
    /** The collections of [collectionIds] with a page of [count] products each, after the products' [cursor]. */
    fun queryForCollectionsWithProducts(collectionIds: List<String>, count: Int, cursor: String?): Storefront.QueryRootQuery =
        ShopifyHelper.performQueryWithCountryContext { root ->
            root.nodes(collectionIds.map { ID(ShopifyCollectionsDataSource.globalId(it)) }) { node ->
                node.onCollection { collection ->
                    collection.handle().title().products({ args -> args.first(count).apply { cursor?.let { after(it) } } }) { products ->
                        products.edges { edge -> edge.cursor().node { ShopifyProductsDataSource.fragmentForProduct(it) } }
                    }
                }
            }
        }
}
