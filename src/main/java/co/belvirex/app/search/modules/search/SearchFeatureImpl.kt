/*
 * Assembles the search feature's implementation through Dagger. The companion Provider builds an
 * internal component from the given dependencies and keeps it in internalGraphComponent. It then
 * injects the shared EntryPoint with an assisted factory and uses that factory to create the
 * implementation, passing the dependencies as the assisted argument. The component supplies the
 * other constructor parameters, and sort and filter repositories are obtained per call from their
 * factories.
 */
package co.belvirex.app.search.modules.search

import co.belvirex.app.di.dynamicfeatures.interfaces.SearchFeatureInterface
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.search.utils.datasources.recommendedsearches.SearchRecommendationsDataSourceInterface
import co.belvirex.app.utils.dataSources.barcodescanner.BarcodeScannerDataSourceInterface
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.app.utils.repositories.sort.SortRepositoryInterface
import co.belvirex.utilities.annotations.DoNotRename

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javax.inject.Inject

@DoNotRename
class SearchFeatureImpl @AssistedInject constructor(
    @Assisted dependencies: SearchFeatureInterface.Dependencies,
    override val searchFragment: BaseFragment,
    private val sortRepositoryFactory: SortRepositoryInterface.Factory,
    private val filterRepositoryFactory: FilterRepositoryInterface.Factory,
    override val photoSearchRepository: PhotoSearchRepositoryInterface,
    override val barcodeScannerDataSource: BarcodeScannerDataSourceInterface,
    override val collectionSortDataSourceFactory: CollectionSortDataSourceInterface.Factory,
    override val searchDataSource: SearchDataSourceInterface,
    override val searchRecommendationsDataSource: SearchRecommendationsDataSourceInterface?,
) : SearchFeatureInterface {

    /**
     * Lets Dagger supply every constructor parameter except the dependencies, which the caller
     * passes in at creation time.
     */
    @AssistedFactory
    interface SearchFeatureImplFactory {
        fun create(dependencies: SearchFeatureInterface.Dependencies): SearchFeatureImpl
    }

    /**
     * Contains the instances that will be available after the dependencies are resolved in the Provider.
     */
    class EntryPoint : SearchFeatureInterface.Provider.EntryPointInterface {
        /**
         * Stays uninitialized until the internal component injects this object, and reading it
         * earlier throws.
         */
        @Inject
        lateinit var searchFeatureImplFactory: SearchFeatureImplFactory
    }

    /**
     * The isCollection flag goes straight to the factory, which decides what repository each value
     * yields.
     */
    override fun getSortRepository(isCollection: Boolean): SortRepositoryInterface {
        return sortRepositoryFactory.invoke(isCollection)
    }

    override fun getFilterRepository(isCollection: Boolean): FilterRepositoryInterface {
        return filterRepositoryFactory.invoke(isCollection)
    }

    /**
     * As a companion object, this Provider and its entryPoint are one instance shared by every get
     * call.
     */
    companion object Provider : SearchFeatureInterface.Provider {
        private val entryPoint = EntryPoint()
        /**
         * Returns the shared instance, whose factory field is set only once get has injected it.
         */
        override fun getEntryPoint(): EntryPoint {
            return entryPoint
        }

        /**
         * The fun that creates the Internal graph resolves dependencies and calls the internal injections. Finally
         * creates an Impl instance.
         * @param dependencies The original dependencies in this case passed to the Impl constructor.
         *
         * @return The Impl instance
         *
         */
        override fun get(dependencies: SearchFeatureInterface.Dependencies): SearchFeatureInterface {
            // Resolve dependencies from the Internal Graph
            val searchInternalGraphComponent = DaggerSearchInternalGraphComponent.builder()
                .belvirexBaseApplication(dependencies.belvirexBaseApplication)
                .integrationComponent(dependencies.integrationComponent())
                .repositoryComponent(dependencies.repositoryComponent())
                .build().also {
                    // Each get call builds a fresh component and overwrites this reference, so it
                    // points to the most recently built graph.
                    internalGraphComponent = it
                }

            // Call inject in the Entry point
            searchInternalGraphComponent.inject(entryPoint)

            // Create and return the new instance
            return entryPoint.searchFeatureImplFactory.create(
                dependencies = dependencies,
            )
        }
    }
}
