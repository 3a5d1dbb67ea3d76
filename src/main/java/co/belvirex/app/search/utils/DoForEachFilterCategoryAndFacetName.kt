package co.belvirex.app.search.utils

/** Calls [action] with each filter category name and the facet at the same position. */
fun doForEachFilterCategoryAndFacetName(
    filterCategoryNames: List<String>,
    facetNames: List<String>,
    action: (String, String) -> Unit
) {
    // zip stops at the shorter list, so extra names are skipped. For example, 3 categories and 2
    // facets give 2 calls.
    filterCategoryNames.zip(facetNames).forEach { (filterCategoryName, facetName) -> action(filterCategoryName, facetName) }
}
