/*
 * Supplies the SearchRecommendationsDataSourceInterface used for recommended searches.
 * InternalSearchFeature.Companion.providesSearchRecommendationsDataSource builds it from a Nosto
 * recommendations source and a Shopify Search and Discovery recommendations source. Both are
 * resolved on every get(). Unlike the sibling factories in this package, the result is not
 * null-checked here.
 */
package co.belvirex.app.search.modules.search;

import co.belvirex.app.search.utils.datasources.recommendedsearches.NostoSearchRecommendations;
import co.belvirex.app.search.utils.datasources.recommendedsearches.SearchRecommendationsDataSourceInterface;
import co.belvirex.app.search.utils.datasources.recommendedsearches.ShopifySearchAndDiscoveryRecommendationsDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InternalSearchFeature_Companion_ProvidesSearchRecommendationsDataSourceFactory implements Factory<SearchRecommendationsDataSourceInterface> {
  /**
   * Providers are stored rather than values, so the two sources are fetched anew on each get().
   */
  private final Provider<NostoSearchRecommendations> nostoSearchRecommendationsProvider;

  private final Provider<ShopifySearchAndDiscoveryRecommendationsDataSource> shopifySearchAndDiscoveryRecommendationsDataSourceProvider;

  public InternalSearchFeature_Companion_ProvidesSearchRecommendationsDataSourceFactory(
      Provider<NostoSearchRecommendations> nostoSearchRecommendationsProvider,
      Provider<ShopifySearchAndDiscoveryRecommendationsDataSource> shopifySearchAndDiscoveryRecommendationsDataSourceProvider) {
    this.nostoSearchRecommendationsProvider = nostoSearchRecommendationsProvider;
    this.shopifySearchAndDiscoveryRecommendationsDataSourceProvider = shopifySearchAndDiscoveryRecommendationsDataSourceProvider;
  }

  @Override
  public SearchRecommendationsDataSourceInterface get() {
    // Both sources are obtained, Nosto first, before the companion method decides what to return.
    return providesSearchRecommendationsDataSource(nostoSearchRecommendationsProvider.get(), shopifySearchAndDiscoveryRecommendationsDataSourceProvider.get());
  }

  /**
   * create() only stores the providers; nothing is resolved until get() is called.
   */
  public static InternalSearchFeature_Companion_ProvidesSearchRecommendationsDataSourceFactory create(
      Provider<NostoSearchRecommendations> nostoSearchRecommendationsProvider,
      Provider<ShopifySearchAndDiscoveryRecommendationsDataSource> shopifySearchAndDiscoveryRecommendationsDataSourceProvider) {
    return new InternalSearchFeature_Companion_ProvidesSearchRecommendationsDataSourceFactory(nostoSearchRecommendationsProvider, shopifySearchAndDiscoveryRecommendationsDataSourceProvider);
  }

  public static SearchRecommendationsDataSourceInterface providesSearchRecommendationsDataSource(
      NostoSearchRecommendations nostoSearchRecommendations,
      ShopifySearchAndDiscoveryRecommendationsDataSource shopifySearchAndDiscoveryRecommendationsDataSource) {
    // Returned as-is without a checkNotNullFromProvides wrapper, so whatever the companion method
    // returns, null included, goes straight to the requester.
    return InternalSearchFeature.Companion.providesSearchRecommendationsDataSource(nostoSearchRecommendations, shopifySearchAndDiscoveryRecommendationsDataSource);
  }
}
