/*
 * Builds AccountFeatureImpl from Dependencies supplied at the call site plus a
 * ViewModelProvider.Factory taken from an injected provider. Each get call makes a new
 * AccountFeatureImpl. newInstance is the bare constructor call for when both values are already in
 * hand.
 */
package co.belvirex.app.account.modules;

import androidx.lifecycle.ViewModelProvider;

import co.belvirex.app.di.dynamicfeatures.interfaces.AccountFeatureInterface;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AccountFeatureImpl_Factory {
  private final Provider<? extends ViewModelProvider.Factory> viewModelFactoryProvider;

  public AccountFeatureImpl_Factory(
      Provider<? extends ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public AccountFeatureImpl get(AccountFeatureInterface.Dependencies dependencies) {
    // The view-model factory is fetched from the provider on every call, so whether two features
    // share one depends on how that provider is scoped.
    return newInstance(dependencies, viewModelFactoryProvider.get());
  }

  /**
   * Takes {@code Provider<? extends ViewModelProvider.Factory>} rather than Dagger's usual
   * {@code Provider<ViewModelProvider.Factory>}: the checked-in DaggerAccountInternalGraphComponent passes its
   * {@code Provider<ViewModelFactory>} without the raw cast Dagger would emit.
   */
  public static AccountFeatureImpl_Factory create(
      Provider<? extends ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new AccountFeatureImpl_Factory(viewModelFactoryProvider);
  }

  public static AccountFeatureImpl newInstance(
      AccountFeatureInterface.Dependencies dependencies,
      ViewModelProvider.Factory viewModelFactory) {
    return new AccountFeatureImpl(dependencies, viewModelFactory);
  }
}
