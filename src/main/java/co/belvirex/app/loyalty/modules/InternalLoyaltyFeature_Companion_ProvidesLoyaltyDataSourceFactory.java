/*
 * Supplies the loyalty data source by passing the loyalty integration from its provider to the
 * companion's providesLoyaltyDataSource. Because the integration provider is uncached, each get
 * works from a newly provided integration.
 */
package co.belvirex.app.loyalty.modules;

import co.belvirex.app.loyalty.utils.datasources.LoyaltyDataSourceInterface;
import co.belvirex.app.models.settings.integrations.loyalty.BaseLoyaltyIntegration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InternalLoyaltyFeature_Companion_ProvidesLoyaltyDataSourceFactory implements Factory<LoyaltyDataSourceInterface> {
  private final Provider<BaseLoyaltyIntegration> loyaltyIntegrationProvider;

   public InternalLoyaltyFeature_Companion_ProvidesLoyaltyDataSourceFactory(
       Provider<BaseLoyaltyIntegration> loyaltyIntegrationProvider) {
      this.loyaltyIntegrationProvider = loyaltyIntegrationProvider;
   }

   @Override
   public LoyaltyDataSourceInterface get() {
    // Resolves the integration on every call and keeps nothing.
    return providesLoyaltyDataSource(loyaltyIntegrationProvider.get());
   }

   public static InternalLoyaltyFeature_Companion_ProvidesLoyaltyDataSourceFactory create(
       Provider<BaseLoyaltyIntegration> loyaltyIntegrationProvider) {
    return new InternalLoyaltyFeature_Companion_ProvidesLoyaltyDataSourceFactory(loyaltyIntegrationProvider);
   }

   /**
    * Unlike the flow factories, the result is returned without a null check, so a null from the
    * companion reaches dependents as is.
    */
   public static LoyaltyDataSourceInterface providesLoyaltyDataSource(
       BaseLoyaltyIntegration loyaltyIntegration) {
    return InternalLoyaltyFeature.Companion.providesLoyaltyDataSource(loyaltyIntegration);
   }
}
