/*
 * Supplies a flow of CheckoutLoadingState values through the companion's
 * providesCheckoutStateFlow, taking the checkout repository from its provider. Nothing here or in
 * the graph caches it, so each get returns a newly obtained flow.
 */
package co.belvirex.app.loyalty.modules;

import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface;
import co.belvirex.app.utils.sealeds.CheckoutLoadingState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.flow.Flow;

public final class InternalLoyaltyFeature_Companion_ProvidesCheckoutStateFlowFactory implements Factory<Flow<CheckoutLoadingState>> {
  private final Provider<CheckoutRepositoryInterface> checkoutRepositoryInterfaceProvider;

   public InternalLoyaltyFeature_Companion_ProvidesCheckoutStateFlowFactory(
       Provider<CheckoutRepositoryInterface> checkoutRepositoryInterfaceProvider) {
      // Only keeps the provider; nothing is fetched until get.
      this.checkoutRepositoryInterfaceProvider = checkoutRepositoryInterfaceProvider;
   }

   @Override
   public Flow<CheckoutLoadingState> get() {
    // Asks the repository provider again on every call; no result is kept.
    return providesCheckoutStateFlow(checkoutRepositoryInterfaceProvider.get());
   }

   public static InternalLoyaltyFeature_Companion_ProvidesCheckoutStateFlowFactory create(
       Provider<CheckoutRepositoryInterface> checkoutRepositoryInterfaceProvider) {
    return new InternalLoyaltyFeature_Companion_ProvidesCheckoutStateFlowFactory(checkoutRepositoryInterfaceProvider);
   }

   /**
    * Static path usable without an instance; a null result from the companion method throws
    * NullPointerException.
    */
   public static Flow<CheckoutLoadingState> providesCheckoutStateFlow(
       CheckoutRepositoryInterface checkoutRepositoryInterface) {
    return Preconditions.checkNotNullFromProvides(InternalLoyaltyFeature.Companion.providesCheckoutStateFlow(checkoutRepositoryInterface));
   }
}
