/*
 * Adapts a Spot search data source to the filter data source interface. For collection queries,
 * the filter categories are fixed Color and Size lists built from constants. Search queries get no
 * filter categories. Each collection fetch builds a query list of base query, collection handle
 * and facets, and passes it to performSearch with the paging flag. The result of each fetch sets
 * hasReachedEndOfList, which canFetchMoreProducts reads, so paging state is shared between calls
 * on one instance. Exceptions are logged and produce empty results.
 */
package co.belvirex.app.search.utils.datasources.filter

import co.belvirex.app.models.settings.integrations.search.SpotIntegration
import co.belvirex.app.search.utils.constants.SpotFilterConstants
import co.belvirex.app.search.utils.datasources.search.spot.SpotSearchDataSource
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.app.utils.dataSources.search.spot.SpotSearchDataSourceInterface
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.Filter
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.orTrue

class SpotFilterDataSource(
    private val spotSearchDataSource: SpotSearchDataSourceInterface = SpotSearchDataSource(),
    private val logger: LogHelperInterface = LogHelper,
) : FilterDataSourceInterface {
    private var hasReachedEndOfList = false
    /**
     * Read once at construction, so isEnabled reports false whenever this is null or its enabled
     * flag is null.
     */
    private val integration: SpotIntegration? = spotSearchDataSource.integration
    override val canSort: Boolean
        get() = false

    override fun isEnabled(): Boolean =
        integration?.enabled.orFalse()

    override val canFetchMoreProducts: Boolean
        get() = !hasReachedEndOfList

    override suspend fun fetchFilterCategories(filterQuery: FilterQuery): List<FilterCategory> =
        try {
            when (filterQuery) {
                is FilterQuery.Collection -> buildFilters()
                is FilterQuery.Search -> listOf()
            }
        } catch (e: Exception) {
            logger.logError(LogHelper.getTAG(this), "Failed to fetch Filter Categories", e)
            listOf()
        }

    override suspend fun fetchCollectionProductsAndRelatedCategories(
        filterQuery: FilterQuery.Collection,
        fetchNextPage: Boolean,
    ): ProductsAndRelatedCategories {
        try {
            // Only the first element of the returned pair is used.
            val results = spotSearchDataSource.performSearch(
                buildFilterQuery(filterQuery),
                fetchNextPage
            ).first

            // An empty page means there is nothing more to fetch.
            hasReachedEndOfList = results.products.isEmpty()

            return ProductsAndRelatedCategories(
                products = results.products
            )
        } catch (e: Exception) {
            logger.logError(LogHelper.getTAG(this), "Failed to collection products", e)
        }
        // Reached only after an exception, and hasReachedEndOfList then keeps its previous value.
        return ProductsAndRelatedCategories()
    }

    private fun buildFilters(): List<FilterCategory> =
        listOf(
            buildFilterCategory("Color", SpotFilterConstants.colorFiltersValues),
            buildFilterCategory("Size", SpotFilterConstants.sizeFiltersValues),
        )

    /**
     * Each value is passed as both the first and third Filter argument, with null and 10 in the
     * other two positions.
     */
    private fun buildFilterCategory(name: String, filterValues: List<String>) = FilterCategory(
        title = name,
        filters = filterValues.map { Filter(it, null, it, 10) }
    )

    /**
     * displaySoldOutProducts falls back to true when theme options or the flag are missing.
     */
    private fun buildFilterQuery(filterQuery: FilterQuery.Collection): List<Map<String, Any>> =
        spotSearchDataSource.buildBaseQuery(BelvirexConfiguration.themeOptions?.displaySoldOutProducts.orTrue())
            .toMutableList()
            .apply {
                add(mapOf("collection" to filterQuery.collection.handle.orEmpty()))
                add(mapOf("facets" to buildFacets(filterQuery)))
            }

    /**
     * Each category becomes one "or" group of options keyed by the category title. For example,
     * Color with tag "red" mapped to ["Red","Crimson"] yields [{"or":
     * [{"option":{"Color":"Red"}},{"option":{"Color":"Crimson"}}]}]. Tags absent from filterMap
     * add nothing, and null filterCategories gives an empty list.
     */
    private fun buildFacets(filterQuery: FilterQuery): List<Map<String, List<Map<String, Map<String, String>>>>> =
        filterQuery.filterCategories?.map { filterCategory ->
            val facetMap: MutableList<Map<String, Map<String, String>>> = mutableListOf()
            filterCategory.filters.forEach { filter ->
                SpotFilterConstants.filterMap[filter.tag]?.forEach {
                    facetMap.add(mapOf("option" to mapOf(filterCategory.title to it)))
                }
            }
            mapOf("or" to facetMap)
        } ?: listOf()
}
