/*
 * Both recommendation calls run the same predictive-search query through ShopifyHelper in the
 * shopper's country context, capped by LIMIT. The result's search-term texts and its product and
 * collection ids are mapped into ServiceRecommendations. Trending sends an empty query, while
 * popular sends the typed term. Whether the source is used at all depends only on a feature flag.
 */
package co.belvirex.app.search.utils.datasources.recommendedsearches

import co.belvirex.app.search.models.ServiceRecommendations
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface
import co.belvirex.commondomain.featureflags.LaunchDarklyFeatureFlagInterface
import co.belvirex.commondomain.models.search.MultipageSearchTab

/**
 * Shopify Search & Discovery's predictive search as the search screen's suggestions: search terms, products and
 * collections for what the shopper typed (for nothing typed yet: the store's trending ones).
 */
class ShopifySearchAndDiscoveryRecommendationsDataSource(
    private val launchDarklyFeatureFlag: LaunchDarklyFeatureFlagInterface,
    private val shopifyHelper: ShopifyHelperInterface,
) : SearchRecommendationsDataSourceInterface {

    override fun isEnabled(): Boolean = launchDarklyFeatureFlag.isShopifyNativeSearchFilteringEnabled

    override suspend fun fetchTrendingRecommendations(multipageSearchTab: MultipageSearchTab?): ServiceRecommendations =
        predictiveSearch("")

    override suspend fun fetchPopularRecommendations(
        searchTerm: String?,
        multipageSearchTab: MultipageSearchTab?
    ): ServiceRecommendations = predictiveSearch(searchTerm.orEmpty())

    private suspend fun predictiveSearch(query: String): ServiceRecommendations {
        val request = shopifyHelper.performQueryWithCountryContext { root ->
            root.predictiveSearch(query, { it.limit(LIMIT) }) { result ->
                result.queries { it.text() }.products { it.title() }.collections { it.title() }
            }
        }
        // A null predictive-search result gives three empty lists; queries without text are
        // dropped.
        val result = shopifyHelper.performQuery(request).predictiveSearch
        return ServiceRecommendations(
            productIds = result?.products.orEmpty().map { it.id.toString() },
            searchTerms = result?.queries.orEmpty().mapNotNull { it.text },
            collectionsIds = result?.collections.orEmpty().map { it.id.toString() },
        )
    }

    companion object {
        private const val LIMIT = 8
    }
}
