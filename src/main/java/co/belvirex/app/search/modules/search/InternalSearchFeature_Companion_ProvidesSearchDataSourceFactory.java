/*
 * Supplies the SearchDataSourceInterface that search queries go through.
 * InternalSearchFeature.Companion.providesSearchDataSource produces it from a Nosto search source,
 * a Shopify search source and the LaunchDarkly feature-flag interface. Unlike the other two
 * inputs, the Shopify source is forwarded as its Provider, so it is constructed only if and when
 * the companion method calls get() on it.
 */
package co.belvirex.app.search.modules.search;

import co.belvirex.app.search.modules.search.nosto.NostoSearch;
import co.belvirex.app.search.utils.datasources.search.shopify.ShopifySearchDataSource;
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface;
import co.belvirex.commondomain.featureflags.LaunchDarklyFeatureFlagInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InternalSearchFeature_Companion_ProvidesSearchDataSourceFactory implements Factory<SearchDataSourceInterface> {
  private final Provider<NostoSearch> nostoSearchProvider;

  /**
   * This provider is kept and passed on unresolved. Resolving it in get() would build the Shopify
   * source on every call, even when the companion method does not use it.
   */
  private final Provider<ShopifySearchDataSource> shopifySearchDataSourceProvider;

  private final Provider<LaunchDarklyFeatureFlagInterface> launchDarklyFeatureFlagInterfaceProvider;

  public InternalSearchFeature_Companion_ProvidesSearchDataSourceFactory(
      Provider<NostoSearch> nostoSearchProvider,
      Provider<ShopifySearchDataSource> shopifySearchDataSourceProvider,
      Provider<LaunchDarklyFeatureFlagInterface> launchDarklyFeatureFlagInterfaceProvider) {
    this.nostoSearchProvider = nostoSearchProvider;
    this.shopifySearchDataSourceProvider = shopifySearchDataSourceProvider;
    this.launchDarklyFeatureFlagInterfaceProvider = launchDarklyFeatureFlagInterfaceProvider;
  }

  @Override
  public SearchDataSourceInterface get() {
    // Only the Nosto source and the feature-flag interface are resolved now; the Shopify provider
    // itself is passed as the middle argument.
    return providesSearchDataSource(nostoSearchProvider.get(), shopifySearchDataSourceProvider, launchDarklyFeatureFlagInterfaceProvider.get());
  }

  public static InternalSearchFeature_Companion_ProvidesSearchDataSourceFactory create(
      Provider<NostoSearch> nostoSearchProvider,
      Provider<ShopifySearchDataSource> shopifySearchDataSourceProvider,
      Provider<LaunchDarklyFeatureFlagInterface> launchDarklyFeatureFlagInterfaceProvider) {
    return new InternalSearchFeature_Companion_ProvidesSearchDataSourceFactory(nostoSearchProvider, shopifySearchDataSourceProvider, launchDarklyFeatureFlagInterfaceProvider);
  }

  /**
   * Takes the Shopify source as a Provider, matching the companion method's parameter. Callers of
   * this static method must therefore pass a provider, not an instance.
   */
  public static SearchDataSourceInterface providesSearchDataSource(NostoSearch nostoSearch,
      Provider<ShopifySearchDataSource> shopifySearchDataSourceProvider,
      LaunchDarklyFeatureFlagInterface launchDarklyFeatureFlagInterface) {
    // Throws NullPointerException if the companion method returns null.
    return Preconditions.checkNotNullFromProvides(InternalSearchFeature.Companion.providesSearchDataSource(nostoSearch, shopifySearchDataSourceProvider, launchDarklyFeatureFlagInterface));
  }
}
