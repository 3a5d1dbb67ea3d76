/*
 * Wires the search feature's data sources for Dagger, picking each one at runtime from which
 * integrations report themselves enabled. Search, filter and recommendation choices walk a list in
 * priority order and take the first enabled entry; sort uses a when with the same idea. Filter and
 * sort are provided as factories, so their choice is made again, with the factory's argument, each
 * time a factory is used. The search source, by contrast, is chosen once, when it is injected. The
 * Shopify sources at the bottom are the fallbacks, built from shared helpers.
 */
package co.belvirex.app.search.modules.search

import co.belvirex.app.models.settings.integrations.search.nosto.NostoSearchIntegration
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.search.modules.search.nosto.NostoSearch
import co.belvirex.app.search.modules.search.nosto.NostoSearchFilterDataSource
import co.belvirex.app.search.modules.search.nosto.NostoSortDataSource
import co.belvirex.app.search.utils.datasources.barcodescanner.BarcodeScannerDataSource
import co.belvirex.app.search.utils.datasources.filter.SpotFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.algolia.DefaultAlgoliaFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.fastSimon.FastSimonFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.searchspring.SearchSpringFilterDataSource
import co.belvirex.app.search.utils.datasources.recommendedsearches.AlgoliaSearchRecommendationsDataSource
import co.belvirex.app.search.utils.datasources.search.FastSimonDataSource
import co.belvirex.app.search.utils.datasources.search.SearchaniseDataSource
import co.belvirex.app.search.utils.datasources.search.algolia.AlgoliaSearchDataSource
import co.belvirex.app.search.utils.datasources.search.spot.SpotSearchDataSource
import co.belvirex.app.search.utils.datasources.sort.FastSimonSortDataSource
import co.belvirex.app.search.utils.datasources.sort.SearchSpringSortDataSource
import co.belvirex.app.search.utils.helpers.SearchSpringHelper
import co.belvirex.app.utils.dataSources.sort.algolia.BaseAlgoliaCollectionSortDataSource
import co.belvirex.app.search.utils.datasources.filter.shopify.ShopifySearchAndDiscoveryFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.shopify.ShopifySearchAndDiscoveryQueries
import co.belvirex.app.search.utils.datasources.recommendedsearches.NostoSearchRecommendations
import co.belvirex.app.search.utils.datasources.recommendedsearches.SearchRecommendationsDataSourceInterface
import co.belvirex.app.search.utils.datasources.recommendedsearches.ShopifySearchAndDiscoveryRecommendationsDataSource
import co.belvirex.app.search.utils.datasources.search.shopify.ShopifySearchDataSource
import co.belvirex.app.search.utils.datasources.sort.ShopifyCollectionSortDataSource
import co.belvirex.app.search.utils.repositories.filter.FilterRepository
import co.belvirex.app.search.utils.repositories.photosearch.PhotoSearchRepository
import co.belvirex.app.search.utils.repositories.sort.SortRepository
import co.belvirex.app.utils.dataSources.barcodescanner.BarcodeScannerDataSourceInterface
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface
import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.sort.SortRepositoryInterface
import co.belvirex.commondomain.featureflags.LaunchDarklyFeatureFlagInterface
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.LogHelperInterface
import dagger.Module
import dagger.Provides
import javax.inject.Provider

/**
 * The search feature's providers, chosen by the store's integration settings: the first enabled of Nosto search,
 * Algolia, Fast Simon, SearchSpring (filters and sort), Searchanise and Spot (search, Spot also filters), otherwise
 * Shopify's own search, filters (Search & Discovery) and collection sort.
 */
@Module
interface InternalSearchFeature {

