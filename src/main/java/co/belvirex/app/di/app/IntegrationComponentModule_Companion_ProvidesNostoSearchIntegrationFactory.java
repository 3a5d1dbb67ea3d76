/*
 * Supplies the optional Nosto search integration. It takes an IntegrationHelper from its provider
 * and lets the companion pick the first enabled NostoSearchIntegration from the settings.
 */
package co.belvirex.app.di.app;

import co.belvirex.app.models.settings.integrations.IntegrationHelper;
import co.belvirex.app.models.settings.integrations.search.nosto.NostoSearchIntegration;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IntegrationComponentModule_Companion_ProvidesNostoSearchIntegrationFactory implements Factory<NostoSearchIntegration> {
  private final Provider<IntegrationHelper> integrationHelperProvider;

  public IntegrationComponentModule_Companion_ProvidesNostoSearchIntegrationFactory(Provider<IntegrationHelper> integrationHelperProvider) {
    this.integrationHelperProvider = integrationHelperProvider;
  }

  @Override
  public NostoSearchIntegration get() {
    // Each get() resolves the helper and rescans the settings; nothing is cached, so a change in
    // settings shows up on the next call.
    return providesNostoSearchIntegration(integrationHelperProvider.get());
  }

  public static IntegrationComponentModule_Companion_ProvidesNostoSearchIntegrationFactory create(Provider<IntegrationHelper> integrationHelperProvider) {
    return new IntegrationComponentModule_Companion_ProvidesNostoSearchIntegrationFactory(integrationHelperProvider);
  }

  public static NostoSearchIntegration providesNostoSearchIntegration(IntegrationHelper integrationHelper) {
    // Unlike most factories here, this one adds no null check, because the provider method returns
    // a nullable value. Null means the settings hold no enabled Nosto integration.
    return IntegrationComponentModule.Companion.providesNostoSearchIntegration(integrationHelper);
  }
}
