/*
 * Supplies the optional Sailthru marketing integration. It takes an IntegrationHelper from its
 * provider and lets the companion find the first enabled SailthruIntegration in the settings.
 */
package co.belvirex.app.di.app;

import co.belvirex.app.models.sailthru.SailthruIntegration;
import co.belvirex.app.models.settings.integrations.IntegrationHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IntegrationComponentModule_Companion_ProvidesSailthruIntegrationFactory implements Factory<SailthruIntegration> {
  private final Provider<IntegrationHelper> integrationHelperProvider;

  public IntegrationComponentModule_Companion_ProvidesSailthruIntegrationFactory(Provider<IntegrationHelper> integrationHelperProvider) {
    this.integrationHelperProvider = integrationHelperProvider;
  }

  @Override
  public SailthruIntegration get() {
    // The helper is resolved and the settings rescanned on each get(), so the answer tracks the
    // current settings.
    return providesSailthruIntegration(integrationHelperProvider.get());
  }

  public static IntegrationComponentModule_Companion_ProvidesSailthruIntegrationFactory create(Provider<IntegrationHelper> integrationHelperProvider) {
    return new IntegrationComponentModule_Companion_ProvidesSailthruIntegrationFactory(integrationHelperProvider);
  }

  public static SailthruIntegration providesSailthruIntegration(IntegrationHelper integrationHelper) {
    // No null check is applied, because the provider method returns a nullable value. Null means
    // the settings hold no enabled SailthruIntegration.
    return IntegrationComponentModule.Companion.providesSailthruIntegration(integrationHelper);
  }
}
