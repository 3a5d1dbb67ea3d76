package co.belvirex.app.search.utils.datasources.filter.algolia

import kotlin.comparisons.compareValues

// Orders facet values by the index assigned to them in the map.
class FacetIndexComparator<T>(
    private val facetToIndexMap: Map<String, Int>
) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        // Both values must be Strings. A value missing from the map has a null index and sorts
        // before every indexed value.
        return compareValues(facetToIndexMap[o1 as String], facetToIndexMap[o2 as String])
    }
}
