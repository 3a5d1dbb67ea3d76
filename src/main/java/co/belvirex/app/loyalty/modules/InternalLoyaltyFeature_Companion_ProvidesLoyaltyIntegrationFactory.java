/*
 * Supplies the BaseLoyaltyIntegration by passing an IntegrationHelper to the companion's
 * providesLoyaltyIntegration. The data source factory and the loyalty repository both draw from
 * this uncached factory.
 */
package co.belvirex.app.loyalty.modules;

import co.belvirex.app.models.settings.integrations.IntegrationHelper;
import co.belvirex.app.models.settings.integrations.loyalty.BaseLoyaltyIntegration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InternalLoyaltyFeature_Companion_ProvidesLoyaltyIntegrationFactory implements Factory<BaseLoyaltyIntegration> {
  private final Provider<IntegrationHelper> integrationHelperProvider;

   public InternalLoyaltyFeature_Companion_ProvidesLoyaltyIntegrationFactory(
       Provider<IntegrationHelper> integrationHelperProvider) {
      this.integrationHelperProvider = integrationHelperProvider;
   }

   @Override
   public BaseLoyaltyIntegration get() {
    // Gets a helper and calls the companion again on each request; no result is kept.
    return providesLoyaltyIntegration(integrationHelperProvider.get());
   }

   public static InternalLoyaltyFeature_Companion_ProvidesLoyaltyIntegrationFactory create(
       Provider<IntegrationHelper> integrationHelperProvider) {
    return new InternalLoyaltyFeature_Companion_ProvidesLoyaltyIntegrationFactory(integrationHelperProvider);
   }

   /**
    * Returns the companion's result without a null check, so a null value passes straight to the
    * data source and repository.
    */
   public static BaseLoyaltyIntegration providesLoyaltyIntegration(
       IntegrationHelper integrationHelper) {
    return InternalLoyaltyFeature.Companion.providesLoyaltyIntegration(integrationHelper);
   }
}
