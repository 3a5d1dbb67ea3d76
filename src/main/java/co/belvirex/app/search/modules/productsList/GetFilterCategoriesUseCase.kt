/*
 * Loads filter categories for a query from a repository obtained from the application's search
 * feature. It passes isCollection as true for a FilterQuery.Collection and false for any other
 * query. The repository is looked up again on every call.
 */
package co.belvirex.app.search.modules.productsList

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory

class GetFilterCategoriesUseCase (
    private val belvirexBaseApplication: BelvirexBaseApplication,
) {
    suspend operator fun invoke(filterQuery: FilterQuery): List<FilterCategory> = getFilterRepository(filterQuery is FilterQuery.Collection).getFilterCategories(filterQuery)

    private fun getFilterRepository(isCollection: Boolean): FilterRepositoryInterface = belvirexBaseApplication.searchFeature.getFilterRepository(
        isCollection = isCollection
    )
}
