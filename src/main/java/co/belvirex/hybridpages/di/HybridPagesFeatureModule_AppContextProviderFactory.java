/*
 * Supplies a Context derived from an Application by delegating to
 * HybridPagesFeatureModule.appContextProvider. DaggerHybridPagesFeatureComponent calls the static
 * appContextProvider directly with its stored Application. get serves callers that hold an
 * Application provider.
 */
package co.belvirex.hybridpages.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HybridPagesFeatureModule_AppContextProviderFactory implements Factory<Context> {
  private final Provider<Application> applicationProvider;

  public HybridPagesFeatureModule_AppContextProviderFactory(
      Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return appContextProvider(applicationProvider.get());
  }

  public static HybridPagesFeatureModule_AppContextProviderFactory create(
      Provider<Application> applicationProvider) {
    return new HybridPagesFeatureModule_AppContextProviderFactory(applicationProvider);
  }

  public static Context appContextProvider(Application application) {
    // Throws NullPointerException if the module method returns null, so callers never receive a
    // null Context.
    return Preconditions.checkNotNullFromProvides(HybridPagesFeatureModule.appContextProvider(application));
  }
}
