/*
 * Builds the ShopifySearchDataSource from the LaunchDarkly feature-flag interface, a Shopify
 * helper and a log helper, via InternalSearchFeature.Companion.providesShopifySearchDataSource,
 * and null-checks the result. The search-data-source factory in this package takes this type
 * lazily as a Provider. When that provider is backed by this factory, get() here runs only when
 * that companion method asks for a Shopify source.
 */
package co.belvirex.app.search.modules.search;

import co.belvirex.app.search.utils.datasources.search.shopify.ShopifySearchDataSource;
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface;
import co.belvirex.commondomain.featureflags.LaunchDarklyFeatureFlagInterface;
import co.belvirex.utilities.LogHelperInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InternalSearchFeature_Companion_ProvidesShopifySearchDataSourceFactory implements Factory<ShopifySearchDataSource> {
  /**
   * Providers rather than values are kept, so every get() looks up all three dependencies afresh.
   */
  private final Provider<LaunchDarklyFeatureFlagInterface> launchDarklyFeatureFlagProvider;

  private final Provider<ShopifyHelperInterface> shopifyHelperProvider;

  private final Provider<LogHelperInterface> logHelperProvider;

  public InternalSearchFeature_Companion_ProvidesShopifySearchDataSourceFactory(
      Provider<LaunchDarklyFeatureFlagInterface> launchDarklyFeatureFlagProvider,
      Provider<ShopifyHelperInterface> shopifyHelperProvider,
      Provider<LogHelperInterface> logHelperProvider) {
    this.launchDarklyFeatureFlagProvider = launchDarklyFeatureFlagProvider;
    this.shopifyHelperProvider = shopifyHelperProvider;
    this.logHelperProvider = logHelperProvider;
  }

  @Override
  public ShopifySearchDataSource get() {
    // Each call resolves the three providers in parameter order and runs the companion method
    // again; no instance is kept between calls.
    return providesShopifySearchDataSource(launchDarklyFeatureFlagProvider.get(), shopifyHelperProvider.get(), logHelperProvider.get());
  }

  public static InternalSearchFeature_Companion_ProvidesShopifySearchDataSourceFactory create(
      Provider<LaunchDarklyFeatureFlagInterface> launchDarklyFeatureFlagProvider,
      Provider<ShopifyHelperInterface> shopifyHelperProvider,
      Provider<LogHelperInterface> logHelperProvider) {
    // Only captures the providers; nothing is built until get().
    return new InternalSearchFeature_Companion_ProvidesShopifySearchDataSourceFactory(launchDarklyFeatureFlagProvider, shopifyHelperProvider, logHelperProvider);
  }

  public static ShopifySearchDataSource providesShopifySearchDataSource(
      LaunchDarklyFeatureFlagInterface launchDarklyFeatureFlagInterface,
      ShopifyHelperInterface shopifyHelperInterface, LogHelperInterface logHelperInterface) {
    // Throws NullPointerException if the companion method returns null.
    return Preconditions.checkNotNullFromProvides(InternalSearchFeature.Companion.providesShopifySearchDataSource(launchDarklyFeatureFlagInterface, shopifyHelperInterface, logHelperInterface));
  }
}
