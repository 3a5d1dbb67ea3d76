package co.belvirex.commondomain.models.search

/** A tab of the multi-page search: the index it searches, its name and the facet filters it applies. */
data class MultipageSearchTab(
    val indexName: String? = null,
    val name: String? = null,
    val facetFilters: List<String>? = null,
)
