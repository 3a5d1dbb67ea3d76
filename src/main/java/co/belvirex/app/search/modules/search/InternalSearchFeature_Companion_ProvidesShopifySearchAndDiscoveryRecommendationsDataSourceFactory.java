/*
 * Builds the ShopifySearchAndDiscoveryRecommendationsDataSource from the LaunchDarkly feature-flag
 * interface and a Shopify helper. This is the type the recommendations factory in this package
 * takes as its Shopify input. get() resolves both providers and forwards them to
 * InternalSearchFeature.Companion.providesShopifySearchAndDiscoveryRecommendationsDataSource. A
 * null result raises NullPointerException.
 */
package co.belvirex.app.search.modules.search;

import co.belvirex.app.search.utils.datasources.recommendedsearches.ShopifySearchAndDiscoveryRecommendationsDataSource;
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface;
import co.belvirex.commondomain.featureflags.LaunchDarklyFeatureFlagInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InternalSearchFeature_Companion_ProvidesShopifySearchAndDiscoveryRecommendationsDataSourceFactory implements Factory<ShopifySearchAndDiscoveryRecommendationsDataSource> {
  /**
   * Both dependencies are held as providers, so each get() fetches them again instead of reusing
   * earlier values.
   */
  private final Provider<LaunchDarklyFeatureFlagInterface> launchDarklyFeatureFlagInterfaceProvider;

  private final Provider<ShopifyHelperInterface> shopifyHelperInterfaceProvider;

  public InternalSearchFeature_Companion_ProvidesShopifySearchAndDiscoveryRecommendationsDataSourceFactory(
      Provider<LaunchDarklyFeatureFlagInterface> launchDarklyFeatureFlagInterfaceProvider,
      Provider<ShopifyHelperInterface> shopifyHelperInterfaceProvider) {
    this.launchDarklyFeatureFlagInterfaceProvider = launchDarklyFeatureFlagInterfaceProvider;
    this.shopifyHelperInterfaceProvider = shopifyHelperInterfaceProvider;
  }

  @Override
  public ShopifySearchAndDiscoveryRecommendationsDataSource get() {
    // The feature-flag interface is resolved before the Shopify helper, matching the companion
    // method's parameter order.
    return providesShopifySearchAndDiscoveryRecommendationsDataSource(launchDarklyFeatureFlagInterfaceProvider.get(), shopifyHelperInterfaceProvider.get());
  }

  public static InternalSearchFeature_Companion_ProvidesShopifySearchAndDiscoveryRecommendationsDataSourceFactory create(
      Provider<LaunchDarklyFeatureFlagInterface> launchDarklyFeatureFlagInterfaceProvider,
      Provider<ShopifyHelperInterface> shopifyHelperInterfaceProvider) {
    // Stores the two providers only; construction of the data source waits for get().
    return new InternalSearchFeature_Companion_ProvidesShopifySearchAndDiscoveryRecommendationsDataSourceFactory(launchDarklyFeatureFlagInterfaceProvider, shopifyHelperInterfaceProvider);
  }

  public static ShopifySearchAndDiscoveryRecommendationsDataSource providesShopifySearchAndDiscoveryRecommendationsDataSource(
      LaunchDarklyFeatureFlagInterface launchDarklyFeatureFlagInterface,
      ShopifyHelperInterface shopifyHelperInterface) {
    // Unlike the search-recommendations factory, this result is null-checked, so a null from the
    // companion method fails here.
    return Preconditions.checkNotNullFromProvides(InternalSearchFeature.Companion.providesShopifySearchAndDiscoveryRecommendationsDataSource(launchDarklyFeatureFlagInterface, shopifyHelperInterface));
  }
}
