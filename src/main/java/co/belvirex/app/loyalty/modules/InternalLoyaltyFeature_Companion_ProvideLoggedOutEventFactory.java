/*
 * Supplies the flow of logged-out events by passing a user repository and the loyalty coroutine
 * scope to the companion's provideLoggedOutEvent. It mirrors the account-created factory, and the
 * graph caches its result per component with DoubleCheck.
 */
package co.belvirex.app.loyalty.modules;

import co.belvirex.commondomain.interfaces.UserRepositoryInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

public final class InternalLoyaltyFeature_Companion_ProvideLoggedOutEventFactory implements Factory<Flow<Unit>> {
  private final Provider<UserRepositoryInterface> userRepositoryInterfaceProvider;

   private final Provider<LoyaltyCoroutineScope> loyaltyCoroutineScopeProvider;

   /**
    * Only stores the providers; nothing is resolved until get.
    */
   public InternalLoyaltyFeature_Companion_ProvideLoggedOutEventFactory(
       Provider<UserRepositoryInterface> userRepositoryInterfaceProvider,
       Provider<LoyaltyCoroutineScope> loyaltyCoroutineScopeProvider) {
      this.userRepositoryInterfaceProvider = userRepositoryInterfaceProvider;
      this.loyaltyCoroutineScopeProvider = loyaltyCoroutineScopeProvider;
   }

   @Override
   public Flow<Unit> get() {
    // Resolves both providers again on each call; nothing is cached at this level.
    return provideLoggedOutEvent(userRepositoryInterfaceProvider.get(), loyaltyCoroutineScopeProvider.get());
   }

   public static InternalLoyaltyFeature_Companion_ProvideLoggedOutEventFactory create(
       Provider<UserRepositoryInterface> userRepositoryInterfaceProvider,
       Provider<LoyaltyCoroutineScope> loyaltyCoroutineScopeProvider) {
    return new InternalLoyaltyFeature_Companion_ProvideLoggedOutEventFactory(userRepositoryInterfaceProvider, loyaltyCoroutineScopeProvider);
   }

   /**
    * Static path usable without an instance; a null result from the companion throws
    * NullPointerException instead of being returned.
    */
   public static Flow<Unit> provideLoggedOutEvent(UserRepositoryInterface userRepositoryInterface,
       LoyaltyCoroutineScope loyaltyCoroutineScope) {
    return Preconditions.checkNotNullFromProvides(InternalLoyaltyFeature.Companion.provideLoggedOutEvent(userRepositoryInterface, loyaltyCoroutineScope));
   }
}
