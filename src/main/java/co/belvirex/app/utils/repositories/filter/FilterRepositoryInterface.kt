/*
 * Declares fetching filter categories for a query and exposing the backing data source; Factory
 * picks a repository by whether the list is a collection.
 */
package co.belvirex.app.utils.repositories.filter

import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory

/** The filters of product lists, from the store's filter provider. */
interface FilterRepositoryInterface {
    suspend fun getFilterCategories(filterQuery: FilterQuery): List<FilterCategory>

    fun getDataSource(): FilterDataSourceInterface

    /**
     * Being a fun interface, a lambda taking isCollection can serve as the factory.
     */
    fun interface Factory {
        operator fun invoke(isCollection: Boolean): FilterRepositoryInterface
    }
}
