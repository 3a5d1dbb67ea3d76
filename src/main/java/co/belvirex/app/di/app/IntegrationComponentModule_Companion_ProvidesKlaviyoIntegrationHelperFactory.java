/*
 * Creates the Klaviyo helper from the Application taken from its provider, through the companion's
 * providesKlaviyoIntegrationHelper. The factory holds only that provider. The integration
 * component caches its result with DoubleCheck, so the helper and its collaborators are built once
 * per component.
 */
package co.belvirex.app.di.app;

import android.app.Application;
import co.belvirex.app.utils.helpers.klaviyo.KlaviyoIntegrationHelperInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IntegrationComponentModule_Companion_ProvidesKlaviyoIntegrationHelperFactory implements Factory<KlaviyoIntegrationHelperInterface> {
  private final Provider<Application> applicationProvider;

  public IntegrationComponentModule_Companion_ProvidesKlaviyoIntegrationHelperFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public KlaviyoIntegrationHelperInterface get() {
    // Without the component's DoubleCheck wrapper, each get() here would construct a fresh helper
    // with fresh collaborators.
    return providesKlaviyoIntegrationHelper(applicationProvider.get());
  }

  public static IntegrationComponentModule_Companion_ProvidesKlaviyoIntegrationHelperFactory create(Provider<Application> applicationProvider) {
    return new IntegrationComponentModule_Companion_ProvidesKlaviyoIntegrationHelperFactory(applicationProvider);
  }

  public static KlaviyoIntegrationHelperInterface providesKlaviyoIntegrationHelper(Application application) {
    // checkNotNullFromProvides makes a null helper from the provider method fail at once with
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(IntegrationComponentModule.Companion.providesKlaviyoIntegrationHelper(application));
  }
}
