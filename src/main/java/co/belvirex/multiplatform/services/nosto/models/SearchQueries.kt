package co.belvirex.multiplatform.services.nosto.models

/** The answer of a Nosto search: the products found (ids, paging, facets) and the keywords suggested. */
object SearchQuery {
    data class Data(val search: Search? = null)

    data class Search(val products: Products? = null, val keywords: Keywords? = null)

    data class Products(
        val size: Int? = null,
        val total: Int? = null,
        val hits: List<Hit>? = null,
        val facets: List<Facet>? = null,
    )

    data class Hit(val productId: String? = null)

    /** A facet; only term facets ([onSearchTermsFacet]) are read. */
    data class Facet(
        val type: String? = null,
        val field: String? = null,
        val name: String? = null,
        val data: List<FacetValue>? = null,
    ) {
        /**
         * Mirrors the GraphQL inline fragment: this facet when its type is "terms", otherwise
         * null.
         */
        val onSearchTermsFacet: Facet?
            get() = takeIf { type == "terms" }
    }

    /**
     * With every parameter defaulted there is a no-arg constructor, so Gson leaves a missing value
     * as "" and a missing selected as false.
     */
    data class FacetValue(val value: String = "", val count: Int? = null, val selected: Boolean = false)

    data class Keywords(val hits: List<KeywordHit>? = null)

    data class KeywordHit(val keyword: String = "")
}

/** The answer of a Nosto autocomplete search. */
object SearchAutoCompleteQuery {
    /**
     * Autocomplete answers have the same shape as a search.
     */
    typealias Data = SearchQuery.Data
}
