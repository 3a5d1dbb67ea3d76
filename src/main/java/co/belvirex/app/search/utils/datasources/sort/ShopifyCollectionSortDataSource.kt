/*
 * Offers Shopify Storefront sort orders and pages through a collection's products with
 * cursor-based queries. A collection gets seven fixed options built from collection sort keys and
 * a search gets three built from search sort keys, all labelled from the resource repository.
 * fetchCollection builds the query through the injectable collectionQueryBuilder and runs it
 * through the Shopify helper. It keeps the last edge's cursor and the hasNextPage flag between
 * calls. resetSearch clears both, and every fetch that isn't a next page calls it first.
 */
package co.belvirex.app.search.utils.datasources.sort

import co.belvirex.app.search.R
import co.belvirex.app.search.models.sort.ShopifyProductCollectionSortOption
import co.belvirex.app.search.models.sort.ShopifySearchSortOption
import co.belvirex.app.search.utils.datasources.filter.shopify.ShopifySearchAndDiscoveryQueries
import co.belvirex.app.search.utils.datasources.filter.shopify.toShopifyFilters
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface
import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.featureflags.LaunchDarklyFeatureFlagInterface
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toPersistentList

/**
 * Shopify's sort orders: a collection's products sorted by the Storefront API's collection sort keys, page by page;
 * a search offers Shopify's search sort keys.
 */
class ShopifyCollectionSortDataSource(
    private val launchDarklyFeatureFlag: LaunchDarklyFeatureFlagInterface,
    private val shopifyHelper: ShopifyHelperInterface,
    private val resourceRepository: ResourceRepositoryInterface,
    private val rawIdHelper: RawIdHelperInterface,
    private val collectionQueryBuilder: (
        collectionId: ID,
        pageSize: Int,
        cursor: String?,
        sortKey: Storefront.ProductCollectionSortKeys,
        reverse: Boolean,
        filters: ImmutableList<Storefront.ProductFilter>
    ) -> @JvmWildcard Storefront.QueryRootQuery = ShopifySearchAndDiscoveryQueries::collectionProducts,
) : CollectionSortDataSourceInterface {

    /**
     * End cursor of the last page fetched; null when there is nothing to continue from.
     */
    private var cursor: String? = null
    private var hasNextPage = false

    /**
     * True only after a fetch whose page info reported a next page.
     */
    override val canFetchMoreProducts: Boolean
        get() = hasNextPage

    /**
     * Reverse variants reuse a key with the reverse flag set. For example, price high to low is
     * PRICE reversed, newest first is CREATED reversed, and Z to A is TITLE reversed.
     */
    override suspend fun getSortOptions(filterQuery: FilterQuery): List<BaseSortOption> = when (filterQuery) {
        is FilterQuery.Collection -> listOf(
            ShopifyProductCollectionSortOption(string(R.string.search_sort_relevancy), Storefront.ProductCollectionSortKeys.COLLECTION_DEFAULT),
            ShopifyProductCollectionSortOption(string(R.string.collection_best_selling), Storefront.ProductCollectionSortKeys.BEST_SELLING),
            ShopifyProductCollectionSortOption(string(R.string.common_price_low_to_high), Storefront.ProductCollectionSortKeys.PRICE),
            ShopifyProductCollectionSortOption(string(R.string.common_price_high_to_low), Storefront.ProductCollectionSortKeys.PRICE, true),
            ShopifyProductCollectionSortOption(string(R.string.search_sort_creation_date), Storefront.ProductCollectionSortKeys.CREATED, true),
            ShopifyProductCollectionSortOption(string(R.string.search_sort_a_to_z), Storefront.ProductCollectionSortKeys.TITLE),
            ShopifyProductCollectionSortOption(string(R.string.search_sort_z_to_a), Storefront.ProductCollectionSortKeys.TITLE, true),
        )
        is FilterQuery.Search -> listOf(
            ShopifySearchSortOption(string(R.string.search_sort_relevancy), Storefront.SearchSortKeys.RELEVANCE),
            ShopifySearchSortOption(string(R.string.common_price_low_to_high), Storefront.SearchSortKeys.PRICE),
            ShopifySearchSortOption(string(R.string.common_price_high_to_low), Storefront.SearchSortKeys.PRICE, true),
        )
    }

    override suspend fun fetchCollection(
        collection: BelvirexCollection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?,
        productLimit: Int,
        filters: List<FilterCategory>?
    ): List<Storefront.Product> {
        // A fetch that isn't a next page drops the previous cursor, so the query starts at the
        // first page.
        if (!fetchNextPage) resetSearch()
        // A next-page call with no cursor, because nothing was fetched yet or the last page was
        // reached, returns nothing instead of querying the first page again.
        if (fetchNextPage && cursor == null) return emptyList()
        // Only Shopify collection sort options apply. Any other option, or none, falls back to
        // COLLECTION_DEFAULT in forward order.
        val option = sortOption as? ShopifyProductCollectionSortOption
        // rawIdHelper converts the collection id before it is wrapped in a GraphQL ID. Each filter
        // category may expand into several Shopify product filters, which are flattened into one
        // immutable list.
        val query = collectionQueryBuilder(
            ID(rawIdHelper.toCollectionId(collection.id)),
            productLimit,
            cursor,
            option?.sortKey ?: Storefront.ProductCollectionSortKeys.COLLECTION_DEFAULT,
            option?.isReverse ?: false,
            filters.orEmpty().flatMap { it.toShopifyFilters() }.toPersistentList()
        )
        // If the node isn't a Collection or has no products, products is null; this clears the
        // paging state below and the call returns an empty list.
        val products = (shopifyHelper.performQuery(query).node as? Storefront.Collection)?.products
        hasNextPage = products?.pageInfo?.hasNextPage == true
        // The cursor is kept only while another page exists, so the guard above stops the next
        // call after the last page.
        cursor = if (hasNextPage) products?.edges?.lastOrNull()?.cursor else null
        // Edges without a node are skipped.
        return products?.edges.orEmpty().mapNotNull { it.node }
    }

    override fun resetSearch() {
        cursor = null
        hasNextPage = false
    }

    private fun string(id: Int) = resourceRepository.getString(id)
}
