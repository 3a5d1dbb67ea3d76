/*
 * Builds the ShopifySearchAndDiscoveryFilterDataSource, the same type the filter-data-source
 * factory in this package takes as its Shopify input. get() resolves five providers and passes
 * them in a fixed order to
 * InternalSearchFeature.Companion.providesShopifySearchAndDiscoveryFilterDataSource. The five are
 * the feature-flag interface, Shopify helper, log helper, raw-id helper and app configuration. A
 * null result is rejected with NullPointerException.
 */
package co.belvirex.app.search.modules.search;

import co.belvirex.app.search.utils.datasources.filter.shopify.ShopifySearchAndDiscoveryFilterDataSource;
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface;
import co.belvirex.commondomain.featureflags.LaunchDarklyFeatureFlagInterface;
import co.belvirex.commondomain.global.BelvirexConfigurationInterface;
import co.belvirex.datamodel.helpers.RawIdHelperInterface;
import co.belvirex.utilities.LogHelperInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InternalSearchFeature_Companion_ProvidesShopifySearchAndDiscoveryFilterDataSourceFactory implements Factory<ShopifySearchAndDiscoveryFilterDataSource> {
  /**
   * Each field is a provider, so its dependency is looked up again every time get() runs; the
   * factory caches nothing.
   */
  private final Provider<LaunchDarklyFeatureFlagInterface> launchDarklyFeatureFlagProvider;

  private final Provider<ShopifyHelperInterface> shopifyHelperProvider;

  private final Provider<LogHelperInterface> logHelperProvider;

  private final Provider<RawIdHelperInterface> rawIdHelperProvider;

  /**
   * App configuration is the one input here that neither the collection-sort factory nor the
   * Shopify search factory in this package takes.
   */
  private final Provider<BelvirexConfigurationInterface> belvirexConfigurationInterfaceProvider;

  public InternalSearchFeature_Companion_ProvidesShopifySearchAndDiscoveryFilterDataSourceFactory(
      Provider<LaunchDarklyFeatureFlagInterface> launchDarklyFeatureFlagProvider,
      Provider<ShopifyHelperInterface> shopifyHelperProvider,
      Provider<LogHelperInterface> logHelperProvider,
      Provider<RawIdHelperInterface> rawIdHelperProvider,
      Provider<BelvirexConfigurationInterface> belvirexConfigurationInterfaceProvider) {
    this.launchDarklyFeatureFlagProvider = launchDarklyFeatureFlagProvider;
    this.shopifyHelperProvider = shopifyHelperProvider;
    this.logHelperProvider = logHelperProvider;
    this.rawIdHelperProvider = rawIdHelperProvider;
    this.belvirexConfigurationInterfaceProvider = belvirexConfigurationInterfaceProvider;
  }

  @Override
  public ShopifySearchAndDiscoveryFilterDataSource get() {
    // Providers are resolved left to right in parameter order, and the five values go straight to
    // the static method below.
    return providesShopifySearchAndDiscoveryFilterDataSource(launchDarklyFeatureFlagProvider.get(), shopifyHelperProvider.get(), logHelperProvider.get(), rawIdHelperProvider.get(), belvirexConfigurationInterfaceProvider.get());
  }

  /**
   * create() just captures the providers; no dependency is resolved until get().
   */
  public static InternalSearchFeature_Companion_ProvidesShopifySearchAndDiscoveryFilterDataSourceFactory create(
      Provider<LaunchDarklyFeatureFlagInterface> launchDarklyFeatureFlagProvider,
      Provider<ShopifyHelperInterface> shopifyHelperProvider,
      Provider<LogHelperInterface> logHelperProvider,
      Provider<RawIdHelperInterface> rawIdHelperProvider,
      Provider<BelvirexConfigurationInterface> belvirexConfigurationInterfaceProvider) {
    return new InternalSearchFeature_Companion_ProvidesShopifySearchAndDiscoveryFilterDataSourceFactory(launchDarklyFeatureFlagProvider, shopifyHelperProvider, logHelperProvider, rawIdHelperProvider, belvirexConfigurationInterfaceProvider);
  }

  /**
   * Gives callers that already hold all five dependencies the same construction and null check
   * without going through providers.
   */
  public static ShopifySearchAndDiscoveryFilterDataSource providesShopifySearchAndDiscoveryFilterDataSource(
      LaunchDarklyFeatureFlagInterface launchDarklyFeatureFlagInterface,
      ShopifyHelperInterface shopifyHelperInterface, LogHelperInterface logHelperInterface,
      RawIdHelperInterface rawIdHelperInterface,
      BelvirexConfigurationInterface belvirexConfigurationInterface) {
    // checkNotNullFromProvides turns a null from the companion method into a NullPointerException
    // at this point.
    return Preconditions.checkNotNullFromProvides(InternalSearchFeature.Companion.providesShopifySearchAndDiscoveryFilterDataSource(launchDarklyFeatureFlagInterface, shopifyHelperInterface, logHelperInterface, rawIdHelperInterface, belvirexConfigurationInterface));
  }
}
