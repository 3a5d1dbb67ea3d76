/*
 * Supplies filter categories and collection products from the Fast Simon service, then resolves
 * the returned product ids through Shopify. Both public fetches first run fetchInitialInfo once to
 * get a cache key and tag prefixes. They then call the service at the integration's base URL. A
 * category request is retried once with a larger facet count when the response reports incomplete
 * facets. Paging state (pageNum, cursor, canFetchMoreResults) lives on the singleton and is shared
 * across calls: a first-page request resets it and each next-page request advances it. Failures
 * are logged and turned into empty results instead of reaching callers.
 */
package co.belvirex.app.search.utils.datasources.filter.fastSimon

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.search.FastSimonIntegration
import co.belvirex.app.search.models.sort.FastSimonSortOption
import co.belvirex.app.search.utils.constants.FastSimonConstants
import co.belvirex.app.search.utils.services.FastSimonService
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.collections.CollectionQueries
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.shopify.getLastCursor
import co.belvirex.app.utils.extensions.shopify.getProductsItems
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.RelatedCategory
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.models.filter.RelatedCategoryData
import co.belvirex.commondomain.settings.Filter
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.shopify.buy3.Storefront
import java.net.URLEncoder

object FastSimonFilterDataSource : FilterDataSourceInterface {

    /**
     * Maps facet ids to the category titles they are shown with.
     * Used to recognise the categories facet when building the narrow parameter.
     */
    private val mapOfFacetIdsToTitles = mapOf(
        CATEGORIES_FILTER_ID to CATEGORIES_FILTER_TITLE
    )

    private const val CATEGORIES_FILTER_ID = "Categories"
    private const val CATEGORIES_FILTER_TITLE = "SHOP BY"
    /**
     * Position of the display tag inside a categories facet entry; index 0 holds the collection id
     * and index 1 the count.
     */
    private const val CATEGORIES_FILTER_ITEM_TAG_INDEX = 2

    /**
     * Category title, compared ignoring case, that filtersCategoriesCustomizations removes for one
     * store.
     */
    private const val SIZING_FILTER_TITLE = "sizing"

    /**
     * Read once when the object is first initialised, so it keeps that moment's integration store
     * id even if settings change later.
     */
    private val storeId: String? = integration?.storeId
    /**
     * Page sent to Fast Simon, starting at 1; search category requests also reuse it.
     */
    private var pageNum: Int = 1
    /**
     * Shopify pagination cursor for the default-order branch; null starts from the collection's
     * first product.
     */
    private var cursor: String? = null
    /**
     * True when the last product fetch returned any products, false when it was empty or threw.
     */
    private var canFetchMoreResults = false

    /**
     * Cache key from fetchInitialInfo, sent with collection category requests; stays null if that
     * call failed.
     */
    private var cacheKey: Int? = null
    /**
     * Prefixes stripped from displayed filter titles, kept longest first so the longest match wins
     * in formatFilterTitle.
     */
    private var tagPrefixesToAvoid: List<String>? = null
    /**
     * Set on success and failure alike, so the initial request is not repeated once it has been
     * attempted.
     */
    private var alreadyFetchedCacheKey: Boolean = false

    /**
     * True only when an enabled integration exists and it has a key, store id and domain; orFalse
     * turns a missing integration into false.
     */
    override fun isEnabled(): Boolean =
        integration?.run { enabled && key != null && storeId != null && domain != null }.orFalse()

    override val canFetchMoreProducts: Boolean
        get() = canFetchMoreResults

    override val canSort: Boolean
        get() = true

    /**
     * Recomputed on every access from the current settings: the first enabled Fast Simon
     * integration, or null.
     */
    private val integration: FastSimonIntegration?
        get() = IntegrationHelper.getIntegrationsFromSettings()
            .filterIsInstance<FastSimonIntegration>()
            .firstOrNull { it.enabled }

    private val baseCategoriesUrl: String?
        get() = integration?.baseUrl

    /**
     * Starts with one facet; any exception, including an incomplete retry, is logged and yields an
     * empty list.
     */
    override suspend fun fetchFilterCategories(filterQuery: FilterQuery): List<FilterCategory> {
        return try {
            getFilterCategoriesWithFacets(filterQuery)
        } catch (e: Exception) {
            LogHelper.logError(
                tag = LogHelper.getTAG(this@FastSimonFilterDataSource),
                message = "Failed to fetch Filter Categories",
                throwable = e
            )
            emptyList()
        }
    }

