package co.belvirex.app.search.modules.search.viewobjects

import co.belvirex.commondomain.models.search.MultipageSearchTab

/** A tab of the multi-page search and the facet filters its searches apply. */
data class SearchTab(
    val title: String,
    val facetFilters: List<String>? = null,
) {
    /**
     * The title becomes the shared model's name. Facet filters pass through unchanged, null
     * included.
     */
    fun toMultipageSearchTab() = MultipageSearchTab(name = title, facetFilters = facetFilters)
}
