/*
 * Runs Storefront searches in pages of PAGE_SIZE, keeping the last edge's cursor between calls.
 * Each request uses the query's sort option, defaulting to relevance in ascending order, and its
 * filter categories converted to Shopify product filters. displaySoldOut decides whether sold-out
 * products are placed last or hidden. Product nodes become the result, paired with Shopify's
 * hasNextPage. The cursor is shared across calls, so searches for two different lists must not
 * interleave.
 */
package co.belvirex.app.search.utils.datasources.search.shopify

import co.belvirex.app.search.models.sort.ShopifySearchSortOption
import co.belvirex.app.search.utils.datasources.filter.shopify.toShopifyFilters
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.featureflags.LaunchDarklyFeatureFlagInterface
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.utilities.LogHelperInterface
import com.shopify.buy3.Storefront

/**
 * Shopify's own search (the Storefront API's `search`), a page at a time, sorted and filtered as the query asks.
 */
class ShopifySearchDataSource(
    private val launchDarklyFeatureFlag: LaunchDarklyFeatureFlagInterface,
    private val shopifyHelper: ShopifyHelperInterface,
    private val logger: LogHelperInterface,
) : SearchDataSourceInterface {

    private var cursor: String? = null

    override fun isEnabled(): Boolean = true

    override fun isAutoCompleteAvailable(): Boolean = true

    override suspend fun searchProducts(
        filterQuery: FilterQuery.Search,
        displaySoldOut: Boolean,
        nextPage: Boolean
    ): Pair<ProductsAndRelatedCategories, Boolean?> {
        // Without this reset, a new search would continue from the previous search's cursor.
        if (!nextPage) cursor = null
        val sortOption = filterQuery.sortOption as? ShopifySearchSortOption
        // A null category list and categories that yield no filters both send an empty filter
        // list.
        val filters = filterQuery.filterCategories?.flatMap { it.toShopifyFilters() }.orEmpty()
        val query = shopifyHelper.performQueryWithCountryContext { root ->
            root.search(filterQuery.query, { args ->
                args.first(PAGE_SIZE)
                    .sortKey(sortOption?.sortKey ?: Storefront.SearchSortKeys.RELEVANCE)
                    .reverse(sortOption?.isReverse ?: false)
                    .productFilters(filters)
                    .unavailableProducts(
                        if (displaySoldOut) Storefront.SearchUnavailableProductsType.LAST else Storefront.SearchUnavailableProductsType.HIDE
                    )
                // Set only when continuing; with no cursor the search starts at the first page.
                cursor?.let { args.after(it) }
            }) { search ->
                search.edges { edge -> edge.cursor().node { node -> node.onProduct { ShopifyProductsDataSource.fragmentForProduct(it) } } }
                    .pageInfo { it.hasNextPage() }
            }
        }
        // Any failure is logged with its cause and rethrown as FetchFailedException; the cursor
        // keeps its previous value.
        val search = try {
            shopifyHelper.performQuery(query).search
        } catch (e: Exception) {
            logger.logError(TAG, e.message, e)
            throw AsyncException.FetchFailedException("Error searching products")
        }
        val hasNextPage = search?.pageInfo?.hasNextPage == true
        // On the last page the cursor is cleared, so a further next-page call starts again from
        // the first page.
        cursor = if (hasNextPage) search?.edges?.lastOrNull()?.cursor else null
        // Search edges that are not products are dropped.
        val products = search?.edges.orEmpty().mapNotNull { it.node as? Storefront.Product }
        return ProductsAndRelatedCategories(products) to hasNextPage
    }

    companion object {
        private const val PAGE_SIZE = 8
    }
}
