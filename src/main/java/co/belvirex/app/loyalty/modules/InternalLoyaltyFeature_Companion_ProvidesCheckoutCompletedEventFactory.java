/*
 * Supplies a flow of completed Checkout values by handing the checkout repository to the
 * companion's providesCheckoutCompletedEvent. The graph does not cache it, so each get builds a
 * new flow from a fresh repository lookup.
 */
package co.belvirex.app.loyalty.modules;

import co.belvirex.app.models.checkout.Checkout;
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.flow.Flow;

public final class InternalLoyaltyFeature_Companion_ProvidesCheckoutCompletedEventFactory implements Factory<Flow<Checkout>> {
  private final Provider<CheckoutRepositoryInterface> checkoutRepositoryInterfaceProvider;

   public InternalLoyaltyFeature_Companion_ProvidesCheckoutCompletedEventFactory(
       Provider<CheckoutRepositoryInterface> checkoutRepositoryInterfaceProvider) {
      // Only keeps the provider; the repository is not fetched until get.
      this.checkoutRepositoryInterfaceProvider = checkoutRepositoryInterfaceProvider;
   }

   @Override
   public Flow<Checkout> get() {
    // Fetches the checkout repository on each call, so each result is a separate flow.
    return providesCheckoutCompletedEvent(checkoutRepositoryInterfaceProvider.get());
   }

   public static InternalLoyaltyFeature_Companion_ProvidesCheckoutCompletedEventFactory create(
       Provider<CheckoutRepositoryInterface> checkoutRepositoryInterfaceProvider) {
    return new InternalLoyaltyFeature_Companion_ProvidesCheckoutCompletedEventFactory(checkoutRepositoryInterfaceProvider);
   }

   /**
    * A null flow from the companion throws NullPointerException rather than reaching the loyalty
    * repository.
    */
   public static Flow<Checkout> providesCheckoutCompletedEvent(
       CheckoutRepositoryInterface checkoutRepositoryInterface) {
    return Preconditions.checkNotNullFromProvides(InternalLoyaltyFeature.Companion.providesCheckoutCompletedEvent(checkoutRepositoryInterface));
   }
}
