/*
 * Builds Algolia search queries from a search FilterQuery for the shared Algolia base source.
 * buildQuery sets the hit count and analytics, asks for every facet, turns the chosen filter
 * categories into facet filters, and moves the page forward from latestPageResults when the next
 * page is wanted. Filter categories are matched to Algolia facets by pairing each label in the
 * integration's filter options with its key.
 */
package co.belvirex.app.search.utils.datasources.search.algolia

import android.net.Uri
import co.belvirex.app.search.utils.doForEachFilterCategoryAndFacetName
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.algolia.search.model.Attribute
import com.algolia.search.model.search.Query

object AlgoliaSearchDataSource : BaseAlgoliaSearchDataSource() {

    override val supportsSearchTermRedirect = false

    private const val tagsPrefix = "tags"

    override fun buildQuery(filterQuery: FilterQuery.Search, nextPage: Boolean): Query {
        return Query(filterQuery.query).apply {
            this.hitsPerPage = AlgoliaSearchDataSource.hitsPerPage
            this.clickAnalytics = true
            this.facets = setOf(Attribute("*"))
            this.facetFilters = getFacetFilter(filterQuery.filterCategories.orEmpty(), filterQuery.multipageSearchFacetFilters)
            // With no earlier results there is no page to advance from, so a next-page request
            // then runs like a new search. A new search also clears latestPageResults.
            if (nextPage && latestPageResults != null) {
                this.page = (latestPageResults?.page ?: 0) + 1
            } else {
                latestPageResults = null
            }
        }
    }

    private fun getFacetFilter(
        filterCategories: List<FilterCategory>,
        multipageSearchFacetFilters: List<String>?
    ): List<List<String>> {
        // In Algolia facetFilters the outer list is ANDed and each inner list is ORed. Options
        // within one category therefore widen results, while separate categories narrow them.
        val orFilters = mutableListOf<List<String>>()

        val filterCategoryNameToFacetMap = getFilterCategoryNameToFacetMap()
        filterCategories.forEach { filterCategory ->
            val facetName = filterCategoryNameToFacetMap[filterCategory.title].orEmpty()
            // A category adds no group if nothing in it is selected or if its facet name starts
            // with "tags".
            if (!filterCategory.filters.isEmpty() && facetName.startsWith(tagsPrefix).orFalse().not()) {
                orFilters.add(getSelectedFilterOptions(filterCategory, facetName))
            }
        }

        // These filters are added unchanged as one extra OR group.
        if (multipageSearchFacetFilters != null) {
            orFilters.add(multipageSearchFacetFilters)
        }

        return orFilters.toList()
    }

    private fun getSelectedFilterOptions(
        filterCategory: FilterCategory,
        facetName: String
    ): List<String> {
        // Example: facet "color" with Red and Blue selected gives ["color:Red", "color:Blue"].
        return filterCategory.filters.map { filter ->
            facetName + ":" + filter.title
        }
    }

    private fun getFilterCategoryNameToFacetMap(): Map<String, String> {
        val nameToFacetMap = mutableMapOf<String, String>()

        val filterCategoryNames = getFilterCategoryNames()
        val facets = getFacets()
        // If two pairs share a category name, the later facet overwrites the earlier one in the
        // map.
        doForEachFilterCategoryAndFacetName(
            filterCategoryNames,
            facets
        ) { filterCategoryName, facetName ->
            nameToFacetMap[filterCategoryName] = facetName
        }

        return nameToFacetMap
    }

    private fun getFacets(): List<String> {
        // Options without a key are skipped, and with no integration the list is empty.
        return integration?.filterOptions?.mapNotNull { filterOption ->
            filterOption.key
        } ?: emptyList()
    }

    private fun getFilterCategoryNames(): List<String> {
        return integration?.filterOptions?.mapNotNull { filterOption ->
            filterOption.label
        } ?: emptyList()
    }

    override suspend fun fetchRedirect(query: String): Uri? = null

}
