/*
 * Declares the Retrofit calls to the SearchSpring API for autocomplete products, popular and
 * trending search terms and full product searches, with siteId defaulting to
 * SearchSpringHelper.getSiteId() and the results format to JSON where it is sent. The companion
 * builds the query maps a collection search passes to searchProducts. buildBgFilters picks which
 * collection value to filter on from the integration's collectionFilter setting, fetching a
 * metafield value through the collections data source when that setting asks for it. toBgFilter
 * then prefixes each key. getFilter and getBgFilter build simpler maps from the same settings
 * without suspending.
 */
package co.belvirex.app.search.utils.apiservices

import co.belvirex.app.models.settings.integrations.search.searchspring.SearchSpringIntegration
import co.belvirex.app.search.models.responses.searchSpring.SearchSpringPopularResponse
import co.belvirex.app.search.models.responses.searchSpring.SearchSpringProductsResponse
import co.belvirex.app.search.models.responses.searchSpring.SearchSpringTrendingResponse
import co.belvirex.app.search.utils.helpers.SearchSpringHelper
import co.belvirex.app.utils.dataSources.shopify.collections.CollectionsDataSourceInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.Metafield
import co.belvirex.commondomain.settings.enums.FacetFilterValue
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.RetrofitQueryMapMultiValues
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.generics.safeLet

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface SearchSpringService {

    @GET("api/search/autocomplete.json")
    suspend fun getPopularProducts(
        @Query("q") searchTerm: String,
        @Query("resultsPerPage") limit: Int,
        @Query("siteId") siteId: String = SearchSpringHelper.getSiteId(),
        @Query("resultsFormat") resultsFormat: String = RESULTS_FORMAT,
    ): SearchSpringProductsResponse

    @GET("api/suggest/query")
    suspend fun getPopularSearchTerms(
        @Query("q") searchTerm: String,
        @Query("suggestionCount") limit: String,
        @Query("siteId") siteId: String = SearchSpringHelper.getSiteId(),
    ): SearchSpringPopularResponse

    @GET("api/suggest/trending")
    suspend fun getTrendingSearches(
        @Query("limit") limit: String,
        @Query("siteId") siteId: String = SearchSpringHelper.getSiteId(),
    ): SearchSpringTrendingResponse

    /**
     * A null page or search term leaves that parameter out of the URL, and each empty map adds no
     * parameters; results come 16 per page unless limit is given.
     */
    @GET("api/search/search.json")
    suspend fun searchProducts(
        @Query("page") page: Int? = null,
        @Query("siteId") siteId: String = SearchSpringHelper.getSiteId(),
        @Query("resultsPerPage") limit: Int = 16,
        @Query("q") searchTerm: String? = null,
        @Query("resultsFormat") resultsFormat: String = RESULTS_FORMAT,
        @QueryMap filter: Map<String, String> = emptyMap(),
        @QueryMap bgFilter: Map<String, String> = emptyMap(),
        @QueryMap sort: Map<String, String> = emptyMap(),
        @QueryMap facets: RetrofitQueryMapMultiValues = RetrofitQueryMapMultiValues(emptyMap()),
        @Query("redirectResponse") redirectResponse: Companion.RedirectResponseType = Companion.RedirectResponseType.FULL,
    ): SearchSpringProductsResponse

    companion object {

        /**
         * Returns at most one entry, keyed by the configured collectionFilter key plus the
         * bgfilter. prefix. A null integration, an unmatched filter value or a null key gives an
         * empty map. For example, COLLECTION_HANDLE with key "handle" and a collection handle
         * "shoes" gives {"bgfilter.handle": "shoes"}.
         */
        suspend fun buildBgFilters(
            collection: BelvirexCollection,
            integration: SearchSpringIntegration?,
            collectionsDataSource: CollectionsDataSourceInterface,
            logger: LogHelperInterface,
        ): Map<String, String> {
            val bgFilters = emptyMap<String, String>().toMutableMap()

            when (integration?.collectionFilter?.value) {

                FacetFilterValue.COLLECTION_ID -> {
                    integration.collectionFilter?.key?.let { key ->
                        bgFilters[key] = collection.id
                    }
                }

                FacetFilterValue.COLLECTION_NAME -> {
                    // A null title becomes an empty-string value instead of dropping the filter,
                    // and the handle branch below does the same.
                    integration.collectionFilter?.key?.let { key ->
                        bgFilters[key] = collection.title.orEmpty()
                    }
                }

                FacetFilterValue.COLLECTION_HANDLE -> {
                    integration.collectionFilter?.key?.let { key ->
                        bgFilters[key] = collection.handle.orEmpty()
                    }
                }

                FacetFilterValue.METAFIELD_CUSTOMIZATION -> {
                    // A missing key, metafield setting or metafield value throws
                    // NullDataException, which is caught below, logged, and leaves the map empty.
                    // Any other exception from the data source reaches the caller.
                    try {
                        val key = integration.collectionFilter?.key
                            ?: throw AsyncException.NullDataException("collection filter key is null")
                        val collectionMetafield = getCollectionMetafield(integration)
                            ?: throw AsyncException.NullDataException("collectionMetafield not defined but expected")
                        // Fetches the collection again by its converted raw id, asking only for
                        // the configured metafield, so the first custom metafield value returned
                        // is used as the filter value.
                        collectionsDataSource.findCollectionById(
                            RawIdHelper.toCollectionId(collection.id),
                            listOf(collectionMetafield)
                        ).run {
                            val value = customMetafields?.values?.firstOrNull()
                                ?: throw AsyncException.NullDataException("metafield missing for collection ${collection.id}")
                            safeLet(key, value) { k, v -> bgFilters[k] = v }
                        }
                    } catch (e: AsyncException.NullDataException) {
                        logger.logError(
                            with(LogHelper) { this@Companion.TAG },
                            "failure building bg filter",
                            e,
                        )
                    }
                }

                else -> {}
            }
            return bgFilters.toBgFilter()
        }

        /**
         * Builds the plain filter map from the integration's other collection filters; a null
         * integration passes null to the helper.
         */
        fun getFilter(integration: SearchSpringIntegration?): Map<String, String> {
            return SearchSpringHelper.buildCustomFiltersMap(integration?.collectionOtherFilters)
        }

        fun getBgFilter(
            collectionHandle: String,
            integration: SearchSpringIntegration?,
        ): Map<String, String> {
            // Unlike buildBgFilters, this handles only the COLLECTION_HANDLE setting and takes the
            // handle from the caller, giving one bgfilter.<key> entry or else an empty map.
            val bgfilter: Pair<String, String>? =
                integration?.collectionFilter?.takeIf { it.value == FacetFilterValue.COLLECTION_HANDLE }
                    ?.run {
                        "bgfilter.${key}" to collectionHandle
                    }
            return bgfilter?.run { mapOf(this) } ?: emptyMap()
        }

        // Prefixes every key with "bgfilter."
        fun Map<String, String>.toBgFilter(): Map<String, String> {
            // A new map is built, so the receiver is left unchanged, and an empty receiver gives
            // an empty map.
            val newMap = emptyMap<String, String>().toMutableMap()
            for ((key, value) in this) {
                newMap["bgfilter.$key"] = value
            }
            return newMap
        }

        /**
         * Gives a customization metafield built from the namespace and key of the integration's
         * collectionMetafield setting, or null when the integration, that setting or either of its
         * values is missing.
         */
        fun getCollectionMetafield(integration: SearchSpringIntegration?): Metafield? {
            val namespace = integration?.collectionMetafield?.namespace
            val key = integration?.collectionMetafield?.key
            return safeLet(key, namespace) { k, n -> Metafield.CustomizationMetafield(n, k) }
        }

        private const val RESULTS_FORMAT = "json"

        /**
         * Sent as the redirectResponse query value by its enum name; searchProducts asks for FULL
         * unless the caller passes another value.
         */
        enum class RedirectResponseType {
            DIRECT,
            MINIMAL,
            FULL,
        }

    }

}
