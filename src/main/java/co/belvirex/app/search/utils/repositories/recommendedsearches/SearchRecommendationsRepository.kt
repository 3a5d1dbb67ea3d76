/*
 * Fetches search suggestions from the search feature's recommendations data source: popular ones
 * for a typed query, or trending ones. It then loads the suggested collections and products from
 * Shopify by id. The data source is looked up from the application on every access and may be
 * absent. In that case the feature reports disabled and both fetches return empty suggestions.
 */
package co.belvirex.app.search.utils.repositories.recommendedsearches

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.search.models.ServiceRecommendations
import co.belvirex.app.search.utils.datasources.recommendedsearches.SearchRecommendationsDataSourceInterface
import co.belvirex.app.search.utils.repositories.recommendedsearches.SearchRecommendationsRepositoryInterface.SearchRecommendations
import co.belvirex.app.utils.dataSources.shopify.collections.CollectionsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.commondomain.models.search.MultipageSearchTab

/**
 * The search screen's suggestions from the store's recommendations provider (the search feature's data source), with
 * the suggested products and collections read from Shopify.
 */
object SearchRecommendationsRepository : SearchRecommendationsRepositoryInterface {

    /**
     * Nullable, because a store may have no recommendations provider.
     */
    private val dataSource: SearchRecommendationsDataSourceInterface?
        get() = BelvirexBaseApplication.getInstance().searchFeature.searchRecommendationsDataSource

    private val productsDataSource: ProductsDataSourceInterface = ShopifyProductsDataSource
    private val collectionsDataSource: CollectionsDataSourceInterface = ShopifyCollectionsDataSource

    override val isEnabled: Boolean
        get() = dataSource?.isEnabled() == true

    /**
     * Always false, so the search screen keeps running its own search next to the suggestions.
     */
    override val displaysPreviewOnly: Boolean
        get() = false

    /**
     * Product previews are offered exactly when the feature is enabled.
     */
    override val supportsProductPreview: Boolean
        get() = isEnabled

    override suspend fun fetchPopularRecommendations(searchQuery: String, tab: MultipageSearchTab?): SearchRecommendations =
        dataSource?.fetchPopularRecommendations(searchQuery, tab).toSearchRecommendations()

    override suspend fun fetchTrendingRecommendations(tab: MultipageSearchTab?): SearchRecommendations =
        dataSource?.fetchTrendingRecommendations(tab).toSearchRecommendations()

    /**
     * A null result maps to the defaults: no searches, no collections and null products.
     * Collections are looked up only when there are ids, so an empty id list skips the request.
     * Product ids are always passed to findProductsById, even when empty.
     */
    private suspend fun ServiceRecommendations?.toSearchRecommendations(): SearchRecommendations {
        this ?: return SearchRecommendations()
        return SearchRecommendations(
            searches = searchTerms,
            collections = if (collectionsIds.isEmpty()) emptyList() else collectionsDataSource.findCollectionsByIds(collectionsIds),
            products = productsDataSource.findProductsById(productIds),
        )
    }
}
