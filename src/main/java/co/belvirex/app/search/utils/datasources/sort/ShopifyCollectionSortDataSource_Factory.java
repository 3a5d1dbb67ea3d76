/*
 * Builds ShopifyCollectionSortDataSource instances for Dagger from five providers: a feature-flag
 * interface, a Shopify helper, a resource repository, a raw-id helper, and a six-argument function
 * that returns a Storefront.QueryRootQuery. The providers are stored once, at construction. Each
 * call to get takes a value from every provider and passes them in a fixed order to newInstance,
 * which runs the data source constructor. The static create method wires up the factory itself,
 * and the static newInstance builds a data source from values the caller already has.
 */
package co.belvirex.app.search.utils.datasources.sort;

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface;
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface;
import co.belvirex.commondomain.featureflags.LaunchDarklyFeatureFlagInterface;
import co.belvirex.datamodel.helpers.RawIdHelperInterface;

import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.jvm.functions.Function6;

import kotlinx.collections.immutable.ImmutableList;

public final class ShopifyCollectionSortDataSource_Factory implements Factory<ShopifyCollectionSortDataSource> {
  private final Provider<LaunchDarklyFeatureFlagInterface> launchDarklyFeatureFlagProvider;

  private final Provider<ShopifyHelperInterface> shopifyHelperProvider;

  private final Provider<ResourceRepositoryInterface> resourceRepositoryProvider;

  private final Provider<RawIdHelperInterface> rawIdHelperProvider;

  /**
   * Supplies the query-building function. Its six parameters are, in order, a Shopify ID, an
   * Integer, a String, a ProductCollectionSortKeys value, a Boolean and an immutable list of
   * ProductFilter. The super and extends wildcards accept any function whose parameter types match
   * or are wider and whose result is a QueryRootQuery or a subtype of it.
   */
  private final Provider<Function6<? super ID, ? super Integer, ? super String, ? super Storefront.ProductCollectionSortKeys, ? super Boolean, ? super ImmutableList<? extends Storefront.ProductFilter>, ? extends Storefront.QueryRootQuery>> collectionQueryBuilderProvider;

  public ShopifyCollectionSortDataSource_Factory(
      Provider<LaunchDarklyFeatureFlagInterface> launchDarklyFeatureFlagProvider,
      Provider<ShopifyHelperInterface> shopifyHelperProvider,
      Provider<ResourceRepositoryInterface> resourceRepositoryProvider,
      Provider<RawIdHelperInterface> rawIdHelperProvider,
      Provider<Function6<? super ID, ? super Integer, ? super String, ? super Storefront.ProductCollectionSortKeys, ? super Boolean, ? super ImmutableList<? extends Storefront.ProductFilter>, ? extends Storefront.QueryRootQuery>> collectionQueryBuilderProvider) {
    this.launchDarklyFeatureFlagProvider = launchDarklyFeatureFlagProvider;
    this.shopifyHelperProvider = shopifyHelperProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.rawIdHelperProvider = rawIdHelperProvider;
    this.collectionQueryBuilderProvider = collectionQueryBuilderProvider;
  }

  @Override
  public ShopifyCollectionSortDataSource get() {
    // A new data source is constructed on every call, and every provider's get runs again each
    // time. Whether dependencies are shared between instances depends on how those providers are
    // scoped.
    return newInstance(launchDarklyFeatureFlagProvider.get(), shopifyHelperProvider.get(), resourceRepositoryProvider.get(), rawIdHelperProvider.get(), collectionQueryBuilderProvider.get());
  }

  public static ShopifyCollectionSortDataSource_Factory create(
      Provider<LaunchDarklyFeatureFlagInterface> launchDarklyFeatureFlagProvider,
      Provider<ShopifyHelperInterface> shopifyHelperProvider,
      Provider<ResourceRepositoryInterface> resourceRepositoryProvider,
      Provider<RawIdHelperInterface> rawIdHelperProvider,
      Provider<Function6<? super ID, ? super Integer, ? super String, ? super Storefront.ProductCollectionSortKeys, ? super Boolean, ? super ImmutableList<? extends Storefront.ProductFilter>, ? extends Storefront.QueryRootQuery>> collectionQueryBuilderProvider) {
    return new ShopifyCollectionSortDataSource_Factory(launchDarklyFeatureFlagProvider, shopifyHelperProvider, resourceRepositoryProvider, rawIdHelperProvider, collectionQueryBuilderProvider);
  }

  /**
   * Builds a data source directly from ready values without touching any provider, so code outside
   * the Dagger graph can also construct one.
   */
  public static ShopifyCollectionSortDataSource newInstance(
      LaunchDarklyFeatureFlagInterface launchDarklyFeatureFlag, ShopifyHelperInterface shopifyHelper,
      ResourceRepositoryInterface resourceRepository, RawIdHelperInterface rawIdHelper,
      Function6<? super ID, ? super Integer, ? super String, ? super Storefront.ProductCollectionSortKeys, ? super Boolean, ? super ImmutableList<? extends Storefront.ProductFilter>, ? extends Storefront.QueryRootQuery> collectionQueryBuilder) {
    return new ShopifyCollectionSortDataSource(launchDarklyFeatureFlag, shopifyHelper, resourceRepository, rawIdHelper, collectionQueryBuilder);
  }
}
