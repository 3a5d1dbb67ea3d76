/*
 * Creates MyRewardsDialogViewModel objects from a loyalty repository and a resource repository.
 * Both are held as providers and read only when get() runs, so building the factory itself never
 * touches either repository. newInstance offers the same construction for callers that already
 * hold both objects.
 */
package co.belvirex.app.loyalty.modules.myrewardsdialog;

import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface;
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class MyRewardsDialogViewModel_Factory implements Factory<MyRewardsDialogViewModel> {
  private final Provider<LoyaltyRepositoryInterface> loyaltyRepositoryProvider;

  private final Provider<ResourceRepositoryInterface> resourceRepositoryProvider;

  public MyRewardsDialogViewModel_Factory(
      Provider<LoyaltyRepositoryInterface> loyaltyRepositoryProvider,
      Provider<ResourceRepositoryInterface> resourceRepositoryProvider) {
    this.loyaltyRepositoryProvider = loyaltyRepositoryProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
  }

  @Override
  public MyRewardsDialogViewModel get() {
    // Each call resolves both providers and constructs a new view model; whether the repositories
    // are shared between view models depends entirely on how their providers are bound.
    return newInstance(loyaltyRepositoryProvider.get(), resourceRepositoryProvider.get());
  }

  public static MyRewardsDialogViewModel_Factory create(
      Provider<LoyaltyRepositoryInterface> loyaltyRepositoryProvider,
      Provider<ResourceRepositoryInterface> resourceRepositoryProvider) {
    return new MyRewardsDialogViewModel_Factory(loyaltyRepositoryProvider, resourceRepositoryProvider);
  }

  public static MyRewardsDialogViewModel newInstance(LoyaltyRepositoryInterface loyaltyRepository,
      ResourceRepositoryInterface resourceRepository) {
    return new MyRewardsDialogViewModel(loyaltyRepository, resourceRepository);
  }
}
