/*
 * Creates the Iterable helper by taking the Application from its provider and passing it to the
 * companion's providesIterableIntegrationHelper. No caching happens here. The integration
 * component wraps this factory in DoubleCheck, so the helper is built only once per component.
 */
package co.belvirex.app.di.app;

import android.app.Application;
import co.belvirex.app.utils.iterable.IterableIntegrationHelperInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IntegrationComponentModule_Companion_ProvidesIterableIntegrationHelperFactory implements Factory<IterableIntegrationHelperInterface> {
  private final Provider<Application> applicationProvider;

  public IntegrationComponentModule_Companion_ProvidesIterableIntegrationHelperFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public IterableIntegrationHelperInterface get() {
    // Each get() resolves the Application first and then calls the static method, so calling get()
    // directly would build a new helper every time.
    return providesIterableIntegrationHelper(applicationProvider.get());
  }

  public static IntegrationComponentModule_Companion_ProvidesIterableIntegrationHelperFactory create(Provider<Application> applicationProvider) {
    return new IntegrationComponentModule_Companion_ProvidesIterableIntegrationHelperFactory(applicationProvider);
  }

  public static IterableIntegrationHelperInterface providesIterableIntegrationHelper(Application application) {
    // checkNotNullFromProvides throws NullPointerException if the provider method returns null.
    return Preconditions.checkNotNullFromProvides(IntegrationComponentModule.Companion.providesIterableIntegrationHelper(application));
  }
}
