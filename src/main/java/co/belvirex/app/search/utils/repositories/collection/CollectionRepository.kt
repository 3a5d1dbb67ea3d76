/*
 * Loads Shopify collections and pages through their products using a filter data source and a sort
 * data source, both taken from the application's search feature for collections.
 * fetchCollectionProducts sends each request down one of two paths, and each path records whether
 * its source can fetch more. That shared last-page flag, together with the previous query, turns a
 * repeated finished query into an empty result. resetRequests clears the flag and the sort
 * source's search state, and it runs once at construction.
 */
package co.belvirex.app.search.utils.repositories.collection

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.search.modules.search.nosto.NostoSearchFilterDataSource
import co.belvirex.app.search.modules.search.nosto.NostoSortDataSource
import co.belvirex.app.search.utils.datasources.filter.algolia.BaseAlgoliaFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.fastSimon.FastSimonFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.searchspring.SearchSpringFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.shopify.ShopifySearchAndDiscoveryFilterDataSource
import co.belvirex.app.search.utils.datasources.sort.FastSimonSortDataSource
import co.belvirex.app.search.utils.datasources.sort.SearchSpringSortDataSource
import co.belvirex.app.search.utils.datasources.sort.ShopifyCollectionSortDataSource
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.collections.CollectionsDataSourceInterface
import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface
import co.belvirex.app.utils.dataSources.sort.algolia.BaseAlgoliaCollectionSortDataSource
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.app.utils.repositories.sort.SortRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.utils.LogHelper
import com.shopify.buy3.Storefront

class CollectionRepository(
    belvirexBaseApplication: BelvirexBaseApplication,
    private val shopifyCollectionsDataSource: CollectionsDataSourceInterface
) : CollectionRepositoryInterface {

    /**
     * The repositories and their data sources are resolved once, with isCollection = true, and
     * nothing in this class reassigns them.
     */
    private var filterRepository: FilterRepositoryInterface = belvirexBaseApplication.searchFeature.getFilterRepository(isCollection = true)
    private var filterDataSource: FilterDataSourceInterface = filterRepository.getDataSource()

    private var sortRepository: SortRepositoryInterface = belvirexBaseApplication.searchFeature.getSortRepository(isCollection = true)
    private var sortDataSource: CollectionSortDataSourceInterface = sortRepository.getDataSource()

    /**
     * Holds the query from the previous fetchCollectionProducts call, so the next call can tell
     * whether the last-page flag still applies to it.
     */
    private var currentFilterQuery: FilterQuery? = null

    /**
     * Written after every fetch by whichever path served it; only resetRequests clears it.
     */
    private var hasReachedLastPage = false

    // Sorting and filtering together only works when both data sources come from the same provider
    override val canSortAndFilter: Boolean
        get() = filterDataSource.canSort && when {
            // The filter source must also report canSort. For example, a Nosto sort paired with an
            // Algolia filter reaches else and gives false.
            sortDataSource is NostoSortDataSource && filterDataSource is NostoSearchFilterDataSource -> true
            sortDataSource is BaseAlgoliaCollectionSortDataSource && filterDataSource is BaseAlgoliaFilterDataSource -> true
            sortDataSource is FastSimonSortDataSource  && filterDataSource is FastSimonFilterDataSource  -> true
            sortDataSource is SearchSpringSortDataSource  && filterDataSource is SearchSpringFilterDataSource  -> true
            sortDataSource is ShopifyCollectionSortDataSource && filterDataSource is ShopifySearchAndDiscoveryFilterDataSource -> true
            else -> false
        }

    init {
        // Runs after the property initializers above, so sortDataSource is already set when
        // resetSearch is called.
        resetRequests()
    }

    override fun hasReachedLastPage(): Boolean = hasReachedLastPage

    override suspend fun fetchCollectionById(collectionId: String) = shopifyCollectionsDataSource.findCollectionById(collectionId)

    @Throws(FailedToFindDataException.FailedToFindCollectionException::class)
    override suspend fun fetchCollectionByHandle(collectionHandle: String) = shopifyCollectionsDataSource.findCollectionByHandle(collectionHandle)

    override suspend fun fetchCollectionProducts(filterQuery: FilterQuery.Collection, fetchNextPage: Boolean): ProductsAndRelatedCategories {
        // Uses == on the queries. A different query, or the same query before its end, always
        // reaches a source.
        return if (currentFilterQuery == filterQuery && hasReachedLastPage) {
            ProductsAndRelatedCategories()
        } else {
            // A filter source that can sort also takes unfiltered requests; only unfiltered
            // requests to a non-sorting filter source go to the sort source.
            if (filterQuery.hasFilters || filterDataSource.canSort) {
                fetchFilteredProducts(filterQuery, fetchNextPage)
            } else {
                ProductsAndRelatedCategories(fetchSortedProducts(filterQuery, fetchNextPage))
            }
        }.also {
            // Stored after the fetch, so the check at the top compares against the previous call's
            // query.
            currentFilterQuery = filterQuery
        }
    }

    override fun resetRequests() {
        hasReachedLastPage = false
        // The filter source and currentFilterQuery are left untouched here.
        sortDataSource.resetSearch()
    }

    private suspend fun fetchFilteredProducts(filterQuery: FilterQuery.Collection, fetchNextPage: Boolean): ProductsAndRelatedCategories {
        return try {
            filterDataSource.fetchCollectionProductsAndRelatedCategories(filterQuery, fetchNextPage)
        } catch (e: Exception){
            LogHelper.logError(
                LogHelper.getTAG(this),
                "Failed to fetch filtered products for collection",
                e
            )
            ProductsAndRelatedCategories()
        }.also {
            // Also runs after a failure, taking whatever the filter source then reports.
            hasReachedLastPage = !filterDataSource.canFetchMoreProducts
        }
    }

    private suspend fun fetchSortedProducts(filterQuery: FilterQuery.Collection, fetchNextPage: Boolean): List<Storefront.Product> {
        return filterQuery.let { query ->
            val collection = query.collection
            val sortOption = query.sortOption
            // A null category list is passed on as an empty list.
            val filterCategories = query.filterCategories ?: emptyList()
            sortDataSource.fetchCollection(collection, fetchNextPage, sortOption, filters = filterCategories)
        }.also {
            // Exceptions from the sort source are not caught on this path; they propagate and skip
            // this update.
            hasReachedLastPage = !sortDataSource.canFetchMoreProducts
        }
    }
}
