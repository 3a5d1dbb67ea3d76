/*
 * Supplies ShowGatedLoginDialogUseCase instances for Dagger from two providers, a resource
 * repository and a store repository. get() resolves both on every call and forwards them to
 * newInstance. create wraps the same pair of providers in a new factory, and newInstance lets
 * callers build the use case from ready dependencies.
 */
package co.belvirex.app.utils.usecases;

import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface;
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShowGatedLoginDialogUseCase_Factory implements Factory<ShowGatedLoginDialogUseCase> {
  private final Provider<ResourceRepositoryInterface> resourceRepositoryProvider;

  private final Provider<ShopifyStoreRepositoryInterface> shopifyStoreRepositoryInterfaceProvider;

  public ShowGatedLoginDialogUseCase_Factory(
      Provider<ResourceRepositoryInterface> resourceRepositoryProvider,
      Provider<ShopifyStoreRepositoryInterface> shopifyStoreRepositoryInterfaceProvider) {
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.shopifyStoreRepositoryInterfaceProvider = shopifyStoreRepositoryInterfaceProvider;
  }

  @Override
  public ShowGatedLoginDialogUseCase get() {
    // Each call yields a new use case object; only the providers decide whether the two
    // repositories are reused across calls.
    return newInstance(resourceRepositoryProvider.get(), shopifyStoreRepositoryInterfaceProvider.get());
  }

  public static ShowGatedLoginDialogUseCase_Factory create(
      Provider<ResourceRepositoryInterface> resourceRepositoryProvider,
      Provider<ShopifyStoreRepositoryInterface> shopifyStoreRepositoryInterfaceProvider) {
    return new ShowGatedLoginDialogUseCase_Factory(resourceRepositoryProvider, shopifyStoreRepositoryInterfaceProvider);
  }

  public static ShowGatedLoginDialogUseCase newInstance(
      ResourceRepositoryInterface resourceRepository,
      ShopifyStoreRepositoryInterface shopifyStoreRepositoryInterface) {
    // The resource repository comes first and the store repository second, matching the use case
    // constructor.
    return new ShowGatedLoginDialogUseCase(resourceRepository, shopifyStoreRepositoryInterface);
  }
}