    companion object {
        /**
         * Every injection receives the same BarcodeScannerDataSource object.
         */
        @Provides
        fun getBarcodeScannerDataSource(): BarcodeScannerDataSourceInterface = BarcodeScannerDataSource

        /**
         * Likewise one shared PhotoSearchRepository object.
         */
        @Provides
        fun getPhotoSearchRepository(): PhotoSearchRepositoryInterface = PhotoSearchRepository

        /**
         * Unscoped, so each injection gets a new SearchFragment.
         */
        @Provides
        fun getSearchFragment(): BaseFragment = SearchFragment()

        /**
         * Nosto and Shopify sort sources arrive as Providers, so only the branch that wins builds
         * its instance. The other sources are made with plain constructors inside the factory.
         */
        @Provides
        fun getCollectionSortDataSource(
            nostoSearchIntegration: NostoSearchIntegration?,
            nostoSortDataSource: Provider<NostoSortDataSource>,
            shopifyCollectionSortDataSource: Provider<ShopifyCollectionSortDataSource>,
        ): CollectionSortDataSourceInterface.Factory = CollectionSortDataSourceInterface.Factory {
            when {
                // A null Nosto integration counts as disabled.
                nostoSearchIntegration?.enabled == true -> nostoSortDataSource.get()
                // A DefaultAlgoliaFilterDataSource is created from the factory argument only to
                // ask whether Algolia is enabled for it. The sort itself comes from
                // BaseAlgoliaCollectionSortDataSource.
                DefaultAlgoliaFilterDataSource(it).isEnabled() -> BaseAlgoliaCollectionSortDataSource()
                FastSimonFilterDataSource.isEnabled() -> FastSimonSortDataSource()
                // SearchSpring counts as enabled when SearchSpringHelper has an integration.
                // Shopify's collection sort is the fallback when no branch above matches.
                SearchSpringHelper.integration != null -> SearchSpringSortDataSource()
                else -> shopifyCollectionSortDataSource.get()
            }
        }

        /**
         * Adapts SortRepository's factory to the interface factory that callers inject, passing
         * the argument through unchanged.
         */
        @Provides
        fun getSortRepositoryFactory(factory: SortRepository.Companion.Factory): SortRepositoryInterface.Factory =
            SortRepositoryInterface.Factory { factory.create(it) }

        /**
         * Same adaptation for FilterRepository's factory.
         */
        @Provides
        fun getFilterRepository(filterRepositoryFactory: FilterRepository.Companion.Factory): FilterRepositoryInterface.Factory =
            FilterRepositoryInterface.Factory { filterRepositoryFactory.create(it) }

        /**
         * Nosto and Shopify filter sources are injected as instances, so both exist even when
         * another source wins. The Algolia, SearchSpring and Spot sources are constructed on each
         * factory call. The list order is the priority, and firstOrNull stops at the first enabled
         * source, so sources after it are never asked.
         */
        @Provides
        fun providesFilterDataSource(
            nostoSearchFilterDataSource: NostoSearchFilterDataSource,
            shopifySearchAndDiscoveryFilterDataSource: ShopifySearchAndDiscoveryFilterDataSource,
        ): FilterDataSourceInterface.Factory = FilterDataSourceInterface.Factory {
            listOf(
                nostoSearchFilterDataSource,
                DefaultAlgoliaFilterDataSource(it),
                FastSimonFilterDataSource,
                SearchSpringFilterDataSource(),
                SpotFilterDataSource(),
            ).firstOrNull { source -> source.isEnabled() } ?: shopifySearchAndDiscoveryFilterDataSource
        }

        /**
         * Evaluated once per injection, not per query. AlgoliaSearchDataSource and
         * FastSimonDataSource are shared objects, while Searchanise and Spot are built new.
         * Shopify comes from its Provider only when none of them is enabled.
         */
        @Provides
        fun providesSearchDataSource(
            nostoSearch: NostoSearch,
            shopifySearchDataSourceProvider: Provider<ShopifySearchDataSource>,
            launchDarklyFeatureFlagInterface: LaunchDarklyFeatureFlagInterface,
        ): SearchDataSourceInterface = listOf(
            nostoSearch,
            AlgoliaSearchDataSource,
            FastSimonDataSource,
            SearchaniseDataSource(),
            SpotSearchDataSource(),
        ).firstOrNull { it.isEnabled() } ?: shopifySearchDataSourceProvider.get()

        /**
         * Unlike the others, this has no fallback: the Shopify Search & Discovery source is itself
         * a list entry. When none of the three is enabled, the result is null and callers must
         * handle it.
         */
        @Provides
        fun providesSearchRecommendationsDataSource(
            nostoSearchRecommendations: NostoSearchRecommendations,
            shopifySearchAndDiscoveryRecommendationsDataSource: ShopifySearchAndDiscoveryRecommendationsDataSource,
        ): SearchRecommendationsDataSourceInterface? = listOf(
            nostoSearchRecommendations,
            AlgoliaSearchRecommendationsDataSource,
            shopifySearchAndDiscoveryRecommendationsDataSource
        ).firstOrNull { it.isEnabled() }

        /**
         * Builds the Shopify collection sort source that getCollectionSortDataSource falls back to
         * through its Provider.
         */
        @Provides
        fun providesShopifyCollectionSortDataSource(
            launchDarklyFeatureFlagInterface: LaunchDarklyFeatureFlagInterface,
            shopifyHelperInterface: ShopifyHelperInterface,
            resourceRepositoryInterface: ResourceRepositoryInterface,
            rawIdHelperInterface: RawIdHelperInterface,
        ): ShopifyCollectionSortDataSource = ShopifyCollectionSortDataSource(
            launchDarklyFeatureFlagInterface, shopifyHelperInterface, resourceRepositoryInterface, rawIdHelperInterface
        )

        /**
         * The Shopify filter fallback. The helpers are passed by position, with logHelperInterface
         * before shopifyHelperInterface. The three query builders are function references into
         * ShopifySearchAndDiscoveryQueries, one each for collection products, collection filters
         * and search filters.
         */
        @Provides
        fun providesShopifySearchAndDiscoveryFilterDataSource(
            launchDarklyFeatureFlagInterface: LaunchDarklyFeatureFlagInterface,
            shopifyHelperInterface: ShopifyHelperInterface,
            logHelperInterface: LogHelperInterface,
            rawIdHelperInterface: RawIdHelperInterface,
            belvirexConfigurationInterface: BelvirexConfigurationInterface,
        ): ShopifySearchAndDiscoveryFilterDataSource = ShopifySearchAndDiscoveryFilterDataSource(
            launchDarklyFeatureFlagInterface,
            logHelperInterface,
            shopifyHelperInterface,
            rawIdHelperInterface,
            belvirexConfigurationInterface,
            productQueryBuilder = ShopifySearchAndDiscoveryQueries::collectionProducts,
            collectionFilterQueryBuilder = ShopifySearchAndDiscoveryQueries::collectionFilters,
            searchFilterQueryBuilder = ShopifySearchAndDiscoveryQueries::searchFilters,
        )

        /**
         * Feeds the recommendations list above as its last entry.
         */
        @Provides
        fun providesShopifySearchAndDiscoveryRecommendationsDataSource(
            launchDarklyFeatureFlagInterface: LaunchDarklyFeatureFlagInterface,
            shopifyHelperInterface: ShopifyHelperInterface,
        ): ShopifySearchAndDiscoveryRecommendationsDataSource =
            ShopifySearchAndDiscoveryRecommendationsDataSource(launchDarklyFeatureFlagInterface, shopifyHelperInterface)

        /**
         * The fallback search source, reached through the Provider in providesSearchDataSource
         * only when no other source is enabled.
         */
        @Provides
        fun providesShopifySearchDataSource(
            launchDarklyFeatureFlagInterface: LaunchDarklyFeatureFlagInterface,
            shopifyHelperInterface: ShopifyHelperInterface,
            logHelperInterface: LogHelperInterface,
        ): ShopifySearchDataSource = ShopifySearchDataSource(launchDarklyFeatureFlagInterface, shopifyHelperInterface, logHelperInterface)
    }
}