    /**
     * Any failure, including a missing base URL, is logged and returns an empty
     * ProductsAndRelatedCategories.
     */
    override suspend fun fetchCollectionProductsAndRelatedCategories(
        filterQuery: FilterQuery.Collection,
        fetchNextPage: Boolean
    ): ProductsAndRelatedCategories {
        return try {
            val url = baseCategoriesUrl
                ?: throw AsyncException.NullDataException("Failed to get collection products: baseUrl cannot be null")
            // Same one-time guard as getFilterCategoriesWithFacets, so whichever public fetch runs
            // first makes the initial request.
            if (cacheKey == null && !alreadyFetchedCacheKey) {
                fetchInitialInfo(filterQuery.relatedCategoryData)
            }
            fetchProductsAndRelatedCategories(url, filterQuery, fetchNextPage)
        } catch (e: Exception) {
            LogHelper.logError(
                tag = LogHelper.getTAG(this@FastSimonFilterDataSource),
                message = "Failed to collection products",
                throwable = e
            )
            ProductsAndRelatedCategories()
        }
    }

    /**
     * Also the retry entry point: fetchCategories calls back here with facetsRequired 2 when the
     * first response is incomplete.
     */
    private suspend fun getFilterCategoriesWithFacets(
        filterQuery: FilterQuery,
        facetsRequired: Int = 1
    ): List<FilterCategory> {
        val url = baseCategoriesUrl ?: throw AsyncException.NullDataException("Failed to get filter categories: baseUrl cannot be null")
        if (cacheKey == null && !alreadyFetchedCacheKey) {
            fetchInitialInfo(filterQuery.relatedCategoryData)
        }
        return fetchCategories(url, filterQuery, facetsRequired)
    }

    /**
     * Fetches the cache key and the tag prefixes to avoid, passing the original and related
     * category information when present.
     */
    private suspend fun fetchInitialInfo(relatedCategoryData: RelatedCategoryData?) {
        // Sent to the fixed Fast Simon host, not the integration base URL; a missing store id or
        // key is sent as an empty string.
        try {
            val response = RetrofitHelper
                .createClient(IntegrationValues.FAST_SIMON.url)
                .create(FastSimonService::class.java)
                .getInitialInfo(
                    domain = "instantsearchplus.myshopify.com",
                    uuid = storeId ?: "",
                    key = integration?.key ?: "",
                    format = "json",
                    originalCategory = relatedCategoryData?.originalCategoryName,
                    originalCategoryId = relatedCategoryData?.originalCategoryId,
                    relatedCategory = relatedCategoryData?.relatedCategoryName,
                    relatedCategoryId = relatedCategoryData?.relatedCategoryId,
                    isSearch = relatedCategoryData?.position
                )
            alreadyFetchedCacheKey = true
            cacheKey = response.cacheKey
            // Example: "size,size_,," splits into four parts, drops the two empty ones and sorts
            // to ["size_", "size"].
            tagPrefixesToAvoid = response.avoidTagPrefixes
                ?.split(",")
                ?.filter { it.isNotEmpty() }
                ?.sortedByDescending { it.length }
        } catch (e: Exception) {
            // Marked as attempted before rethrowing, so a failing initial request is not retried
            // on every call.
            alreadyFetchedCacheKey = true
            throw e
        }
    }

    private suspend fun fetchCategories(
        baseUrl: String,
        filterQuery: FilterQuery,
        facetsRequired: Int
    ): List<FilterCategory> {
        val (facets, facetsCompleted) = when (filterQuery) {
            is FilterQuery.Collection -> {
                // Example: handle "summer-sale" becomes "/collections/summer-sale", encoded as
                // "%2Fcollections%2Fsummer-sale".
                val encodedCollectionId = URLEncoder.encode(
                    "/collections/${filterQuery.collection.handle}",
                    "utf-8"
                )
                val response = RetrofitHelper
                    .createClient(baseUrl)
                    .create(FastSimonService::class.java)
                    .getFilterCategories(
                        privateKey = integration?.key ?: "",
                        facets = facetsRequired,
                        uuid = storeId,
                        collectionId = filterQuery.collection.id,
                        collectionPath = encodedCollectionId,
                        cacheKey = cacheKey
                    )

                response.facets to response.facetsCompleted
            }
            is FilterQuery.Search -> {
                // Search always asks for facets = 2 and sends the current pageNum, whatever
                // facetsRequired is.
                val response = RetrofitHelper
                    .createClient(baseUrl)
                    .create(FastSimonService::class.java)
                    .searchProducts(
                        query = filterQuery.query,
                        uuid = storeId ?: "",
                        key = integration?.key ?: "",
                        page = pageNum,
                        facets = 2
                    )

                response.facets to response.facetsCompleted
            }
        }

        // Only an explicit true counts as complete. Trace: a call with 1 that is incomplete
        // retries with 2; if the retry is incomplete too, FetchFailedException is thrown.
        return if (facetsCompleted == true) {
            facetsToFilters(facets)
        } else {
            // An incomplete response to the second request is a failure
            if (facetsRequired == 2) {
                throw AsyncException.FetchFailedException("Failed to fetch filter categories")
            } else {
                // Incomplete facets: request again with facets set to 2
                getFilterCategoriesWithFacets(filterQuery, 2)
            }
        }
    }

