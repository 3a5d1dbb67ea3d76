/*
 * Runs product searches against a Fast Simon endpoint set up in the app settings, then turns the
 * returned ids into Shopify products. Both public search methods pass through performSearch. It
 * reads the enabled integration's key, store id and base URL, builds the sort and filter
 * parameters, moves the shared page counter on or resets it, and calls either the full or the
 * autocomplete service method. The counter is object-wide state, so a nextPage call continues from
 * whichever search ran last.
 */
package co.belvirex.app.search.utils.datasources.search

import android.net.Uri
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.search.FastSimonIntegration
import co.belvirex.app.search.models.responses.fastSimon.FastSimonResult
import co.belvirex.app.search.models.sort.FastSimonSortOption
import co.belvirex.app.search.utils.services.FastSimonService
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.RelatedCategory
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.orFalse

object FastSimonDataSource: SearchDataSourceInterface {
    
    /**
     * Shared by both search kinds and read by the service calls at request time.
     */
    private var pageNum = 1
    
    override fun isEnabled(): Boolean {
        // Gives false when there is no enabled Fast Simon integration or when any of key, store id
        // or domain is null.
        return getFastSimonIntegration()?.let { int ->
            int.enabled && listOf(int.key, getStoreId(), int.domain).all { it != null }
        }.orFalse()
    }
    
    override fun isAutoCompleteAvailable(): Boolean = true
    override val supportsSearchTermRedirect: Boolean = false
    
    override suspend fun searchProducts(
        filterQuery: FilterQuery.Search,
        displaySoldOut: Boolean,
        nextPage: Boolean
    ): Pair<ProductsAndRelatedCategories, Boolean?> {
        // The second element of the pair is always null for this data source.
        return performSearch(isFullSearch = true, filterQuery, nextPage = nextPage).let { result ->
            Pair(result, null)
        }
    }
    
    override suspend fun searchProductsWithAutoComplete(
        searchTerm: String,
        nextPage: Boolean
    ): Pair<ProductsAndRelatedCategories, Boolean?> {
        return performSearch(isFullSearch = false, FilterQuery.Search(searchTerm), nextPage = nextPage).let { result ->
            Pair(result, null)
        }
    }
    
    override suspend fun fetchRedirect(query: String): Uri? {
        return null
    }
    
    private suspend fun performSearch(isFullSearch: Boolean, filterQuery: FilterQuery.Search, nextPage: Boolean): ProductsAndRelatedCategories {
        val searchTerm = filterQuery.query
        // Each missing setting throws before the page counter changes or any request is sent.
        val uuid = getFastSimonIntegration()?.key ?: throw FeatureException.InvalidSearchException(message = "Failed to search products: uuid cannot be null")
        val storeId = getStoreId() ?: throw FeatureException.InvalidSearchException(message = "Failed to search products: storeId cannot be null")
        val baseUrl = getFastSimonIntegration()?.baseUrl ?: throw FeatureException.InvalidSearchException("Failed to search products: base url cannot be null")
        
        // Only a FastSimonSortOption supplies a sort key; any other option leaves sortBy null.
        val sortBy = (filterQuery.sortOption as? FastSimonSortOption)?.sortKey
        val narrow = filterQuery.filterCategories?.let { filterCategories ->
            buildNarrow(filterCategories)
        }
        
        // With pre-increment the counter goes from 1 to 2 on a next-page call, and a fresh search
        // sets it back to 1.
        pageNum = if (nextPage) ++pageNum else 1
        
        val productsResult = if (isFullSearch) {
            fullSearch(baseUrl, searchTerm, storeId, uuid, sortBy, narrow)
        } else {
            autoCompleteSearch(baseUrl, searchTerm, storeId, uuid)
        }
        
        // When totalResults is 0 the items are ignored, and items without an id are dropped.
        val productIds = if (productsResult.totalResults > 0) {
            productsResult.items.mapNotNull { product ->
                product.id?.let { RawIdHelper.toProductId(it) }
            }
        } else emptyList()
        
        return ProductsAndRelatedCategories(
            products = ShopifyProductsDataSource.findProductsById(productIds = productIds),
            relatedCategories = productsResult.relatedCategories?.take(8)?.map { category ->
                RelatedCategory(id = category.id, title = category.label.orEmpty(), handle = category.handle)
            } ?: emptyList()
        )
    }
    
    private suspend fun autoCompleteSearch(baseUrl: String, searchTerm: String, storeId: String, uuid: String): FastSimonResult {
        // A new Retrofit client and service are built for every request.
        return RetrofitHelper.createClient(baseUrl = baseUrl).create(FastSimonService::class.java).searchProductsWithAutoComplete(
            searchTerm,
            storeId,
            uuid,
            pageNum
        )
    }
    
    private suspend fun fullSearch(baseUrl: String, searchTerm: String, storeId: String, uuid: String, sortBy: String?, narrow: String?): FastSimonResult {
        return RetrofitHelper.createClient(baseUrl = baseUrl).create(FastSimonService::class.java).searchProducts(
            searchTerm,
            storeId,
            uuid,
            pageNum,
            sortBy,
            narrow = narrow
        )
    }
    
    /**
     * Encodes every (category title, filter tag) pair as a two-string JSON array, so Color with
     * tags red and blue gives [["Color","red"], ["Color","blue"]], using joinToString's default ",
     * " separator. An empty list gives an empty string rather than "[]".
     */
    private fun buildNarrow(filterCategories: List<FilterCategory>): String {
        if (filterCategories.isEmpty()) return ""
        
        val json = mutableListOf<String>()
        filterCategories.forEach { category ->
            val catTitle = category.title
            category.filters.forEach { filter ->
                json.add("[\"${catTitle}\",\"${filter.tag}\"]")
            }
        }
        return "[${json.joinToString()}]"
    }
    
    private fun getFastSimonIntegration(): FastSimonIntegration? {
        // Picks the first enabled Fast Simon integration in settings order, or null if there is
        // none.
        return IntegrationHelper.getIntegrationsFromSettings().filterIsInstance<FastSimonIntegration>().firstOrNull { it.enabled }
    }
    
    private fun getStoreId(): String? {
        return getFastSimonIntegration()?.storeId
    }
}
