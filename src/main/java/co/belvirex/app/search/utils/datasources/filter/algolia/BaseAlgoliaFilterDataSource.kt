/*
 * Fetches filter categories and paged collection products from an Algolia product index,
 * configured by the enabled Algolia integration in settings. Filter categories come from a faceted
 * search whose facet values are sorted and grouped under the configured labels. Collection
 * products come from a paged query built from the collection's merchandising facet and the
 * selected filters, and the hit ids are resolved to products through ShopifyProductsDataSource.
 * The last response, the next page number and the previous query are shared state, so successive
 * calls on one instance form a single paging sequence. Failures are logged and returned as empty
 * results.
 */
package co.belvirex.app.search.utils.datasources.filter.algolia

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaFacet
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.search.utils.doForEachFilterCategoryAndFacetName
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelperInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.Filter
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.commondomain.settings.enums.FacetFilterValue
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.transformIfNotBlank
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.algolia.search.client.Index
import com.algolia.search.model.Attribute
import com.algolia.search.model.response.ResponseSearch
import com.algolia.search.model.search.Facet
import com.algolia.search.model.search.Query

/**
 * Subclasses can override how facets, queries and indexes are built, while paging and response
 * handling stay in this class.
 */
abstract class BaseAlgoliaFilterDataSource(
    private val logger: LogHelperInterface = LogHelper,
    private val algoliaClientHelper: AlgoliaClientHelperInterface = AlgoliaClientHelper
) : FilterDataSourceInterface {

    /**
     * Built on first access and then reused. A sort name that is missing from the map falls back
     * to the collection's default index.
     */
    private val sortIndexes: Map<String, Index> by lazy {
        getSortIndexesMap()
    }
    /**
     * Holds the latest product response, which canFetchMoreProducts reads. It is replaced on every
     * product search.
     */
    private var lastPageResult: ResponseSearch? = null
    private var previousFilterQuery: FilterQuery? = null
    /**
     * Set to page + 1 after each product response and reset to 0 when a new query starts.
     * buildCollectionProductsQuery reads it as the page to request.
     */
    protected var nextPageNumber: Int? = null
    /**
     * Maps filter option keys to facet names. When it is null or has no entry for a key, the key
     * itself is used.
     */
    protected open val facetsCustomFilter: Map<String, String>? = null
    /**
     * Facets whose names start with this prefix are left out of the product facet filters.
     */
    protected val tagsPrefix = "tags"

    private fun getProductSearchIndex(): Index? = algoliaClientHelper.newProductSearchIndex

    /**
     * Returns the first enabled Algolia integration. When there is none, the getters below fall
     * back to empty results.
     */
    protected open fun getIntegration(): AlgoliaIntegration? =
        IntegrationHelper.integrationsFromSettings.firstOrNull { it is AlgoliaIntegration && it.enabled } as? AlgoliaIntegration

    /**
     * Before any response, both values default to zero, so this is false.
     */
    override val canFetchMoreProducts: Boolean
        get() = lastPageResult?.page.orZero() < lastPageResult?.nbPages.orZero()

    override suspend fun fetchFilterCategories(filterQuery: FilterQuery): List<FilterCategory> =
        try {
            // The thrown exception is caught below, and the method returns an empty list.
            val index =
                getProductSearchIndex() ?: throw AsyncException.NullDataException("Failed to fetch filter categories: Index cannot be null")
            val response = when (filterQuery) {
                is FilterQuery.Collection -> index.search(buildFilterCategoriesQuery(filterQuery.collection))
                is FilterQuery.Search -> index.search(
                    Query(filterQuery.query).apply {
                        // Attribute("*") requests every facet rather than only the configured
                        // ones.
                        this.facets = setOf(Attribute("*"))
                        this.hitsPerPage = 12
                    }
                )
            }
            getFilterCategories(response.facets)
        } catch (e: Exception) {
            logger.logError(LogHelper.getTAG(this), "Failed to fetch Filter Categories", e)
            emptyList()
        }

    override suspend fun fetchCollectionProductsAndRelatedCategories(
        filterQuery: FilterQuery.Collection,
        fetchNextPage: Boolean
    ): ProductsAndRelatedCategories =
        try {
            // The sort index is looked up by sort name. getDefaultIndex is only called when there
            // is no sort option or no matching index.
            val index = filterQuery.sortOption?.sortName?.let { sortIndexes[it] } ?: getDefaultIndex(filterQuery.collection)

            // Paging restarts at page 0 when the query differs from the previous one or when the
            // caller asks for the first page. Otherwise the search continues from nextPageNumber.
            if (filterQuery != previousFilterQuery || !fetchNextPage) {
                nextPageNumber = 0
                previousFilterQuery = filterQuery
            }

            // handleFilteredProductsResponse updates the paging state before the ids are resolved,
            // so state advances even if the product lookup then fails.
            val collectionProductsResponse =
                index.search(buildCollectionProductsQuery(filterQuery)).let(::handleFilteredProductsResponse)

            ShopifyProductsDataSource.findProductsById(collectionProductsResponse)
                .let { fetchedProducts ->
                    ProductsAndRelatedCategories(products = fetchedProducts)
                }
        } catch (e: Exception) {
            logger.logError(LogHelper.getTAG(this), "Failed to fetch collection products", e)
            ProductsAndRelatedCategories()
        }

    /**
     * Blank by default. buildFilterCategoriesQuery combines a non-blank result with the
     * merchandising facet filter using OR.
     */
    open fun getCollectionFilters(filterQuery: FilterQuery.Collection? = null): String = ""

    protected open fun getFilterCategoriesQueryFacets(): Set<Attribute> =
        getFacets().map(::Attribute).toSet()

    /**
     * Category names and facet names are paired by doForEachFilterCategoryAndFacetName. A category
     * is added only when its facet produced at least one value.
     */
    protected open fun getFilterCategories(facetFilters: Map<Attribute, List<Facet>>): List<FilterCategory> {
        val filterCategories = mutableListOf<FilterCategory>()
        doForEachFilterCategoryAndFacetName(
            filterCategoryNames = getFilterCategoryNames(),
            facetNames = getFacets()
        ) { filterCategoryName, facetCategory ->
            getFilterCategoryValues(
                facetCategory = facetCategory,
                facetFilters = facetFilters,
                filterCategoryName = filterCategoryName,
                filterCategories = filterCategories
            ).let { filters ->
                if (filters.isNotEmpty()) filterCategories.add(FilterCategory(
                    title = filterCategoryName,
                    filters = filters
                ))
            }
        }

        return filterCategories
    }

    protected open fun getFilterCategoryValues(
        facetCategory: String,
        facetFilters: Map<Attribute, List<Facet>>,
        filterCategoryName: String,
        filterCategories: List<FilterCategory>
    ): List<Filter> {
        // Facet values returned for this facet. A facet that is absent from the response yields no
        // values.
        val categories = facetFilters.getOrElse(Attribute(facetCategory)) { emptyList() }.map { it.value }

        // Values listed in the configured facet order come first in that order, the rest follow alphabetically
        val sortedCategories = getIntegration()
            ?.facetOrder?.find { it.name == facetCategory }
            ?.order
            ?.mapIndexed { index, value -> value to index }
            ?.toMap()
            ?.let { orderMap ->
                categories
                    .partition { orderMap[it] == null }
                    .let { (unOrdered, ordered) ->
                        ordered.sortedBy { orderMap[it] } + unOrdered.sorted()
                    }
            }
            ?: categories.sorted()

        // With a configured order of [M, S] and values S, XL, M, L, the sorted result is M, S, L,
        // XL. Each value becomes a Filter whose title and tag are both that value.
        return sortedCategories.map { Filter(
            title = it,
            tag = it,
        ) }
    }

    /**
     * In Algolia facetFilters, the inner lists are ORed and the outer list is ANDed. The first
     * group restricts results to the collection, and each later group holds one category's
     * selected values.
     */
    protected open fun getFacetFilters(
        filterQuery: FilterQuery.Collection
    ): List<List<String>> {
        val facetFilters = mutableListOf<List<String>>()
        getAlgoliaFacetFilter(filterQuery.collection)?.let { algoliaFacetFilter ->
            listOf(algoliaFacetFilter).let(facetFilters::add)
        }

        val filterCategoryNameToFacetMap = getFilterCategoryNameToFacetMap()

        filterQuery.filterCategories?.forEach { filterCategory ->
            val facetName = filterCategoryNameToFacetMap[filterCategory.title].orEmpty()
            // Categories with no selected filters, and facets with the tags prefix, add no group.
            if (filterCategory.filters.isNotEmpty() && !facetName.startsWith(tagsPrefix).orFalse()) {
                facetFilters.add(getSelectedFilterOptions(filterCategory, facetName))
            }
        }

        return facetFilters
    }

    protected open fun getSelectedFilterOptions(filterCategory: FilterCategory, facetName: String): List<String> {
        // For facet "color" with filters Red and Blue, this gives ["color:Red", "color:Blue"], so
        // either value matches.
        return filterCategory.filters.map { "$facetName:${it.title}" }
    }

    /**
     * Each filter option key is replaced by its facetsCustomFilter entry when one exists.
     */
    protected open fun getFacets(): List<String> =
        getIntegration()?.filterOptions?.mapNotNull { facetsCustomFilter?.get(it.key) ?: it.key } ?: emptyList()

    /**
     * Keyed by category label. If a label is repeated, the later facet name overwrites the earlier
     * one.
     */
    protected fun getFilterCategoryNameToFacetMap(): Map<String, String> =
        mutableMapOf<String, String>().apply {
            doForEachFilterCategoryAndFacetName(
                filterCategoryNames = getFilterCategoryNames(),
                facetNames = getFacets()
            ) { filterCategoryName, facetName -> set(filterCategoryName, facetName) }
        }

    /**
     * The page comes from nextPageNumber, so the paging reset in the caller must run before this
     * query is built.
     */
    protected open fun buildCollectionProductsQuery(filterQuery: FilterQuery.Collection) =
        Query().apply {
            facetFilters = getFacetFilters(filterQuery)
            filters = getIntegration()?.customFilters?.merchandisingQueryFilters
            hitsPerPage = 12
            page = nextPageNumber
            // A collection without a handle sends no rule context.
            ruleContexts = listOfNotNull(filterQuery.collection.handle)
        }

    protected open fun buildFilterCategoriesQuery(collection: BelvirexCollection): Query =
        Query().apply {
            facets = getFilterCategoriesQueryFacets()
            // A missing merchandising filter becomes an empty string, which is used both in the OR
            // expression and as the single facet filter.
            val algoliaFacetFilter = getAlgoliaFacetFilter(collection) ?: ""
            filters = getCollectionFilters()
                .transformIfNotBlank { "($algoliaFacetFilter OR $it)" }
                .toString()
            facetFilters = listOf(listOf(algoliaFacetFilter))
        }

    /**
     * After page 0 is returned, nextPageNumber becomes 1. Each hit's "id" is converted to a
     * product id, and a response without hits gives an empty list.
     */
    protected fun handleFilteredProductsResponse(response: ResponseSearch) =
        response.apply {
            lastPageResult = this
            nextPageNumber = page.orZero() + 1
        }.hitsOrNull?.map(
            transform = {
                RawIdHelper.toProductId(it["id"].toString())
            }
        ).orEmpty()

    /**
     * When the merchandising facet's value is COLLECTION_HANDLE, key "collection" with handle
     * "shoes" gives "collection:shoes". Otherwise the filter matches on the collection id.
     */
    protected open fun getAlgoliaFacetFilter(
        collection: BelvirexCollection
    ): String? = getIntegration()?.merchandisingFacet.let {
        if (it != null && it.value == FacetFilterValue.COLLECTION_HANDLE) {
            "${it.key}:${collection.handle}"
        } else {
            "collection_ids:${collection.id}"
        }
    }

    /**
     * Filter options without a label are dropped.
     */
    private fun getFilterCategoryNames(): List<String> =
        getIntegration()?.filterOptions?.mapNotNull(AlgoliaFacet::label) ?: emptyList()

    /**
     * Called once, through the lazy sortIndexes.
     */
    protected open fun getSortIndexesMap(): Map<String, Index> =
        algoliaClientHelper.getSortIndexesMap()

    /**
     * The default index is the product search index. A missing index throws, and the caller's
     * catch turns that into an empty result.
     */
    protected open suspend fun getDefaultIndex(collection: BelvirexCollection): Index =
        (getProductSearchIndex() ?: throw AsyncException.NullDataException("Failed to fetch filter categories: Index cannot be null"))
}
