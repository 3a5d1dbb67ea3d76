/*
 * Gives the filter categories of a product list from a data source that the injected factory picks
 * once, for either a collection or a search. A disabled source yields no categories, and
 * getDataSource exposes that same source. Instances come from the assisted Factory, which supplies
 * isCollection at creation.
 */
package co.belvirex.app.search.utils.repositories.filter

import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/** The filters of a collection's ([isCollection]) or a search's product list, from the store's filter provider. */
class FilterRepository @AssistedInject constructor(
    @Assisted isCollection: Boolean,
    filterDataSourceFactory: FilterDataSourceInterface.Factory,
) : FilterRepositoryInterface {

    private val dataSource = filterDataSourceFactory.create(isCollection)

    /**
     * isEnabled is checked on every call, so a provider that is turned off gives an empty list
     * without a request.
     */
    override suspend fun getFilterCategories(filterQuery: FilterQuery): List<FilterCategory> =
        if (dataSource.isEnabled()) dataSource.fetchFilterCategories(filterQuery) else emptyList()

    override fun getDataSource(): FilterDataSourceInterface = dataSource

    companion object {
        @AssistedFactory
        interface Factory {
            fun create(isCollection: Boolean): FilterRepository
        }
    }
}
