/*
 * Builds LoyaltyFeatureImpl instances that need one value supplied by the caller at creation time.
 * get takes LoyaltyFeatureInterface.Dependencies as an argument and combines it with a loyalty
 * repository and a ViewModelProvider.Factory drawn from providers. The class does not implement
 * Factory, whose no-argument get() could not pass the dependencies in.
 */
package co.belvirex.app.loyalty.modules;

import androidx.lifecycle.ViewModelProvider;

import co.belvirex.app.di.dynamicfeatures.interfaces.LoyaltyFeatureInterface;
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class LoyaltyFeatureImpl_Factory {
  private final Provider<LoyaltyRepositoryInterface> loyaltyRepositoryProvider;

  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public LoyaltyFeatureImpl_Factory(Provider<LoyaltyRepositoryInterface> loyaltyRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.loyaltyRepositoryProvider = loyaltyRepositoryProvider;
    this.viewModelProvider = viewModelProvider;
  }

  // Both providers are called on each invocation, so two calls with the same dependencies still
  // produce two separate LoyaltyFeatureImpl objects.
  public LoyaltyFeatureImpl get(LoyaltyFeatureInterface.Dependencies dependencies) {
    return newInstance(dependencies, loyaltyRepositoryProvider.get(), viewModelProvider.get());
  }

  public static LoyaltyFeatureImpl_Factory create(
      Provider<LoyaltyRepositoryInterface> loyaltyRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new LoyaltyFeatureImpl_Factory(loyaltyRepositoryProvider, viewModelProvider);
  }

  public static LoyaltyFeatureImpl newInstance(
      LoyaltyFeatureInterface.Dependencies dependencies,
      LoyaltyRepositoryInterface loyaltyRepository,
      ViewModelProvider.Factory viewModelFactory) {
    return new LoyaltyFeatureImpl(dependencies, loyaltyRepository, viewModelFactory);
  }
}