    /**
     * Always queries Fast Simon, because related categories come from its response. Products come
     * either from Shopify's collection paging or from the ids Fast Simon returns.
     */
    private suspend fun fetchProductsAndRelatedCategories(
        baseUrl: String,
        filterQuery: FilterQuery.Collection,
        nextPage: Boolean
    ): ProductsAndRelatedCategories {
        val privateKey = integration?.key ?: ""
        // Runs before the request, so pageNum is 1 for a first page and one higher for each next
        // page.
        updatePageNum(nextPage)
        return try {
            // Only a FastSimonSortOption supplies a sort key; any other or missing option sends
            // null.
            val sortKey = (filterQuery.sortOption as? FastSimonSortOption)?.sortKey
            val collection = filterQuery.collection

            val response = RetrofitHelper
                .createClient(baseUrl)
                .create(FastSimonService::class.java)
                .getFilteredProductsIds(
                    privateKey = privateKey,
                    count = 18, // Requested page size.
                    page = pageNum, // Results are paginated. Page means at which page results to start.
                    sort = sortKey,
                    narrow = buildNarrow(filterQuery.filterCategories),
                    hasAdminGroup = 1,
                    uuid = storeId,
                    collectionId = collection.id
                )

            // With no sort key or the relevancy key, and no filters applied, products follow the
            // Shopify collection's own order; otherwise Fast Simon's result order is used.
            val products = if ((sortKey == null || sortKey == FastSimonConstants.SortOption.RELEVANCY.toString()) && !filterQuery.hasFilters) {
                if (nextPage.not()) {
                    cursor = null
                }
                // Default order without filters: page through the Shopify collection itself
                val query = CollectionQueries.queryForCollectionsWithProducts(
                    listOf(RawIdHelper.toCollectionId(collection.id)),
                    18,
                    cursor
                )
                // Takes the first Collection node of the result; if there is none, the product
                // list is empty.
                val shopifyCollection = ShopifyHelper.performQuery(query).nodes
                    .filterIsInstance<Storefront.Collection>()
                    .firstOrNull()
                // Kept for the next-page call; null when no collection came back, so paging
                // restarts.
                cursor = shopifyCollection?.getLastCursor()
                shopifyCollection?.getProductsItems() ?: emptyList()
            } else {
                // Items without an id are dropped, and each remaining raw id is converted to a
                // Shopify product id before the lookup.
                val productsIds = response.items
                    .mapNotNull { product -> product.id?.let { id -> RawIdHelper.toProductId(id) } }
                ShopifyProductsDataSource.findProductsById(
                    productIds = productsIds,
                )
            }

            // Only an empty page stops paging; a full or partial page both allow another request.
            canFetchMoreResults = products.isNotEmpty()

            // At most eight related categories are kept, and a missing label becomes an empty
            // title.
            ProductsAndRelatedCategories(
                products = products,
                relatedCategories = response.relatedCategories
                    ?.take(8)
                    ?.map {
                        RelatedCategory(
                            id = it.id,
                            title = it.label.orEmpty(),
                            handle = it.handle,
                        )
                    }
                    .orEmpty()
            )
        } catch (e: Exception) {
            // Stops further paging after a failure, then rethrows to the public method, which logs
            // it.
            canFetchMoreResults = false
            throw e
        }
    }

