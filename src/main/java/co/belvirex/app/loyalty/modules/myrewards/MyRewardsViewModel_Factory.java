/*
 * Creates MyRewardsViewModel objects from a loyalty repository and a user repository. get()
 * resolves both providers at call time and forwards the results to newInstance, which runs the
 * view model constructor, while create wraps two providers into a new factory. Each get() returns
 * a fresh view model.
 */
package co.belvirex.app.loyalty.modules.myrewards;

import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface;
import co.belvirex.commondomain.interfaces.UserRepositoryInterface;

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
public final class MyRewardsViewModel_Factory implements Factory<MyRewardsViewModel> {
  private final Provider<LoyaltyRepositoryInterface> loyaltyRepositoryProvider;

  private final Provider<UserRepositoryInterface> userRepositoryProvider;

  public MyRewardsViewModel_Factory(
      Provider<LoyaltyRepositoryInterface> loyaltyRepositoryProvider,
      Provider<UserRepositoryInterface> userRepositoryProvider) {
    this.loyaltyRepositoryProvider = loyaltyRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public MyRewardsViewModel get() {
    // Providers are resolved in argument order, loyalty first and then user, every time get()
    // runs; no instance is kept between calls.
    return newInstance(loyaltyRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static MyRewardsViewModel_Factory create(
      Provider<LoyaltyRepositoryInterface> loyaltyRepositoryProvider,
      Provider<UserRepositoryInterface> userRepositoryProvider) {
    return new MyRewardsViewModel_Factory(loyaltyRepositoryProvider, userRepositoryProvider);
  }

  public static MyRewardsViewModel newInstance(LoyaltyRepositoryInterface loyaltyRepository,
      UserRepositoryInterface userRepository) {
    return new MyRewardsViewModel(loyaltyRepository, userRepository);
  }
}
