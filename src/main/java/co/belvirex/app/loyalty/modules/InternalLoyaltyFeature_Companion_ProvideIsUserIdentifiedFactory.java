/*
 * Supplies a Boolean flow of whether the user is identified, built by the companion's
 * provideIsUserIdentified from the BelvirexUserRepositoryInterface and the loyalty coroutine
 * scope. The graph caches this factory with DoubleCheck, so both dependencies are resolved once
 * per component.
 */
package co.belvirex.app.loyalty.modules;

import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepositoryInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.flow.Flow;

public final class InternalLoyaltyFeature_Companion_ProvideIsUserIdentifiedFactory implements Factory<Flow<Boolean>> {
  private final Provider<BelvirexUserRepositoryInterface> belvirexUserRepositoryProvider;

   private final Provider<LoyaltyCoroutineScope> loyaltyCoroutineScopeProvider;

   /**
    * Only stores the providers; resolution waits until get.
    */
   public InternalLoyaltyFeature_Companion_ProvideIsUserIdentifiedFactory(
       Provider<BelvirexUserRepositoryInterface> belvirexUserRepositoryProvider,
       Provider<LoyaltyCoroutineScope> loyaltyCoroutineScopeProvider) {
      this.belvirexUserRepositoryProvider = belvirexUserRepositoryProvider;
      this.loyaltyCoroutineScopeProvider = loyaltyCoroutineScopeProvider;
   }

   @Override
   public Flow<Boolean> get() {
    // Pulls a fresh repository and scope from their providers on each call; caching happens only
    // in a wrapper.
    return provideIsUserIdentified(belvirexUserRepositoryProvider.get(), loyaltyCoroutineScopeProvider.get());
   }

   public static InternalLoyaltyFeature_Companion_ProvideIsUserIdentifiedFactory create(
       Provider<BelvirexUserRepositoryInterface> belvirexUserRepositoryProvider,
       Provider<LoyaltyCoroutineScope> loyaltyCoroutineScopeProvider) {
    return new InternalLoyaltyFeature_Companion_ProvideIsUserIdentifiedFactory(belvirexUserRepositoryProvider, loyaltyCoroutineScopeProvider);
   }

   /**
    * Static path that callers can use without a factory; a null flow from the companion throws
    * NullPointerException here.
    */
   public static Flow<Boolean> provideIsUserIdentified(
       BelvirexUserRepositoryInterface belvirexUserRepository,
       LoyaltyCoroutineScope loyaltyCoroutineScope) {
    return Preconditions.checkNotNullFromProvides(InternalLoyaltyFeature.Companion.provideIsUserIdentified(belvirexUserRepository, loyaltyCoroutineScope));
   }
}
