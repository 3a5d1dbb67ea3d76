/*
 * Fetches SearchSpring facets and product pages through one private search. That method turns the
 * selected filters into filter.<field> parameters and the sort option into sort parameters. It
 * then sends either a collection request with a background filter for the collection, or a keyword
 * search. Product hits are reduced to ids and loaded from Shopify. page and totalPages persist
 * between calls, so one instance follows one paged list at a time.
 */
package co.belvirex.app.search.utils.datasources.filter.searchspring

import co.belvirex.app.search.models.responses.searchSpring.SearchSpringProductsResponse
import co.belvirex.app.search.models.sort.SearchSpringSortOption
import co.belvirex.app.search.utils.apiservices.SearchSpringService
import co.belvirex.app.search.utils.helpers.SearchSpringHelper
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.Filter
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.RetrofitQueryMapMultiValues
import co.belvirex.datamodel.helpers.RawIdHelper

/** SearchSpring's facets as filters, and a collection's products with the selected ones applied. */
class SearchSpringFilterDataSource : FilterDataSourceInterface {

    /**
     * A getter, so each access creates a new Retrofit client for the current base URL.
     */
    private val service: SearchSpringService
        get() = RetrofitHelper.createClient(SearchSpringHelper.baseUrl).create(SearchSpringService::class.java)

    private var page = 1
    private var totalPages = 1

    override fun isEnabled(): Boolean = SearchSpringHelper.integration != null

    override val canSort: Boolean
        get() = true

    override val canFetchMoreProducts: Boolean
        get() = page < totalPages

    override suspend fun fetchCollectionProductsAndRelatedCategories(
        filterQuery: FilterQuery.Collection,
        fetchNextPage: Boolean
    ): ProductsAndRelatedCategories {
        // A fresh fetch restarts at page 1. A next-page fetch increments the page unconditionally,
        // so callers check canFetchMoreProducts first.
        page = if (fetchNextPage) page + 1 else 1
        val response = search(filterQuery, page)
        // Missing pagination counts as 0 pages, which turns canFetchMoreProducts false. Example:
        // on page 2 of 3, 2 < 3 means more to fetch; on page 3 it stops.
        totalPages = response.pagination?.totalPages ?: 0
        // Hits without a uid are dropped before the Shopify lookup.
        return ProductsAndRelatedCategories(
            ShopifyProductsDataSource.findProductsById(response.results.mapNotNull { it.uid?.let(RawIdHelper::toProductId) })
        )
    }

    /**
     * Always requests page 1; each facet becomes a category, and each facet value becomes a filter
     * whose tag is the value.
     */
    override suspend fun fetchFilterCategories(filterQuery: FilterQuery): List<FilterCategory> =
        search(filterQuery, 1).facets.map { facet ->
            FilterCategory(
                title = facet.label,
                filters = facet.values.map { Filter(title = it.label, tag = it.value, count = it.count) },
                field = facet.field,
            )
        }

    private suspend fun search(filterQuery: FilterQuery, page: Int): SearchSpringProductsResponse {
        val integration = SearchSpringHelper.integration
        // Example: a category with field color and tags red and blue gives filter.color with both
        // values. A category without a field uses its title as the key, and untagged filters are
        // skipped.
        val facets = RetrofitQueryMapMultiValues(
            filterQuery.filterCategories.orEmpty().associate { category ->
                "filter.${category.field ?: category.title}" to category.filters.mapNotNull { it.tag }
            }
        )
        // A sort option from another provider is ignored, so no sort parameters are sent.
        val sort = (filterQuery.sortOption as? SearchSpringSortOption)?.toMap().orEmpty()
        return when (filterQuery) {
            is FilterQuery.Collection -> service.searchProducts(
                page = page,
                filter = SearchSpringService.getFilter(integration),
                bgFilter = SearchSpringService.buildBgFilters(filterQuery.collection, integration, ShopifyCollectionsDataSource, LogHelper),
                sort = sort,
                facets = facets,
            )
            is FilterQuery.Search -> service.searchProducts(page = page, searchTerm = filterQuery.query, sort = sort, facets = facets)
        }
    }
}
