package co.belvirex.app.search.utils.repositories.recommendedsearches

import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.search.MultipageSearchTab
import com.shopify.buy3.Storefront

/** Search terms, collections and products suggested while the shopper types (or before). */
interface SearchRecommendationsRepositoryInterface {
    val isEnabled: Boolean

    /** Whether the search screen shows only the suggested products, without a search of its own. */
    val displaysPreviewOnly: Boolean

    /** Whether the suggestions include products to preview. */
    val supportsProductPreview: Boolean

    /**
     * Suggestions for the text typed so far; tab may be null.
     */
    suspend fun fetchPopularRecommendations(searchQuery: String, tab: MultipageSearchTab?): SearchRecommendations

    suspend fun fetchTrendingRecommendations(tab: MultipageSearchTab?): SearchRecommendations

    /**
     * Lists default to empty, but products defaults to null, so "no product preview" differs from
     * a preview with no products.
     */
    data class SearchRecommendations(
        val searches: List<String> = emptyList(),
        val collections: List<BelvirexCollection> = emptyList(),
        val products: List<Storefront.Product>? = null,
    )
}
