/*
 * Supplies AccountFeatureInterface. It pulls an AccountFeatureComponent from its provider and
 * hands it to AccountFeatureModule's provider method, which loads the feature by reflection.
 * checkNotNullFromProvides throws if that method returns null.
 */
package co.belvirex.app.di.dynamicfeatures.dagger;

import co.belvirex.app.di.dynamicfeatures.interfaces.AccountFeatureInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AccountFeatureModule_AccountFeatureProviderFactory implements Factory<AccountFeatureInterface> {
  // This field is read on every get(), so the component is fetched again for each call. Whether
  // that is the same object depends on how this provider is scoped.
  private final Provider<AccountFeatureComponent> featureComponentProvider;

  public AccountFeatureModule_AccountFeatureProviderFactory(
      Provider<AccountFeatureComponent> featureComponentProvider) {
    this.featureComponentProvider = featureComponentProvider;
  }

  @Override
  public AccountFeatureInterface get() {
    // This factory caches nothing, so each get() runs the reflective load again.
    return accountFeatureProvider(featureComponentProvider.get());
  }

  public static AccountFeatureModule_AccountFeatureProviderFactory create(
      Provider<AccountFeatureComponent> featureComponentProvider) {
    return new AccountFeatureModule_AccountFeatureProviderFactory(featureComponentProvider);
  }

  public static AccountFeatureInterface accountFeatureProvider(
      AccountFeatureComponent featureComponent) {
    // AccountFeatureModule is a Kotlin object, so its provider method is reached through INSTANCE
    // rather than statically.
    return Preconditions.checkNotNullFromProvides(AccountFeatureModule.INSTANCE.accountFeatureProvider(featureComponent));
  }
}
