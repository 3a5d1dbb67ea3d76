/*
 * Searches products through a Spot cluster service and turns the returned ids into Shopify
 * products. searchProducts builds a base filter list and passes it to performSearch. performSearch
 * builds a request body with a page number, calls the Retrofit SpotService, then loads the full
 * products by id from ShopifyProductsDataSource. Integration settings are re-read on every access
 * to the companion's integration property. The service client, however, is built lazily once per
 * instance. The page counter sits in the companion, so all instances share it. Failures are logged
 * and rethrown as FetchFailedException, and the result's second element is always null.
 */
package co.belvirex.app.search.utils.datasources.search.spot

import android.net.Uri
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.search.SpotIntegration
import co.belvirex.app.search.models.requests.SpotSearchAttributesRequest
import co.belvirex.app.search.models.requests.SpotSearchRequest
import co.belvirex.app.search.utils.apiservices.SpotService
import co.belvirex.app.utils.dataSources.search.spot.SpotSearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.datamodel.helpers.RawIdHelper.toProductId
import co.belvirex.utilities.LogHelperInterface

/**
 * Handles searching against the spot cluster api
 */
class SpotSearchDataSource(
    private val logger: LogHelperInterface = LogHelper,
    private val retrofitHelper: RetrofitHelper = RetrofitHelper,
): SpotSearchDataSourceInterface {
    companion object {
        private const val PAGE_SIZE = 12

        private val isAutoCompleteAvailable: Boolean
            get() = false

        /**
         * A first-page request resets this to 1, and buildAttributes increments it on each
         * next-page request.
         */
        private var pageNumber: Int = 1

        private val isEnabled: Boolean
            get() {
                // A missing integration counts as disabled.
                return integration?.enabled == true
            }

        val integration: SpotIntegration?
            get() {
                // Only enabled SpotIntegrations match, so null here also covers one that is
                // configured but switched off.
                val spotIntegration = IntegrationHelper.getIntegrationsFromSettings().find {
                    it is SpotIntegration && it.enabled
                } as? SpotIntegration

                // When the store check on ShopifyStoreRepository is true and settings give no
                // enabled integration, a built-in endpoint and domain are returned, already
                // enabled.
                if (spotIntegration == null && ShopifyStoreRepository.isCharlotteRusse) {
                    // Fallback spot configuration for this store when the settings provide none.
                    return SpotIntegration(
                        endpoint = "https://spot-cluster-ca-0.moddapps.com",
                        domain = "https://store.example"
                    ).apply {
                        this.enabled = true
                        this.name = "spot"
                    }
                }

                return spotIntegration
            }

        private val spotUrl: String
            get() {
                // This throws when no integration exists. It is first read while building the lazy
                // spotService inside performSearch's try block, so the caller receives
                // FetchFailedException, and a later call tries the build again.
                return integration?.endpoint ?: throw FeatureException.InvalidSearchException("Failed to search products: endpoint cannot be empty")
            }
    }

    override fun isAutoCompleteAvailable(): Boolean = Companion.isAutoCompleteAvailable

    override fun isEnabled(): Boolean = Companion.isEnabled

    override val supportsSearchTermRedirect: Boolean
        get() = false

    override val integration: SpotIntegration?
        get() = Companion.integration

    /**
     * The client is built once per instance on first use, so its endpoint stays fixed even if
     * settings change later.
     */
    private val spotService by lazy {
        retrofitHelper.createClient(
            url = spotUrl,
            null,
            apiHeaderKey = "X-Authorization",
            ignoredUrls = listOf()
        )
            .create(SpotService::class.java)
    }

    /**
     * With displaySoldOut false the list is [{available=true}, {tag=language_en}]. With true it
     * holds only the tag filter.
     */
    override fun buildBaseQuery(displaySoldOut: Boolean): List<Map<String, Any>> =
        arrayListOf<Map<String, Any>>().apply {
            if (!displaySoldOut) {
                add(mapOf("available" to true))
            }
            add(mapOf("tag" to "language_en"))
        }

    override suspend fun performSearch(
        query: List<Map<String, Any?>>,
        nextPage: Boolean,
        searchTerm: String?
    ): Pair<ProductsAndRelatedCategories, Boolean?> {
        try {
            // The domain is checked before any request is made and is passed to the service as its
            // email argument.
            val domain = integration?.domain ?: throw AsyncException.NullDataException("Failed to search products: domain cannot be empty")
            val response = spotService.searchProducts(
                email = domain,
                body = buildRequestBody(query = query, nextPage = nextPage, searchTerm = searchTerm)
            )
            // Entries whose id is null, or whose id converts to null, are dropped before the
            // Shopify lookup.
            val shopifyProducts = ShopifyProductsDataSource.findProductsById(productIds = response.products
                .mapNotNull{
                    it.id?.toProductId()
                }
            )
            // Spot's response gives no more-pages signal here, so callers get null instead of a
            // boolean.
            return ProductsAndRelatedCategories(shopifyProducts) to null
        } catch (e: Exception){
            logger.logError(TAG, e.message, e)
            throw AsyncException.FetchFailedException("Error fetching products")
        }
    }

    override suspend fun searchProducts(
        filterQuery: FilterQuery.Search,
        displaySoldOut: Boolean,
        nextPage: Boolean
    ): Pair<ProductsAndRelatedCategories, Boolean?> {
        // The base filters come from displaySoldOut, while the search term travels in the
        // attributes rather than as a filter.
        return performSearch(query = buildBaseQuery(displaySoldOut), nextPage = nextPage, searchTerm = filterQuery.query)
    }

    private fun buildAttributes(nextPage: Boolean, searchTerm: String? = null): SpotSearchAttributesRequest {
        // A new search sends page 1, and two following next-page calls send 2 and then 3, each
        // asking for 12 rows.
        pageNumber = if (nextPage) pageNumber + 1 else 1
        return SpotSearchAttributesRequest(
            searchTerm = searchTerm,
            page = pageNumber,
            rows = PAGE_SIZE
        )
    }

    private fun buildRequestBody(query: List<Map<String, Any?>>, nextPage: Boolean, searchTerm: String?): SpotSearchRequest {
        return SpotSearchRequest(
            query = query,
            attributes = buildAttributes(nextPage = nextPage, searchTerm = searchTerm)
        )
    }

    /**
     * Redirects are not supported by this source.
     *
     * @param query: the search term that was searched for.
     * @return - always null.
     */
    override suspend fun fetchRedirect(query: String): Uri? {
        return null
    }
}
