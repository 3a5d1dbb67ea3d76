/*
 * Fetches search recommendations from Algolia with a single multi-index request covering popular
 * searches, products and popular collections, then splits the combined response back into three
 * lists. Both public fetch methods build the query list with buildMultiQuery and hand it to
 * searchRecommendationsFromMultiQuery, which sends the request and parses each result set by
 * matching its index name. The three index properties are getters that ask AlgoliaClientHelper
 * again on every read, so the builder and each parser resolve the indexes separately. A tab, when
 * given, can replace the popular-searches index and adds rule contexts, facet filters and
 * attribute limits.
 */
package co.belvirex.app.search.utils.datasources.recommendedsearches

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.search.models.ServiceRecommendations
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.commondomain.models.search.MultipageSearchTab
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.isNotNull
import com.algolia.search.model.Attribute
import com.algolia.search.model.multipleindex.IndexQuery
import com.algolia.search.model.response.ResponseSearches
import com.algolia.search.model.search.Query
import com.algolia.search.client.Index

object AlgoliaSearchRecommendationsDataSource : BaseSearchRecommendationsDataSource() {

    private const val HIT_TITLE = "title"
    private const val HIT_OBJECT_ID = "objectID"

    /**
     * Only the popular-searches index decides this; a missing product or collections index just
     * drops that query from the multi-query.
     */
    override fun isEnabled(): Boolean = popularSearchesIndex.isNotNull()

    private var logger: LogHelperInterface = LogHelper

    /**
     * A custom getter with no backing field, so every read calls the helper again and may return a
     * different instance.
     */
    private val popularSearchesIndex: Index?
        get() = AlgoliaClientHelper.getNewPopularSearchIndex()
    private val popularCollectionsIndex: Index?
        get() = AlgoliaClientHelper.getNewPopularCollectionsIndex()
    private val generalSearchesIndex: Index?
        get() = AlgoliaClientHelper.newProductSearchIndex

    override suspend fun fetchPopularRecommendations(
        searchTerm: String?,
        multipageSearchTab: MultipageSearchTab?
    ): ServiceRecommendations {
        val multiQuery = buildMultiQuery(searchTerm, multipageSearchTab)

        return multiQuery.searchRecommendationsFromMultiQuery(multipageSearchTab)
    }

    override suspend fun fetchTrendingRecommendations(
        multipageSearchTab: MultipageSearchTab?
    ): ServiceRecommendations {
        // With no search term, each query is built from Query(null), so Algolia returns general
        // results rather than matches for a term.
        val multiQuery = buildMultiQuery(
            multipageSearchTab = multipageSearchTab
        )

        return multiQuery.searchRecommendationsFromMultiQuery(multipageSearchTab)
    }

    private suspend fun List<IndexQuery>.searchRecommendationsFromMultiQuery(
        multipageSearchTab: MultipageSearchTab?
    ): ServiceRecommendations {
        return try {
            // A null client leaves response null, so each parser returns an empty list and no
            // exception is raised.
            val response = AlgoliaClientHelper.getClient()?.multipleQueries(this)
            val suggestions= getSearchesFromMultiQuery(response, multipageSearchTab)
            val products = getProductsFromMultiQuery(response)
            val collections = getCollectionsFromMultiQuery(response)
            ServiceRecommendations(
                productIds = products,
                searchTerms = suggestions,
                collectionsIds = collections
            )
        } catch (e: Exception) {
            // Any exception from the request or the parsing is logged, and a default
            // ServiceRecommendations is returned instead of being rethrown.
            logger.logError(with(LogHelper) { this@AlgoliaSearchRecommendationsDataSource.TAG }, e.message, e)
            ServiceRecommendations()
        }
    }

    private fun getSearchesFromMultiQuery(
        response: ResponseSearches?,
        multipageSearchTab: MultipageSearchTab?
    ): List<String> {
        // The tab's index name takes precedence, matching the choice buildMultiQuery makes for the
        // first query.
        val popularSearchIndexName = multipageSearchTab?.indexName ?: popularSearchesIndex?.indexName?.toString()
        val results = response?.results ?: return emptyList()
        return results
            .firstOrNull { it.indexName.raw == popularSearchIndexName }
            ?.hitsOrNull
            ?.mapNotNull {
                // The string form of a JSON string value keeps its quotes, for example "\"shoes\""
                // becomes shoes. Hits without a query field are dropped.
                it["query"]?.toString()?.removeSurrounding("\"")
            }
            .orEmpty()
    }

