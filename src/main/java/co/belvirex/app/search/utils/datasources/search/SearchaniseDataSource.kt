/*
 * Runs product searches through the Searchanise API and turns the hits into Storefront products.
 * searchProducts hands the term to performSearch. performSearch checks the integration's key and
 * URL, works out a paging offset, calls the Retrofit service and looks up the returned ids through
 * ShopifyProductsDataSource. Paging state lives in the companion's pageNum, so all instances share
 * one cursor, and a call with nextPage false restarts it. This source offers no redirects and no
 * autocomplete.
 */
package co.belvirex.app.search.utils.datasources.search

import android.net.Uri
import co.belvirex.app.models.searchanise.SearchaniseSearchResponse
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.apiservices.SearchaniseService
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.LogHelperInterface
import com.shopify.buy3.Storefront

class SearchaniseDataSource(
    private val logger: LogHelperInterface = LogHelper,
    private val retrofitHelper: RetrofitHelper = RetrofitHelper
) : SearchDataSourceInterface {

    override val supportsSearchTermRedirect = false

    /**
     * Built on first access and then reused for the life of this instance.
     */
    private val searchaniseService: SearchaniseService by lazy {
        retrofitHelper.createClient(
            Companion.searchaniseUrl,
            null,
            "X-Authorization",
            emptyList()
        ).create(SearchaniseService::class.java)
    }

    override fun isAutoCompleteAvailable(): Boolean = Companion.isAutoCompleteAvailable

    override fun isEnabled(): Boolean = Companion.isEnabled()

    override suspend fun searchProducts(
        filterQuery: FilterQuery.Search,
        displaySoldOut: Boolean,
        nextPage: Boolean
    ): Pair<ProductsAndRelatedCategories, Boolean?> {
        val query = filterQuery.query
        val products = performSearch(nextPage, query)

        // The second value is always null, so this source never reports that extra flag to the
        // caller.
        return Pair(ProductsAndRelatedCategories(products), null)
    }

    private fun getSearchStartIndex(nextPage: Boolean): String {
        // Example: a fresh search sets pageNum to 0 and gives offset "0". Two next-page calls then
        // give pageNum 1 and 2, with offsets "10" and "20".
        pageNum = if (nextPage) pageNum + 1 else 0
        return (pageNum * PAGE_SIZE).toString()
    }

    private fun getProductIds(response: SearchaniseSearchResponse): List<String> {
        // Hits without a productId are dropped, so the list can be shorter than the hits returned.
        return response.items.mapNotNull { hit -> hit.productId?.let { RawIdHelper.toProductId(it) } }
    }

    private suspend fun performSearch(
        nextPage: Boolean,
        searchTerm: String
    ): List<Storefront.Product> {
        return try {
            // This exception is also caught below, so callers only ever see FetchFailedException,
            // and the original cause goes only to the log.
            if (apiKey.isBlank() || searchaniseUrl.isBlank()) {
                throw AsyncException.NullDataException("Failed to search products")
            }
            // The cursor moves before the request is sent, so a next-page call that fails has
            // still advanced the shared pageNum.
            val offset = getSearchStartIndex(nextPage)
            val response = searchaniseService.searchProducts(
                apiKey,
                searchTerm,
                offset,
                PAGE_SIZE.toString()
            )
            val productIds = getProductIds(response)
            ShopifyProductsDataSource.findProductsById(productIds, true)
        } catch (e: Exception) {
            logger.logError(LogHelper.getTAG(this), e.message, e)
            throw AsyncException.FetchFailedException("Error fetching products")
        }
    }

    override suspend fun fetchRedirect(query: String): Uri? = null

    companion object {
        private const val PAGE_SIZE = 10
        private val isAutoCompleteAvailable = false

        // Shared across instances; reset to 0 for a new search
        private var pageNum = 0

        /**
         * This is a getter, so each read looks up the integration again and picks up changed
         * settings, including the key and the enabled flag.
         */
        private val integration
            get() = IntegrationHelper.getIntegration(IntegrationValues.SEARCHANISE)

        private fun isEnabled() = integration?.enabled == true

        private val apiKey get() = integration?.key.orEmpty()

        private val searchaniseUrl get() = IntegrationValues.SEARCHANISE.url
    }
}
