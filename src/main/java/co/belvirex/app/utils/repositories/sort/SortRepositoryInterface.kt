package co.belvirex.app.utils.repositories.sort

import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.datamodel.models.sort.BaseSortOption

/** The sort options of product lists, from the store's sort provider. */
interface SortRepositoryInterface {
    suspend fun getSortOptions(filterQuery: FilterQuery): List<BaseSortOption>

    fun getDataSource(): CollectionSortDataSourceInterface

    fun interface Factory {
        /**
         * Builds the repository for collection lists when isCollection is true, and for other
         * product lists otherwise.
         */
        operator fun invoke(isCollection: Boolean): SortRepositoryInterface
    }
}
