/*
 * Gives the sort options of a product list from a data source that the injected factory picks
 * once, for either a collection or a search, and exposes that same source through getDataSource.
 * Instances come from the assisted Factory, which supplies isCollection at creation.
 */
package co.belvirex.app.search.utils.repositories.sort

import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface
import co.belvirex.app.utils.repositories.sort.SortRepositoryInterface
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.datamodel.models.sort.BaseSortOption
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/** The sort options of a collection's ([isCollection]) or a search's product list, from the store's sort provider. */
class SortRepository @AssistedInject constructor(
    @Assisted isCollection: Boolean,
    collectionSortDataSourceFactory: CollectionSortDataSourceInterface.Factory,
) : SortRepositoryInterface {

    private val dataSource = collectionSortDataSourceFactory.create(isCollection)

    /**
     * Passed straight through with no enabled check, so whatever the data source returns is the
     * result.
     */
    override suspend fun getSortOptions(filterQuery: FilterQuery): List<BaseSortOption> = dataSource.getSortOptions(filterQuery)

    override fun getDataSource(): CollectionSortDataSourceInterface = dataSource

    companion object {
        @AssistedFactory
        interface Factory {
            fun create(isCollection: Boolean): SortRepository
        }
    }
}
