/*
 * Supplies the flow of cart items for the loyalty graph. get() pulls a cart repository and a
 * loyalty coroutine scope from their providers on every call and hands both to the companion's
 * providesProductsFLow, so each call builds a new flow. The static providesProductsFLow can also
 * be called directly with objects the caller already holds.
 */
package co.belvirex.app.loyalty.modules;

import co.belvirex.app.models.cart.CartItem;
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class InternalLoyaltyFeature_Companion_ProvidesProductsFLowFactory implements Factory<Flow<List<CartItem>>> {
  private final Provider<CartRepositoryInterface> cartRepositoryProvider;

  private final Provider<LoyaltyCoroutineScope> loyaltyCoroutineScopeProvider;

  public InternalLoyaltyFeature_Companion_ProvidesProductsFLowFactory(
      Provider<CartRepositoryInterface> cartRepositoryProvider,
      Provider<LoyaltyCoroutineScope> loyaltyCoroutineScopeProvider) {
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.loyaltyCoroutineScopeProvider = loyaltyCoroutineScopeProvider;
  }

  @Override
  public  Flow<List<CartItem>> get() {
    return providesProductsFLow(cartRepositoryProvider.get(), loyaltyCoroutineScopeProvider.get());
  }

  public static InternalLoyaltyFeature_Companion_ProvidesProductsFLowFactory create(
      Provider<CartRepositoryInterface> cartRepositoryProvider,
      Provider<LoyaltyCoroutineScope> loyaltyCoroutineScopeProvider) {
    return new InternalLoyaltyFeature_Companion_ProvidesProductsFLowFactory(cartRepositoryProvider, loyaltyCoroutineScopeProvider);
  }

  public static  Flow<List<CartItem>> providesProductsFLow(CartRepositoryInterface cartRepository,
      LoyaltyCoroutineScope loyaltyCoroutineScope) {
    // checkNotNullFromProvides throws a NullPointerException when the companion method returns
    // null, so a null flow fails at injection time rather than later, when something collects it.
    return Preconditions.checkNotNullFromProvides(InternalLoyaltyFeature.Companion.providesProductsFLow(cartRepository, loyaltyCoroutineScope));
  }
}
