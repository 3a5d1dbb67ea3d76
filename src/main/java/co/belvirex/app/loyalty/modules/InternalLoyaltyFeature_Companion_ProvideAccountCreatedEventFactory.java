/*
 * Supplies the flow of account-created events by pulling a user repository and the loyalty
 * coroutine scope from their providers and passing both to the companion's
 * provideAccountCreatedEvent. The graph wraps this factory in DoubleCheck, so its get runs once
 * per component.
 */
package co.belvirex.app.loyalty.modules;

import co.belvirex.commondomain.interfaces.UserRepositoryInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

public final class InternalLoyaltyFeature_Companion_ProvideAccountCreatedEventFactory implements Factory<Flow<Unit>> {
  private final Provider<UserRepositoryInterface> userRepositoryInterfaceProvider;

   private final Provider<LoyaltyCoroutineScope> loyaltyCoroutineScopeProvider;

   /**
    * Only stores the providers; nothing is resolved until get.
    */
   public InternalLoyaltyFeature_Companion_ProvideAccountCreatedEventFactory(
       Provider<UserRepositoryInterface> userRepositoryInterfaceProvider,
       Provider<LoyaltyCoroutineScope> loyaltyCoroutineScopeProvider) {
      this.userRepositoryInterfaceProvider = userRepositoryInterfaceProvider;
      this.loyaltyCoroutineScopeProvider = loyaltyCoroutineScopeProvider;
   }

   @Override
   public Flow<Unit> get() {
    // Resolves both dependencies on every call; nothing is cached at this level.
    return provideAccountCreatedEvent(userRepositoryInterfaceProvider.get(), loyaltyCoroutineScopeProvider.get());
   }

   public static InternalLoyaltyFeature_Companion_ProvideAccountCreatedEventFactory create(
       Provider<UserRepositoryInterface> userRepositoryInterfaceProvider,
       Provider<LoyaltyCoroutineScope> loyaltyCoroutineScopeProvider) {
    return new InternalLoyaltyFeature_Companion_ProvideAccountCreatedEventFactory(userRepositoryInterfaceProvider, loyaltyCoroutineScopeProvider);
   }

   /**
    * Static path usable without a factory instance; a null result from the companion method throws
    * NullPointerException and never enters the graph.
    */
   public static Flow<Unit> provideAccountCreatedEvent(
       UserRepositoryInterface userRepositoryInterface,
       LoyaltyCoroutineScope loyaltyCoroutineScope) {
    return Preconditions.checkNotNullFromProvides(InternalLoyaltyFeature.Companion.provideAccountCreatedEvent(userRepositoryInterface, loyaltyCoroutineScope));
   }
}
