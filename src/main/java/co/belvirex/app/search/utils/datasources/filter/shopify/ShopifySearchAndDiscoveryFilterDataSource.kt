/*
 * Fetches filter categories and paged collection products from the Shopify Storefront API, and
 * only does so while a feature flag is on. The injected builder functions turn a FilterQuery's
 * sort option and selected filters into Storefront queries, which shopifyHelper runs. Responses
 * are mapped back into FilterCategory or product lists. A cursor shared by all calls on one
 * instance links page requests: a first-page call clears it, and each response either stores the
 * next page's cursor or clears it.
 */
package co.belvirex.app.search.utils.datasources.filter.shopify

import co.belvirex.app.search.models.sort.ShopifyProductCollectionSortOption
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.commondomain.featureflags.LaunchDarklyFeatureFlagInterface
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.Filter
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.orFalse

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

import javax.inject.Inject

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList

/**
 * The query builders are passed in as functions, so this class only supplies their arguments.
 * includeFiltersForSoldOutProducts defaults to the theme's displaySoldOutProducts setting, and to
 * false when themeOptions is null.
 */
class ShopifySearchAndDiscoveryFilterDataSource @Inject constructor(
    private val launchDarklyFeatureFlag: LaunchDarklyFeatureFlagInterface,
    private val logger: LogHelperInterface,
    private val shopifyHelper: ShopifyHelperInterface,
    private val rawIdHelper: RawIdHelperInterface,
    belvirexConfigurationInterface: BelvirexConfigurationInterface,
    private val productQueryBuilder: (
        collectionId: ID,
        pageSize: Int,
        cursor: String?,
        sortKey: Storefront.ProductCollectionSortKeys,
        reverse: Boolean,
        filters: ImmutableList<Storefront.ProductFilter>
    ) -> Storefront.QueryRootQuery,
    private val collectionFilterQueryBuilder: (
        id: String,
        filters: ImmutableList<Storefront.ProductFilter>
    ) -> Storefront.QueryRootQuery,
    private val searchFilterQueryBuilder: (
        query: String,
        filters: ImmutableList<Storefront.ProductFilter>?,
        includeUnavailableProducts: Boolean
    ) -> Storefront.QueryRootQuery,
    private val includeFiltersForSoldOutProducts: Boolean = belvirexConfigurationInterface.themeOptions?.displaySoldOutProducts.orFalse()
) : FilterDataSourceInterface {

    /**
     * True only while a previous page reported more results, because the cursor is set to null
     * whenever hasNextPage is false.
     */
    override val canFetchMoreProducts: Boolean get() = !cursor.isNullOrBlank()

    override val canSort = true

    // pagination cursor for this instance
    @Volatile
    private var cursor: String? = null

    companion object {
        /**
         * Number of products requested per page in fetchCollectionProductsAndRelatedCategories.
         */
        const val PAGE_SIZE = 8
    }

    override suspend fun fetchFilterCategories(filterQuery: FilterQuery): List<FilterCategory> {
        // The flag check is outside the try, so InvalidSearchException reaches the caller
        // unwrapped rather than as FetchFailedException.
        if (!isEnabled()) {
            throw FeatureException.InvalidSearchException("invoked shopify search data source when it is disabled")
        }

        return try {
            when (filterQuery) {
                is FilterQuery.Search -> {
                    fetchSearchFilters(filterQuery)
                }
                is FilterQuery.Collection -> {
                    fetchCollectionFilters(filterQuery)
                }
            }
        } catch (e: Exception) {
            logger.logError(TAG, e.message, e)
            throw AsyncException.FetchFailedException("Error fetching products")
        }
    }

    override suspend fun fetchCollectionProductsAndRelatedCategories(
        filterQuery: FilterQuery.Collection,
        fetchNextPage: Boolean
    ): ProductsAndRelatedCategories {
        if (!isEnabled()) {
            throw FeatureException.InvalidSearchException("invoked shopify search data source when it is disabled")
        }

        // Asking for the next page after the last one returns an empty result without running a
        // query.
        if (fetchNextPage && !canFetchMoreProducts) {
            return ProductsAndRelatedCategories()
        }

        // A fresh load must start at the first page, so any cursor left by an earlier paging
        // sequence is dropped.
        if (fetchNextPage.not()) {
            cursor = null
        }

        // A sort option of any other type, or none, falls back to RELEVANCE, not reversed.
        val sortOption = filterQuery.sortOption as? ShopifyProductCollectionSortOption
        val sortKey = sortOption?.sortKey ?: Storefront.ProductCollectionSortKeys.RELEVANCE
        val isReverse = sortOption?.isReverse.orFalse()
        // Each selected category expands into zero or more Shopify filters. A null category list
        // becomes an empty list, so the builder always gets a list.
        val shopifyFilters = filterQuery.filterCategories?.flatMap {
            it.toShopifyFilters()
        }?.toPersistentList() ?: persistentListOf()

        val query = productQueryBuilder(
            ID(rawIdHelper.toCollectionId(filterQuery.collection.id)),
            PAGE_SIZE,
            cursor,
            sortKey,
            isReverse,
            shopifyFilters
        )

        val response = shopifyHelper.performQuery(query)

        // If the node is not a Collection, every value below is null, so the result is an empty
        // product list and the cursor is cleared.
        val collection = response.node as? Storefront.Collection
        val pageInfo = collection?.products?.pageInfo
        val hasNextPage = pageInfo?.hasNextPage.orFalse()

        // The next request resumes after the last edge of this page.
        cursor = if (hasNextPage) {
            collection?.products?.edges?.last()?.cursor
        } else {
            null
        }
        val products = collection?.products?.edges?.mapNotNull {
            it.node
        } ?: listOf()

        return ProductsAndRelatedCategories(products)
    }

    private suspend fun fetchCollectionFilters(filterQuery: FilterQuery.Collection): List<FilterCategory> {
        val collectionId = rawIdHelper.toCollectionId(filterQuery.collection.id)
        val shopifyFilters = filterQuery.filterCategories?.flatMap {
            it.toShopifyFilters()
        }?.toPersistentList() ?: persistentListOf()

        val query = collectionFilterQueryBuilder(
            collectionId,
            shopifyFilters
        )
        // Unlike the product path, this chain has no null-safe access on the response.
        return shopifyHelper.performQuery(query)
            .collection
            .products
            .filters
            .mapNotNull { shopifyFilter ->
                toFilterCategory(shopifyFilter, filterQuery)
            }
    }

    private suspend fun fetchSearchFilters(filterQuery: FilterQuery.Search): List<FilterCategory> {
        val query = filterQuery.query
        // Here a null category list stays null and is passed to the builder as is, unlike the
        // collection path, which sends an empty list.
        val shopifyFilters = filterQuery.filterCategories?.flatMap {
            it.toShopifyFilters()
        }?.toPersistentList()

        val searchQuery = searchFilterQueryBuilder(
            query,
            shopifyFilters,
            includeFiltersForSoldOutProducts
        )
        return shopifyHelper.performQuery(searchQuery)
            .search
            .productFilters
            .mapNotNull { shopifyFilter ->
                toFilterCategory(shopifyFilter, filterQuery)
            }
    }

    /**
     * Non-LIST filters map to null, and the callers' mapNotNull drops them.
     */
    private fun toFilterCategory(
        shopifyFilter: Storefront.Filter,
        filterQuery: FilterQuery
    ) = if (shopifyFilter.type == Storefront.FilterType.LIST) {
        FilterCategory(
            shopifyFilter.label,
            shopifyFilter.values.map { shopifyFilterValue ->
                Filter(
                    shopifyFilterValue.label,
                    null,
                    shopifyFilterValue.input,
                    shopifyFilterValue.count,
                    filterQuery.filterCategories?.flatMap {
                        // A value counts as selected when any filter in the incoming query has a
                        // collectionId equal to the value's id. For example, if the query holds a
                        // selected filter with collectionId "x", the returned value with id "x" is
                        // marked selected. With no match, or no categories, it is false.
                        it.filters
                    }?.find {
                        it.collectionId == shopifyFilterValue.id
                    }?.isSelected.orFalse(),
                    shopifyFilter.id
                )
            }
        )
    } else {
        // only list-type filters are mapped
        null
    }

    /**
     * The flag is read on every call, so a flag change takes effect on the next fetch.
     */
    override fun isEnabled() = launchDarklyFeatureFlag.isShopifyNativeSearchFilteringEnabled
}
