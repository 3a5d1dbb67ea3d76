/*
 * Produces CustomBlockCartItemsHelper objects for Dagger dependency injection. The factory keeps
 * three providers, and each get() resolves a current value from each one and passes them to
 * newInstance in constructor order. create is a static equivalent of the constructor. newInstance
 * builds a helper straight from dependencies that are already resolved, without using any
 * provider.
 */
package co.belvirex.app.utils.helpers;

import co.belvirex.app.utils.dataSources.shopify.variants.VariantsDataSourceInterface;
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepositoryInterface;
import co.belvirex.utilities.LogHelperInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomBlockCartItemsHelper_Factory implements Factory<CustomBlockCartItemsHelper> {
  /**
   * The provider fields are read only in get(); whether separate helpers share a data source,
   * repository or logger depends entirely on what these providers return.
   */
  private final Provider<VariantsDataSourceInterface> variantsDataSourceProvider;

  private final Provider<SubscriptionProductsRepositoryInterface> subscriptionProductsRepositoryProvider;

  private final Provider<LogHelperInterface> loggerProvider;

  public CustomBlockCartItemsHelper_Factory(
      Provider<VariantsDataSourceInterface> variantsDataSourceProvider,
      Provider<SubscriptionProductsRepositoryInterface> subscriptionProductsRepositoryProvider,
      Provider<LogHelperInterface> loggerProvider) {
    this.variantsDataSourceProvider = variantsDataSourceProvider;
    this.subscriptionProductsRepositoryProvider = subscriptionProductsRepositoryProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public CustomBlockCartItemsHelper get() {
    // Nothing is cached here, so every get() call constructs a distinct helper, and each
    // provider's get() is invoked once per call.
    return newInstance(variantsDataSourceProvider.get(), subscriptionProductsRepositoryProvider.get(), loggerProvider.get());
  }

  public static CustomBlockCartItemsHelper_Factory create(
      Provider<VariantsDataSourceInterface> variantsDataSourceProvider,
      Provider<SubscriptionProductsRepositoryInterface> subscriptionProductsRepositoryProvider,
      Provider<LogHelperInterface> loggerProvider) {
    return new CustomBlockCartItemsHelper_Factory(variantsDataSourceProvider, subscriptionProductsRepositoryProvider, loggerProvider);
  }

  /**
   * The arguments keep the helper constructor's order: variants data source, subscription products
   * repository, then logger.
   */
  public static CustomBlockCartItemsHelper newInstance(
      VariantsDataSourceInterface variantsDataSource,
      SubscriptionProductsRepositoryInterface subscriptionProductsRepository, LogHelperInterface logger) {
    return new CustomBlockCartItemsHelper(variantsDataSource, subscriptionProductsRepository, logger);
  }
}
