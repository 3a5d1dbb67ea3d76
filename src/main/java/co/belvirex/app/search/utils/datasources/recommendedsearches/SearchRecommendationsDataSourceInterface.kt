/*
 * Contract for search-recommendation sources: a caller checks isEnabled, then asks for trending
 * results or for popular results for a term, optionally tied to a search tab.
 */
package co.belvirex.app.search.utils.datasources.recommendedsearches

import co.belvirex.app.search.models.ServiceRecommendations
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.commondomain.models.search.MultipageSearchTab

interface SearchRecommendationsDataSourceInterface {
    fun isEnabled(): Boolean

    @Throws(FeatureException.InvalidSearchException::class)
    suspend fun fetchTrendingRecommendations(multipageSearchTab: MultipageSearchTab? = null): ServiceRecommendations

    @Throws(FeatureException.InvalidSearchException::class)
    suspend fun fetchPopularRecommendations(searchTerm: String?, multipageSearchTab: MultipageSearchTab? = null): ServiceRecommendations
}
