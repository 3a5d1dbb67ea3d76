/*
 * Shared Algolia search flow. searchProducts gets the products index, runs the subclass's query
 * and keeps the raw response in latestPageResults. It then turns hit ids into product ids, loads
 * those products from Shopify and reports whether another page exists. The integration is looked
 * up from settings on every access, taking the first enabled Algolia entry. isEnabled also
 * requires appId, key and productsIndex.
 */
package co.belvirex.app.search.utils.datasources.search.algolia

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.datamodel.helpers.RawIdHelper
import com.algolia.search.model.response.ResponseSearch
import com.algolia.search.model.search.Query

/** Product search on the store's Algolia products index; subclasses build the query. */
abstract class BaseAlgoliaSearchDataSource : SearchDataSourceInterface {

    /**
     * Page size offered to subclasses for their queries; nothing here applies it.
     */
    protected val hitsPerPage = 12

    /**
     * Overwritten by every search, so it holds the most recent page's raw response.
     */
    var latestPageResults: ResponseSearch? = null

    val integration: AlgoliaIntegration?
        get() = IntegrationHelper.integrationsFromSettings.firstOrNull { it is AlgoliaIntegration && it.enabled } as? AlgoliaIntegration

    abstract fun buildQuery(filterQuery: FilterQuery.Search, nextPage: Boolean): Query

    override fun isEnabled(): Boolean = integration?.run { appId != null && key != null && productsIndex != null } == true

    override fun isAutoCompleteAvailable(): Boolean = true

    override suspend fun searchProducts(
        filterQuery: FilterQuery.Search,
        displaySoldOut: Boolean,
        nextPage: Boolean
    ): Pair<ProductsAndRelatedCategories, Boolean?> {
        // Without an index the search is skipped, returning no products and hasMore false.
        val index = AlgoliaClientHelper.newProductSearchIndex ?: return ProductsAndRelatedCategories() to false
        val response = index.search(buildQuery(filterQuery, nextPage))
        latestPageResults = response
        val ids = response.hitsOrNull.orEmpty().map { RawIdHelper.toProductId(it["id"].toString()) }
        // Algolia pages count from 0. Page 1 of 3 gives 2 < 3, so there is more; page 2 gives 3 <
        // 3, so there is none. Missing values count as 0.
        val hasMore = (response.page ?: 0) + 1 < (response.nbPages ?: 0)
        return ProductsAndRelatedCategories(ShopifyProductsDataSource.findProductsById(ids)) to hasMore
    }
}
