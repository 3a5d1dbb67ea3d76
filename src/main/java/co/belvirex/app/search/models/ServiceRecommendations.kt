package co.belvirex.app.search.models

/** What a recommendations provider suggests for a search: products, search terms and collections. */
data class ServiceRecommendations(
    val productIds: List<String> = emptyList(),
    val searchTerms: List<String> = emptyList(),
    val collectionsIds: List<String> = emptyList(),
)
