/*
 * Turns a collection filter request into a tag-based text search and hands it to a shared Shopify
 * search data source. Subclasses supply the tag that limits results to the collection. Filter
 * categories come from the global settings for collections and are empty for text searches. Paging
 * state lives in the search data source, so a next-page request continues the last search sent to
 * it.
 */
package co.belvirex.app.search.utils.datasources.filter.shopify

import co.belvirex.app.search.utils.datasources.search.shopify.ShopifyTagBasedSearchDataSource
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.utilities.LogHelperInterface

internal abstract class BaseShopifyFilterDataSource(
    private val shopifySearchDataSource: ShopifyTagBasedSearchDataSource = ShopifyTagBasedSearchDataSource(),
    private val logger: LogHelperInterface = LogHelper
) : FilterDataSourceInterface {

    /**
     * Mirrors the delegated search source, so it reflects whichever search was run through it most
     * recently.
     */
    override val canFetchMoreProducts: Boolean
        get() = shopifySearchDataSource.canFetchMoreProducts

    override suspend fun fetchFilterCategories(filterQuery: FilterQuery): List<FilterCategory> {
        return try {
            when (filterQuery) {
                is FilterQuery.Collection -> BelvirexConfiguration.settings?.filterCategories ?: emptyList()
                is FilterQuery.Search -> emptyList()
            }
        } catch (e: Exception) {
            logger.logError(with(LogHelper) { this@BaseShopifyFilterDataSource.TAG }, "Failed to fetch Filter Categories", e)
            emptyList()
        }
    }

    override suspend fun fetchCollectionProductsAndRelatedCategories(
        filterQuery: FilterQuery.Collection,
        fetchNextPage: Boolean,
    ): ProductsAndRelatedCategories {
        try {
            val searchTerm = buildFinalSearchTerm(filterQuery)
            val searchQuery = FilterQuery.Search(query = searchTerm)
            // Sold-out products are always included, and only the products part of the returned
            // pair is used.
            val response = shopifySearchDataSource.searchProducts(
                filterQuery = searchQuery,
                displaySoldOut = true,
                nextPage = fetchNextPage
            )
            return response.first
        } catch (e: Exception) {
            logger.logError(with(LogHelper) { this@BaseShopifyFilterDataSource.TAG }, "Failed to collection products", e)
        }
        return ProductsAndRelatedCategories()
    }

    // Combines the collection title tag and the applied filters (OR-ed together) with AND
    private fun buildFinalSearchTerm(filterQuery: FilterQuery.Collection): String {
        val finalTerms: MutableList<String> = mutableListOf()
        val collectionTitleTag = buildTitleTag(filterQuery.collection)
        // A null title tag is left out, so the search then uses the filters alone.
        collectionTitleTag?.let { finalTerms.add(collectionTitleTag) }
        val appliedFilterCategories: List<FilterCategory>? = filterQuery.filterCategories
        appliedFilterCategories?.let {
            // Every filter from every applied category is OR-ed into one group, for example title
            // tag tag:"Shoes" with filters Red and Blue gives tag:"Shoes" AND (tag:"Red" OR
            // tag:"Blue").
            val appliedFilters = it.map { filterCategory -> filterCategory.filters }
                .flatten()
                .joinToString(" OR ") { filter -> "tag:\"${filter.title}\"" }
            finalTerms.add(if (appliedFilters.isEmpty()) appliedFilters else "($appliedFilters)")
        }
        return finalTerms.joinToString(" AND ")
    }

    /**
     * Returning null searches without limiting the results to a collection.
     */
    abstract fun buildTitleTag(collection: BelvirexCollection): String?
}
