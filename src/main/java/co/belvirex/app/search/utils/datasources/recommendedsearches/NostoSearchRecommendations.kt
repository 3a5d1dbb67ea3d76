/*
 * Fetches search recommendations through an optional NostoService. Both public fetch methods
 * funnel into one private autocomplete query: the trending one sends no search term and the
 * popular one sends the caller's term. Keyword hits and product hits in the response become the
 * term list and the product-ID list of a ServiceRecommendations.
 */
package co.belvirex.app.search.utils.datasources.recommendedsearches

import co.belvirex.app.search.models.ServiceRecommendations
import co.belvirex.commondomain.models.search.MultipageSearchTab
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.multiplatform.services.nosto.NostoService
import co.belvirex.multiplatform.services.nosto.models.SearchAutoCompleteQuery
import co.belvirex.multiplatform.services.nosto.models.type.InputSearchKeywords
import co.belvirex.multiplatform.services.nosto.models.type.InputSearchProducts
import com.apollographql.apollo3.api.Optional
import javax.inject.Inject

class NostoSearchRecommendations @Inject constructor(private val nostoService: NostoService?) : SearchRecommendationsDataSourceInterface {

    /**
     * True exactly when a service was injected; without one, search still returns empty lists
     * because the call is null-safe.
     */
    override fun isEnabled(): Boolean {
        return nostoService != null
    }

    override suspend fun fetchTrendingRecommendations(multipageSearchTab: MultipageSearchTab?): ServiceRecommendations {
        return search(searchTerm = null)
    }

    override suspend fun fetchPopularRecommendations(
        searchTerm: String?,
        multipageSearchTab: MultipageSearchTab?
    ): ServiceRecommendations {
        return search(searchTerm = searchTerm)
    }

    private suspend fun search(
        searchTerm: String?
    ): ServiceRecommendations {
        // Asks for at most 8 keyword hits and 8 product hits, with fuzzy keyword matching,
        // in-stock products only, and cached results allowed.
        val searchResult: SearchAutoCompleteQuery.Data? = nostoService?.searchAutocomplete(
            keywords = InputSearchKeywords(limit = Optional.present(8), fuzzy = Optional.present(true)),
            products = InputSearchProducts(limit = Optional.present(8), excludeOutOfStock = Optional.present(true)),
            query = searchTerm,
            skipCache = false,
        )

        // Any null along the response path gives an empty list; product hits without an ID are
        // dropped, while every keyword hit is kept.
        val productIds = searchResult?.search?.products?.hits?.mapNotNull { it.productId } ?: emptyList()
        val searchTerms = searchResult?.search?.keywords?.hits?.map { it.keyword } ?: emptyList()

        return ServiceRecommendations(
            productIds = productIds.map { RawIdHelper.toProductId(it) },
            searchTerms = searchTerms,
        )
    }
}
