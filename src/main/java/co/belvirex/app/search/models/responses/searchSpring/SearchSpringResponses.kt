/*
 * Gson models for SearchSpring's product search, suggestion and trending replies. SerializedName
 * ties each property to its JSON key, and the nested classes mirror the JSON's nesting. Every
 * constructor parameter has a default, so absent keys leave empty lists, empty strings, null or
 * the stated numbers.
 */
package co.belvirex.app.search.models.responses.searchSpring

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A page of SearchSpring results: products, paging, sort options, facets and the corrected query. */
class SearchSpringProductsResponse(
    @Expose @SerializedName("results") val results: List<Result> = emptyList(),
    @Expose @SerializedName("pagination") val pagination: Pagination? = null,
    @Expose @SerializedName("sorting") val sorting: Sorting? = null,
    @Expose @SerializedName("facets") val facets: List<Facet> = emptyList(),
    @Expose @SerializedName("query") val query: QueryInfo? = null,
) {
    /**
     * Each result is read for its uid alone.
     */
    class Result(@Expose @SerializedName("uid") val uid: String? = null)

    /**
     * A reply without these keys reads as page 1 of 0 pages.
     */
    class Pagination(
        @Expose @SerializedName("currentPage") val currentPage: Int = 1,
        @Expose @SerializedName("totalPages") val totalPages: Int = 0,
    )

    class Sorting(@Expose @SerializedName("options") val options: List<SortOption> = emptyList())

    class SortOption(
        @Expose @SerializedName("field") val field: String = "",
        @Expose @SerializedName("direction") val direction: String = "",
        @Expose @SerializedName("label") val label: String = "",
    )

    class Facet(
        @Expose @SerializedName("field") val field: String = "",
        @Expose @SerializedName("label") val label: String = "",
        @Expose @SerializedName("values") val values: List<FacetValue> = emptyList(),
    )

    /**
     * count is nullable, so a missing count stays null instead of becoming 0.
     */
    class FacetValue(
        @Expose @SerializedName("value") val value: String = "",
        @Expose @SerializedName("label") val label: String = "",
        @Expose @SerializedName("count") val count: Int? = null,
    )

    /**
     * original and corrected are each null when the reply leaves them out.
     */
    class QueryInfo(
        @Expose @SerializedName("original") val original: String? = null,
        @Expose @SerializedName("corrected") val corrected: String? = null,
    )
}

/** SearchSpring's suggested search term for a typed one, and its alternatives. */
class SearchSpringPopularResponse(
    @Expose @SerializedName("suggested") val suggested: Suggestion? = null,
    @Expose @SerializedName("alternatives") val alternatives: List<Suggestion> = emptyList(),
) {
    /**
     * Both suggested and each alternative hold just their text.
     */
    class Suggestion(@Expose @SerializedName("text") val text: String = "")
}

/** SearchSpring's trending search terms. */
class SearchSpringTrendingResponse(@Expose @SerializedName("trending") val trending: Trending? = null) {
    /**
     * The trending searches sit one level down, under queries; each Query carries its text in
     * searchQuery.
     */
    class Trending(@Expose @SerializedName("queries") val queries: List<Query> = emptyList())

    class Query(@Expose @SerializedName("searchQuery") val searchQuery: String = "")
}
