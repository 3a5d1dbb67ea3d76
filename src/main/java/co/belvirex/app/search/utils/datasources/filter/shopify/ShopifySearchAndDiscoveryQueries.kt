package co.belvirex.app.search.utils.datasources.filter.shopify

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import kotlinx.collections.immutable.ImmutableList

/** The Storefront API queries of Shopify Search & Discovery: a collection's products and filters, a search's filters. */
object ShopifySearchAndDiscoveryQueries {

    /** A page of the collection [collectionId]'s products, sorted by [sortKey] and kept by [filters]. */
    fun collectionProducts(
        collectionId: ID,
        pageSize: Int,
        cursor: String?,
        sortKey: Storefront.ProductCollectionSortKeys,
        reverse: Boolean,
        filters: ImmutableList<Storefront.ProductFilter>,
    ): Storefront.QueryRootQuery = ShopifyHelper.performQueryWithCountryContext { root ->
        root.node(collectionId) { node ->
            node.onCollection { collection ->
                collection.products({ args ->
                    args.first(pageSize).sortKey(sortKey).reverse(reverse).filters(filters)
                    // A null cursor asks for the first page. Otherwise the page starts after the
                    // edge that cursor marks.
                    if (cursor != null) args.after(cursor)
                }) { products ->
                    products.edges { edge -> edge.cursor().node { ShopifyProductsDataSource.fragmentForProduct(it) } }
                        .pageInfo { it.hasNextPage() }
                }
            }
        }
    }

    /** The filters of the collection [id]'s products, counted with [filters] applied. */
    fun collectionFilters(id: String, filters: ImmutableList<Storefront.ProductFilter>): Storefront.QueryRootQuery =
        ShopifyHelper.performQueryWithCountryContext { root ->
            root.collection({ it.id(ID(id)) }) { collection ->
                collection.products({ it.first(1).filters(filters) }) { products -> products.filters { it.filterFields() } }
            }
        }

    /** The filters of the products found for [query], counted with [filters] applied. */
    fun searchFilters(
        query: String,
        filters: ImmutableList<Storefront.ProductFilter>?,
        includeUnavailableProducts: Boolean,
    ): Storefront.QueryRootQuery = ShopifyHelper.performQueryWithCountryContext { root ->
        root.search(query, { args ->
            args.first(1).productFilters(filters.orEmpty()).unavailableProducts(
                if (includeUnavailableProducts) Storefront.SearchUnavailableProductsType.LAST else Storefront.SearchUnavailableProductsType.HIDE
            )
        }) { search -> search.productFilters { it.filterFields() } }
    }

    /**
     * These are the fields every filter request reads. Each value's `input` is what a later
     * request sends back as a ProductFilter. collectionFilters and searchFilters ask for one
     * product only, since they read just the filters.
     */
    private fun Storefront.FilterQuery.filterFields() = id().label().type().values { it.id().label().count().input() }
}
