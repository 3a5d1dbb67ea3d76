/*
 * Reads SearchSpring's sort options for a collection or a search term, and fetches a collection's
 * products in a chosen order, page by page. fetchCollection, canFetchMoreProducts and resetSearch
 * share a page counter and the total page count from the last response. SearchSpring answers with
 * product uids, which are turned into product ids and loaded from Shopify. Collections are
 * narrowed with background filters built from the collection and the SearchSpring integration.
 */
package co.belvirex.app.search.utils.datasources.sort

import co.belvirex.app.search.models.sort.SearchSpringSortOption
import co.belvirex.app.search.utils.apiservices.SearchSpringService
import co.belvirex.app.search.utils.helpers.SearchSpringHelper
import co.belvirex.app.utils.dataSources.shopify.collections.CollectionsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront

/** A collection's products in SearchSpring's sort orders. */
class SearchSpringSortDataSource(
    private val collectionsDataSource: CollectionsDataSourceInterface = ShopifyCollectionsDataSource,
) : CollectionSortDataSourceInterface {

    /**
     * A getter, so each use builds a new Retrofit client against the current base URL, which
     * follows the integration's site id.
     */
    private val service: SearchSpringService
        get() = RetrofitHelper.createClient(SearchSpringHelper.baseUrl).create(SearchSpringService::class.java)

    /**
     * One-based. With page 1 and totalPages 1, canFetchMoreProducts is false until a response
     * reports more pages.
     */
    private var page = 1
    private var totalPages = 1

    override val canFetchMoreProducts: Boolean
        get() = page < totalPages

    /**
     * A one-result request is enough, since only the response's sorting block is read; a missing
     * block gives no options.
     */
    override suspend fun getSortOptions(filterQuery: FilterQuery): List<BaseSortOption> {
        val response = when (filterQuery) {
            is FilterQuery.Collection -> service.searchProducts(limit = 1, bgFilter = bgFilter(filterQuery.collection))
            is FilterQuery.Search -> service.searchProducts(limit = 1, searchTerm = filterQuery.query)
        }
        return response.sorting?.options.orEmpty().map { SearchSpringSortOption(it.label, it.field, it.direction) }
    }

    override suspend fun fetchCollection(
        collection: BelvirexCollection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?,
        productLimit: Int,
        filters: List<FilterCategory>?
    ): List<Storefront.Product> {
        // A first fetch goes back to page 1, and each next-page call advances by one; for example,
        // page 1 becomes 2 when fetchNextPage is true.
        page = if (fetchNextPage) page + 1 else 1
        // Sort options from other providers fail the cast and are sent as an empty sort map.
        val response = service.searchProducts(
            page = page,
            limit = productLimit,
            filter = SearchSpringService.getFilter(SearchSpringHelper.integration),
            bgFilter = bgFilter(collection),
            sort = (sortOption as? SearchSpringSortOption)?.toMap().orEmpty(),
        )
        // A response without pagination sets totalPages to 0, so no further page is offered. At
        // page 2 of 5, canFetchMoreProducts stays true.
        totalPages = response.pagination?.totalPages ?: 0
        // Results without a uid are dropped and the rest are looked up in Shopify, so the list can
        // hold fewer products than the response had results.
        return ShopifyProductsDataSource.findProductsById(response.results.mapNotNull { it.uid?.let(RawIdHelper::toProductId) })
    }

    /**
     * Runs for each request, so the collection's filters and the integration are read fresh every
     * time.
     */
    private suspend fun bgFilter(collection: BelvirexCollection) =
        SearchSpringService.buildBgFilters(collection, SearchSpringHelper.integration, collectionsDataSource, LogHelper)

    /**
     * Restores the starting state, in which no further page is reported.
     */
    override fun resetSearch() {
        page = 1
        totalPages = 1
    }
}
