package co.belvirex.app.search.utils.datasources.filter.algolia

import co.belvirex.app.utils.repositories.algoliainitializer.AlgoliaInitializerRepository
import co.belvirex.utilities.extensions.kotlin.orFalse

class DefaultAlgoliaFilterDataSource(
    private val isCollection: Boolean
) : BaseAlgoliaFilterDataSource() {

    /**
     * Search needs only an enabled integration. Collections also need sort and filter enabled.
     */
    override fun isEnabled(): Boolean =
        getIntegration()?.enabled.orFalse() &&
                // We need to be able to fetch Algolia product results if a collection filter is enabled
                // or if it's a search filter.
                (AlgoliaInitializerRepository.isEnabledForSortAndFilter() || !isCollection)

    override val canSort: Boolean
        get() = true
}
