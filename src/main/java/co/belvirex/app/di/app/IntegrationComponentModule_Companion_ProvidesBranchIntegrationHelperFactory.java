/*
 * Creates the Branch helper by taking the Application from its provider and handing it to the
 * companion's providesBranchIntegrationHelper. The factory caches nothing itself. The integration
 * component wraps it in DoubleCheck, which limits construction to once per component.
 */
package co.belvirex.app.di.app;

import android.app.Application;
import co.belvirex.app.utils.branch.BranchIntegrationHelperInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IntegrationComponentModule_Companion_ProvidesBranchIntegrationHelperFactory implements Factory<BranchIntegrationHelperInterface> {
  private final Provider<Application> applicationProvider;

  public IntegrationComponentModule_Companion_ProvidesBranchIntegrationHelperFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BranchIntegrationHelperInterface get() {
    // The Application is resolved on each get() and passed through the public static method, which
    // can also be called with an Application directly.
    return providesBranchIntegrationHelper(applicationProvider.get());
  }

  public static IntegrationComponentModule_Companion_ProvidesBranchIntegrationHelperFactory create(Provider<Application> applicationProvider) {
    return new IntegrationComponentModule_Companion_ProvidesBranchIntegrationHelperFactory(applicationProvider);
  }

  public static BranchIntegrationHelperInterface providesBranchIntegrationHelper(Application application) {
    // A null helper from the provider method raises NullPointerException here, so a null never
    // reaches the component.
    return Preconditions.checkNotNullFromProvides(IntegrationComponentModule.Companion.providesBranchIntegrationHelper(application));
  }
}
