/*
 * Supplies products and filter categories for collection and search screens from the Nosto search
 * service, mapping its results into the app's filter model. Collection product fetches read a page
 * of Nosto hits, convert each hit's product id with the raw id helper, and load the full products
 * from the Shopify products data source. The current and total counters are shared across calls. A
 * call with fetchNextPage false resets them, and canFetchMoreProducts compares them to decide
 * whether more products remain. Filter categories come from the term facets of either a collection
 * query or a free-text search.
 */
package co.belvirex.app.search.modules.search.nosto

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.search.nosto.NostoSearchIntegration
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.Filter
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.multiplatform.services.nosto.NostoService
import co.belvirex.multiplatform.services.nosto.models.type.InputSearchProducts
import co.belvirex.utilities.extensions.kotlin.isNotNull
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import com.apollographql.apollo3.api.Optional
import javax.inject.Inject

class NostoSearchFilterDataSource @Inject constructor(
    integrationHelper: IntegrationHelper,
    private val searchService: NostoService?,
    private val shopifyProductsDataSource: ProductsDataSourceInterface,
    private val rawIdHelper: RawIdHelperInterface
) : FilterDataSourceInterface {

    /**
     * current adds up the hit count of every page fetched since the last reset, and total holds
     * the total reported by the latest response.
     */
    private var current = 0
    private var total = 0

    /**
     * The predicate already requires enabled == true, so an integration whose enabled is null or
     * false is never chosen, and integration stays null when none matches.
     */
    private val integration = integrationHelper.integrationsFromSettings.firstOrNull {
        it is NostoSearchIntegration && it.enabled == true
    } as? NostoSearchIntegration

    /**
     * This is true only when an enabled Nosto integration was found at construction.
     */
    override fun isEnabled(): Boolean = integration?.enabled.orFalse()

    override val canSort: Boolean
        get() = true

    /**
     * For example, after one page of 8 with a total of 20, current is 8 and this is true; at 20 it
     * turns false. After a reset both are 0, so it is false until a fetch sets total.
     */
    override val canFetchMoreProducts: Boolean
        get() = current < total

    override suspend fun fetchCollectionProductsAndRelatedCategories(
        filterQuery: FilterQuery.Collection,
        fetchNextPage: Boolean
    ): ProductsAndRelatedCategories {

        // A fresh query restarts the counters; a next-page call keeps them so current is sent as
        // the page value.
        if (!fetchNextPage) {
            total = 0
            current = 0
        }

        // Only a NostoSearchSortOption is converted; any other sort option sends no sorting.
        val sortOption = filterQuery.sortOption as? NostoSearchSortOption
        val sort = sortOption?.let { it.toInputSearchSort() }
        val sortList = sort?.let { listOf(it) }
        val filters =
            filterQuery.filterCategories?.map { it.toInputSearchTopLevelFilter() }

        // With no search service the response is null, so current stays as it was, total becomes 0
        // and the product list is empty.
        val response = searchService?.collection(
            input = InputSearchProducts(
                categoryId = Optional.presentIfNotNull(filterQuery.collection.id),
                hitsPerPage = Optional.present(DEFAULT_HITS_PER_PAGE),
                topLevelFilters = Optional.presentIfNotNull(filters),
                page = Optional.present(current),
                sorting = Optional.presentIfNotNull(sortList)
            ),
            log = true
        )

        val resultsPage = response?.search?.products
        current += resultsPage?.size.orZero()
        total = resultsPage?.total.orZero()

        // Hits without a productId are dropped before conversion.
        val productIds = resultsPage?.hits?.mapNotNull {
            it.productId
        }?.map {
            rawIdHelper.toProductId(it)
        } ?: listOf()

        // Product ids keep the hit order when passed to the Shopify lookup.
        val products = shopifyProductsDataSource.findProductsById(
            productIds = productIds
        )
        return ProductsAndRelatedCategories(
            products = products
        )
    }

    /**
     * With no search service, no request is made and an empty list is returned.
     */
    override suspend fun fetchFilterCategories(filterQuery: FilterQuery): List<FilterCategory> {
        return searchService?.let {
            when (filterQuery) {

                is FilterQuery.Collection -> {
                    fetchCollectionFilters(filterQuery)
                }

                is FilterQuery.Search -> {
                    fetchSearchCategory(filterQuery)
                }
            }
        } ?: emptyList()
    }

    private suspend fun fetchCollectionFilters(
        filterQuery: FilterQuery.Collection
    ): List<FilterCategory> {
        // The request carries only the category id, with no page, page size, filters or sorting.
        val response = searchService?.collection(
            input = InputSearchProducts(
                categoryId = Optional.presentIfNotNull(filterQuery.collection.id)
            ),
            log = true
        )

        // Only term facets become filter categories
        return response?.search?.products?.facets?.mapNotNull { facet ->
            facet.onSearchTermsFacet?.run {
                safeLet(
                    field,
                    name,
                    data?.takeIf { it.isNotNull() }
                ) { field, name, data ->
                    FilterCategory(
                        title = name,
                        filters = data.map {
                            // Each term value serves as both the first and third argument, with
                            // null in between, followed by the hit count and selected flag.
                            Filter(
                                it.value,
                                null,
                                it.value,
                                it.count,
                                it.selected
                            )
                        },
                        field = field
                    )
                }
            }
        } ?: emptyList()
    }

    private suspend fun fetchSearchCategory(
        filterQuery: FilterQuery.Search
    ): List<FilterCategory> {
        // Only the search term is sent, so the currently selected filters do not shape these
        // facets.
        val response = searchService?.search(
            searchTerm = filterQuery.query,
            log = true
        )

        return response?.search?.products?.facets?.mapNotNull { facet ->
            facet.onSearchTermsFacet?.run {
                safeLet(
                    field,
                    name,
                    data?.takeIf { it.isNotNull() }
                ) { field, name, data ->
                    FilterCategory(
                        title = name,
                        filters = data.map {
                            Filter(
                                it.value,
                                null,
                                it.value,
                                it.count,
                                it.selected
                            )
                        },
                        field = field
                    )
                }
            }
        } ?: emptyList()
    }

    companion object {
        /**
         * Used only as the page size for collection product fetches.
         */
        private const val DEFAULT_HITS_PER_PAGE = 8
    }
}
