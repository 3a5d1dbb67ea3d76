/*
 * Builds the ShopifyCollectionSortDataSource from four collaborators: the LaunchDarkly
 * feature-flag interface, a Shopify helper, a resource repository and a raw-id helper. Each get()
 * resolves all four providers in that order and passes them to
 * InternalSearchFeature.Companion.providesShopifyCollectionSortDataSource, then null-checks the
 * result. The factory keeps no built instance, so any sharing of one data source has to come from
 * how the factory is wired.
 */
package co.belvirex.app.search.modules.search;

import co.belvirex.app.search.utils.datasources.sort.ShopifyCollectionSortDataSource;
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface;
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface;
import co.belvirex.commondomain.featureflags.LaunchDarklyFeatureFlagInterface;
import co.belvirex.datamodel.helpers.RawIdHelperInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InternalSearchFeature_Companion_ProvidesShopifyCollectionSortDataSourceFactory implements Factory<ShopifyCollectionSortDataSource> {
  /**
   * All four fields hold providers, not values, so each dependency is fetched again on every
   * get().
   */
  private final Provider<LaunchDarklyFeatureFlagInterface> launchDarklyFeatureFlagProvider;

  private final Provider<ShopifyHelperInterface> shopifyHelperProvider;

  /**
   * The resource repository is the input that sets this factory apart from the Shopify search and
   * filter factories in this package.
   */
  private final Provider<ResourceRepositoryInterface> resourceRepositoryProvider;

  private final Provider<RawIdHelperInterface> rawIdHelperProvider;

  public InternalSearchFeature_Companion_ProvidesShopifyCollectionSortDataSourceFactory(
      Provider<LaunchDarklyFeatureFlagInterface> launchDarklyFeatureFlagProvider,
      Provider<ShopifyHelperInterface> shopifyHelperProvider,
      Provider<ResourceRepositoryInterface> resourceRepositoryProvider,
      Provider<RawIdHelperInterface> rawIdHelperProvider) {
    this.launchDarklyFeatureFlagProvider = launchDarklyFeatureFlagProvider;
    this.shopifyHelperProvider = shopifyHelperProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.rawIdHelperProvider = rawIdHelperProvider;
  }

  @Override
  public ShopifyCollectionSortDataSource get() {
    // The argument order must match the companion method's parameter order: flags, Shopify helper,
    // resource repository, raw-id helper.
    return providesShopifyCollectionSortDataSource(launchDarklyFeatureFlagProvider.get(), shopifyHelperProvider.get(), resourceRepositoryProvider.get(), rawIdHelperProvider.get());
  }

  public static InternalSearchFeature_Companion_ProvidesShopifyCollectionSortDataSourceFactory create(
      Provider<LaunchDarklyFeatureFlagInterface> launchDarklyFeatureFlagProvider,
      Provider<ShopifyHelperInterface> shopifyHelperProvider,
      Provider<ResourceRepositoryInterface> resourceRepositoryProvider,
      Provider<RawIdHelperInterface> rawIdHelperProvider) {
    return new InternalSearchFeature_Companion_ProvidesShopifyCollectionSortDataSourceFactory(launchDarklyFeatureFlagProvider, shopifyHelperProvider, resourceRepositoryProvider, rawIdHelperProvider);
  }

  /**
   * Lets a caller that already holds the four dependencies run the same construction and null
   * check without providers.
   */
  public static ShopifyCollectionSortDataSource providesShopifyCollectionSortDataSource(
      LaunchDarklyFeatureFlagInterface launchDarklyFeatureFlagInterface,
      ShopifyHelperInterface shopifyHelperInterface,
      ResourceRepositoryInterface resourceRepositoryInterface,
      RawIdHelperInterface rawIdHelperInterface) {
    // A null from the companion method raises NullPointerException rather than being injected.
    return Preconditions.checkNotNullFromProvides(InternalSearchFeature.Companion.providesShopifyCollectionSortDataSource(launchDarklyFeatureFlagInterface, shopifyHelperInterface, resourceRepositoryInterface, rawIdHelperInterface));
  }
}