    private fun getProductsFromMultiQuery(response: ResponseSearches?): List<String> {
        val results = response?.results ?: return emptyList()
        return results
            .firstOrNull { it.indexName.toString() == generalSearchesIndex?.indexName.toString() }
            ?.hitsOrNull
            ?.map { RawIdHelper.toProductId(it["id"].toString()) }
            .orEmpty()
    }

    private fun getCollectionsFromMultiQuery(response: ResponseSearches?): List<String> {
        val results = response?.results ?: return emptyList()
        return results
            .firstOrNull { it.indexName.raw == popularCollectionsIndex?.indexName.toString() }
            ?.hitsOrNull
            ?.map { RawIdHelper.toRawCollectionId(it[HIT_OBJECT_ID].toString().removeSurrounding("\"")) }
            .orEmpty()
    }

    /**
     * Builds an Algolia Query with search term, analytics and hits per page takes in parameters.
     *
     * @param searchTerm The term used to filter search results (optional).
     * @param clickAnalytics Whether to track click analytics (optional).
     * @param hitsPerPage The maximum number of hits per page.
     * @return A configured Algolia Query object.
     */
    private fun buildQuery(
        searchTerm: String? = null,
        clickAnalytics: Boolean = false,
        hitsPerPage: Int
    ) = Query(searchTerm).apply {
        this.clickAnalytics = clickAnalytics
        this.hitsPerPage = hitsPerPage
    }

    private fun getAlgoliaIntegration(): AlgoliaIntegration? {
        // Returns the first Algolia integration that is enabled, or null when settings contain
        // none.
        return IntegrationHelper.getIntegrationsFromSettings().find { it is AlgoliaIntegration && it.enabled } as? AlgoliaIntegration
    }

    private fun createMultiPageRuleContext(name: String): String {
        // Only spaces are replaced, so "Summer Sale" becomes "page-summer_sale".
        return "page-${name.replace(" ", "_").lowercase()}"
    }

    /**
     * listOfNotNull skips any index that resolves to null, so the list holds up to three queries.
     * Their order does not matter because the parsers look results up by index name.
     */
    private fun buildMultiQuery(
        searchTerm: String? = null,
        multipageSearchTab: MultipageSearchTab?
    ) = listOfNotNull(
        (multipageSearchTab?.indexName?.let { indexName ->
            AlgoliaClientHelper.getIndex(indexName)
        } ?: popularSearchesIndex)?.run {
            IndexQuery(
                indexName = indexName,
                query = buildQuery(
                    searchTerm = searchTerm,
                    clickAnalytics = searchTerm.isNotNull(),
                    hitsPerPage = 8
                ).apply {
                    multipageSearchTab?.name?.let { ruleContexts = listOf(createMultiPageRuleContext(it)) }
                }
            )
        },

        generalSearchesIndex?.run {
            IndexQuery(
                indexName = indexName,
                query = buildQuery(
                    searchTerm = searchTerm,
                    hitsPerPage = 4
                ).apply {
                    multipageSearchTab?.let { tab ->
                        tab.name?.let { ruleContexts = listOf("all", createMultiPageRuleContext(it)) }
                        facetFilters = listOf(tab.facetFilters.orEmpty())
                    }
                }
            )
        },

        popularCollectionsIndex?.run {
            IndexQuery(
                indexName = indexName,
                query = buildQuery(
                    searchTerm = searchTerm,
                    hitsPerPage = 5
                ).apply {
                    multipageSearchTab?.let { tab ->
                        tab.name?.let { ruleContexts = listOf(createMultiPageRuleContext(it)) }
                        // Only objectID and title are fetched, and highlighting and snippets are
                        // turned off, but only when a tab is given.
                        attributesToRetrieve = listOf(Attribute(HIT_OBJECT_ID), Attribute(HIT_TITLE))
                        attributesToHighlight = listOf()
                        attributesToSnippet = listOf()
                    }
                    // Collection filters come from the integration settings and apply whether or
                    // not a tab is given.
                    createCollectionFilters()?.let { filters = it }
                }
            )
        },
    )

    /**
     * With a single element, joinToString returns popularFilters unchanged. A null or empty value
     * becomes null, so no filter is set.
     */
    private fun createCollectionFilters() = getAlgoliaIntegration()?.customFilters?.run {
        listOfNotNull(
            popularFilters
        ).joinToString(",").ifEmpty { null }
    }
}