    /**
     * Converts the Fast Simon facets into filter categories. A String item sets the category
     * title and a List item holds the filters. For the [CATEGORIES_FILTER_ID] facet the tag is read
     * from [CATEGORIES_FILTER_ITEM_TAG_INDEX] and the first value is kept as the collection id.
     */
    private fun facetsToFilters(facetFieldList: List<List<Any?>?>?): List<FilterCategory> {
        // Facet fields are processed in order, and each one, even a null one, produces one
        // FilterCategory.
        val facetsList = mutableListOf<FilterCategory>()
        facetFieldList?.forEach { facetField ->
            val itemFilters = mutableListOf<Filter>()
            var categoryTitle = ""
            // Items are read in sequence, so a String title must come before its List for the
            // categories check to see it; a later String overwrites the title.
            facetField?.onEach {
                when (it) {
                    is String -> {
                        categoryTitle = it
                    }
                    is List<*> -> {
                        it.forEach { innerList ->
                            if (innerList is List<*> && innerList.size >= 2) {
                                // The count is expected as a Double at index 1 and is truncated to
                                // Int; any other type gives a null count.
                                val count = innerList.getOrNull((1)) as? Double
                                val isShopByFilter = categoryTitle.equals(
                                    CATEGORIES_FILTER_ID,
                                    ignoreCase = true
                                )
                                val title: String
                                val collectionId: String?
                                if (isShopByFilter) {
                                    // Categories entries carry the id first and the tag at index
                                    // 2; entries of other facets carry the tag first and no
                                    // collection id.
                                    title = innerList[CATEGORIES_FILTER_ITEM_TAG_INDEX] as? String ?: ""
                                    collectionId = innerList.firstOrNull() as? String ?: ""
                                } else {
                                    title = innerList.firstOrNull() as? String ?: ""
                                    collectionId = null
                                }
                                // Example: ["Color", [["Red", 12.0], ["Blue", 3.0]]] gives
                                // category "Color" with Red (12) and Blue (3). ["Categories",
                                // [["123", 5.0, "Dresses"]]] gives tag "Dresses" with collectionId
                                // "123". The tag keeps the raw value, and only the displayed title
                                // loses an avoided prefix.
                                itemFilters.add(
                                    Filter(
                                        title = formatFilterTitle(title),
                                        tag = title,
                                        count = count?.toInt(),
                                        collectionId = collectionId
                                    )
                                )
                            }
                        }
                    }
                    else -> {
                        // Only String and List<*> items are handled.
                    }
                }
            }
            val facetCategory = FilterCategory(
                title = categoryTitle,
                filters = itemFilters
            )
            facetsList.add(facetCategory)
        }

        filtersCategoriesCustomizations(facetsList)

        return facetsList
    }

    /**
     * For the store matched by the repository check, removes every category titled sizing in any
     * letter case.
     */
    private fun filtersCategoriesCustomizations(filtersCategories: MutableList<FilterCategory>) {
        if (ShopifyStoreRepository.isPetalAndPup()) {
            filtersCategories.removeAll { it.title.equals(SIZING_FILTER_TITLE, ignoreCase = true) }
        }
    }

    /**
     * Removes only the first matching prefix, which is the longest given the sort, then leading
     * spaces. With ["size_", "size"], "Size_M" and "size M" both become "M". With no prefixes
     * loaded, the title comes back unchanged.
     */
    private fun formatFilterTitle(filterTitle: String): String {
        val filterToAvoid = tagPrefixesToAvoid?.firstOrNull { filterTitle.startsWith(it, ignoreCase = true)} ?: return filterTitle
        return filterTitle.removeRange(0, filterToAvoid.length).trimStart()
    }

    /**
     * Null or empty input gives an empty string; otherwise each selected filter becomes one pair.
     * Example: Color with Red and Blue gives [["Color","Red"], ["Color","Blue"]]. Categories
     * without filters add nothing, so they alone give "[]".
     */
    private fun buildNarrow(filterCategories: List<FilterCategory>?): String {
        if (filterCategories.isNullOrEmpty()) return ""
        val filters = mutableListOf<String>()
        filterCategories.forEach {
            it.filters.map { filter ->
                filters.add(getFormattedFilter(it.title, filter))
            }
        }
        val joinedFilters = filters.joinToString(separator = ", ")
        return "[${joinedFilters}]"
    }

    /**
     * The categories facet matches by its id in any letter case, or by the exact mapped title. It
     * is sent as its own title paired with the collection id, empty when missing. Other facets
     * send their tag.
     */
    private fun getFormattedFilter(categoryTitle: String?, filter: Filter): String {
        return if (categoryTitle.equals(CATEGORIES_FILTER_ID, ignoreCase = true) ||
            categoryTitle == mapOfFacetIdsToTitles[CATEGORIES_FILTER_ID]
        ) {
            // The categories facet is narrowed by collection id instead of by tag.
            val collectionId = filter.collectionId ?: ""
            """["$categoryTitle","$collectionId"]"""
        } else {
            """["$categoryTitle","${filter.tag}"]"""
        }
    }

    /**
     * Example: after pages 1 and 2, a next-page call sets 3, and any first-page call resets it to
     * 1.
     */
    private fun updatePageNum(nextPage: Boolean) { pageNum = if (nextPage) pageNum + 1 else 1 }
}
