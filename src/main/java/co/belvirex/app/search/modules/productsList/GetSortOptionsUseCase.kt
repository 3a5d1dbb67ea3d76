/*
 * Loads sort options for a query from a sort repository obtained from the application's search
 * feature. It asks for the collection variant when the query is a FilterQuery.Collection.
 */
package co.belvirex.app.search.modules.productsList

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.utils.repositories.sort.SortRepositoryInterface
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.datamodel.models.sort.BaseSortOption

class GetSortOptionsUseCase (
    private val belvirexBaseApplication: BelvirexBaseApplication,
) {
    /**
     * The repository is looked up before the null check. A null query still triggers that lookup,
     * then returns an empty list without calling getSortOptions.
     */
    suspend operator fun invoke(filterQuery: FilterQuery?): List<BaseSortOption> = getSortRepository(filterQuery is FilterQuery.Collection).getSortOptions(filterQuery ?: return emptyList())

    private fun getSortRepository(isCollection: Boolean): SortRepositoryInterface = belvirexBaseApplication.searchFeature.getSortRepository(
        isCollection = isCollection
    )
}
