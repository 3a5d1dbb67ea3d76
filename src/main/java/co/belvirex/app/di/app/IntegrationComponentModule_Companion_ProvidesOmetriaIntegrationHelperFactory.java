package co.belvirex.app.di.app;

import android.app.Application;
import co.belvirex.app.utils.helpers.ometria.OmetriaIntegrationHelperInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies OmetriaIntegrationHelperInterface from the Application. Nothing is cached here, so
 * reuse depends on the component's scoping.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IntegrationComponentModule_Companion_ProvidesOmetriaIntegrationHelperFactory implements Factory<OmetriaIntegrationHelperInterface> {
  private final Provider<Application> applicationProvider;

  public IntegrationComponentModule_Companion_ProvidesOmetriaIntegrationHelperFactory(Provider<Application> applicationProvider) {
    // Stores the Provider only. The Application is fetched on every get().
    this.applicationProvider = applicationProvider;
  }

  @Override
  public OmetriaIntegrationHelperInterface get() {
    return providesOmetriaIntegrationHelper(applicationProvider.get());
  }

  public static IntegrationComponentModule_Companion_ProvidesOmetriaIntegrationHelperFactory create(Provider<Application> applicationProvider) {
    return new IntegrationComponentModule_Companion_ProvidesOmetriaIntegrationHelperFactory(applicationProvider);
  }

  public static OmetriaIntegrationHelperInterface providesOmetriaIntegrationHelper(Application application) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(IntegrationComponentModule.Companion.providesOmetriaIntegrationHelper(application));
  }
}
