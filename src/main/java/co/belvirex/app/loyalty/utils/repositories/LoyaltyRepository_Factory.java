/*
 * Assembles a LoyaltyRepository from sixteen collaborators: cart, checkout and two user
 * repositories, a loyalty integration and data source, Gson, preferences, a dispatcher, a logger,
 * and six flows carrying account-created and logged-out events, the identified-user state, cart
 * items, checkout loading state and completed checkouts. Each collaborator is held as a provider
 * and read when get() runs. Fifteen of them are resolved eagerly there, and Gson alone is passed
 * as a Lazy. The constructor, create and newInstance all take the arguments in one fixed order
 * that must match the LoyaltyRepository constructor.
 */
package co.belvirex.app.loyalty.utils.repositories;

import co.belvirex.app.loyalty.utils.datasources.LoyaltyDataSourceInterface;
import co.belvirex.app.models.cart.CartItem;
import co.belvirex.app.models.checkout.Checkout;
import co.belvirex.app.models.settings.integrations.loyalty.BaseLoyaltyIntegration;
import co.belvirex.app.utils.helpers.PreferencesHelperInterface;
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface;
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface;
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepositoryInterface;
import co.belvirex.app.utils.sealeds.CheckoutLoadingState;
import co.belvirex.commondomain.interfaces.UserRepositoryInterface;
import co.belvirex.utilities.LogHelperInterface;

import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class LoyaltyRepository_Factory implements Factory<LoyaltyRepository> {
  private final Provider<CartRepositoryInterface> cartRepositoryProvider;

  private final Provider<CheckoutRepositoryInterface> checkoutRepositoryProvider;

  private final Provider<BaseLoyaltyIntegration> loyaltyIntegrationProvider;

  private final Provider<LoyaltyDataSourceInterface> dataSourceProvider;

  // Kept as a provider and wrapped in DoubleCheck.lazy inside get(), so Gson is not requested
  // until the repository first calls get() on its Lazy, and then only once for that repository.
  private final Provider<Gson> gsonProvider;

  private final Provider<BelvirexUserRepositoryInterface> belvirexUserRepoProvider;

  private final Provider<UserRepositoryInterface> userRepoProvider;

  private final Provider<PreferencesHelperInterface> preferencesHelperProvider;

  // A plain CoroutineDispatcher, unlike the CoroutineContext that LoyaltyCoroutineScope_Factory
  // takes, so the two bindings are separate.
  private final Provider<CoroutineDispatcher> ioDispatchProvider;

  // Both event flows have the type Flow<Unit>, so the two providers are told apart only by their
  // position in the parameter lists; swapping their order would still compile and would exchange
  // account-created and logged-out events.
  private final Provider<Flow<Unit>> accountCreatedEventProvider;

  private final Provider<Flow<Unit>> loggedOutEventProvider;

  private final Provider<Flow<Boolean>> isUserIdentifiedProvider;

  // The same type is produced by InternalLoyaltyFeature_Companion_ProvidesProductsFLowFactory,
  // which builds it from the cart repository and the loyalty coroutine scope.
  private final Provider<Flow<List<CartItem>>> productsProvider;

  private final Provider<Flow<CheckoutLoadingState>> checkoutStateProvider;

  private final Provider<Flow<Checkout>> checkoutCompletedEventProvider;

  private final Provider<LogHelperInterface> loggerProvider;

  // The parameter order here is the order used in get() and newInstance. Adding a dependency means
  // updating all three lists and the LoyaltyRepository constructor together.
  public LoyaltyRepository_Factory(Provider<CartRepositoryInterface> cartRepositoryProvider,
      Provider<CheckoutRepositoryInterface> checkoutRepositoryProvider,
      Provider<BaseLoyaltyIntegration> loyaltyIntegrationProvider,
      Provider<LoyaltyDataSourceInterface> dataSourceProvider, Provider<Gson> gsonProvider,
      Provider<BelvirexUserRepositoryInterface> belvirexUserRepoProvider,
      Provider<UserRepositoryInterface> userRepoProvider,
      Provider<PreferencesHelperInterface> preferencesHelperProvider,
      Provider<CoroutineDispatcher> ioDispatchProvider,
      Provider<Flow<Unit>> accountCreatedEventProvider,
      Provider<Flow<Unit>> loggedOutEventProvider,
      Provider<Flow<Boolean>> isUserIdentifiedProvider,
      Provider<Flow<List<CartItem>>> productsProvider,
      Provider<Flow<CheckoutLoadingState>> checkoutStateProvider,
      Provider<Flow<Checkout>> checkoutCompletedEventProvider,
      Provider<LogHelperInterface> loggerProvider) {
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.checkoutRepositoryProvider = checkoutRepositoryProvider;
    this.loyaltyIntegrationProvider = loyaltyIntegrationProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.gsonProvider = gsonProvider;
    this.belvirexUserRepoProvider = belvirexUserRepoProvider;
    this.userRepoProvider = userRepoProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.ioDispatchProvider = ioDispatchProvider;
    this.accountCreatedEventProvider = accountCreatedEventProvider;
    this.loggedOutEventProvider = loggedOutEventProvider;
    this.isUserIdentifiedProvider = isUserIdentifiedProvider;
    this.productsProvider = productsProvider;
    this.checkoutStateProvider = checkoutStateProvider;
    this.checkoutCompletedEventProvider = checkoutCompletedEventProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public LoyaltyRepository get() {
    // Fifteen providers are resolved immediately and in declaration order, so each get() gets
    // fresh repositories and flows if their bindings are unscoped. Gson is instead wrapped by
    // DoubleCheck.lazy, which defers the first provider call and caches its result for this
    // repository instance.
    return newInstance(cartRepositoryProvider.get(), checkoutRepositoryProvider.get(), loyaltyIntegrationProvider.get(), dataSourceProvider.get(), DoubleCheck.lazy(gsonProvider), belvirexUserRepoProvider.get(), userRepoProvider.get(), preferencesHelperProvider.get(), ioDispatchProvider.get(), accountCreatedEventProvider.get(), loggedOutEventProvider.get(), isUserIdentifiedProvider.get(), productsProvider.get(), checkoutStateProvider.get(), checkoutCompletedEventProvider.get(), loggerProvider.get());
  }

  // Forwards the sixteen providers to the constructor without resolving any of them, so no
  // dependency is created until get() runs.
  public static LoyaltyRepository_Factory create(
      Provider<CartRepositoryInterface> cartRepositoryProvider,
      Provider<CheckoutRepositoryInterface> checkoutRepositoryProvider,
      Provider<BaseLoyaltyIntegration> loyaltyIntegrationProvider,
      Provider<LoyaltyDataSourceInterface> dataSourceProvider, Provider<Gson> gsonProvider,
      Provider<BelvirexUserRepositoryInterface> belvirexUserRepoProvider,
      Provider<UserRepositoryInterface> userRepoProvider,
      Provider<PreferencesHelperInterface> preferencesHelperProvider,
      Provider<CoroutineDispatcher> ioDispatchProvider,
      Provider<Flow<Unit>> accountCreatedEventProvider,
      Provider<Flow<Unit>> loggedOutEventProvider,
      Provider<Flow<Boolean>> isUserIdentifiedProvider,
      Provider<Flow<List<CartItem>>> productsProvider,
      Provider<Flow<CheckoutLoadingState>> checkoutStateProvider,
      Provider<Flow<Checkout>> checkoutCompletedEventProvider,
      Provider<LogHelperInterface> loggerProvider) {
    return new LoyaltyRepository_Factory(cartRepositoryProvider, checkoutRepositoryProvider, loyaltyIntegrationProvider, dataSourceProvider, gsonProvider, belvirexUserRepoProvider, userRepoProvider, preferencesHelperProvider, ioDispatchProvider, accountCreatedEventProvider, loggedOutEventProvider, isUserIdentifiedProvider, productsProvider, checkoutStateProvider, checkoutCompletedEventProvider, loggerProvider);
  }

  // Builds the repository from objects that are already resolved, bypassing providers; the Gson
  // argument must already be a Lazy, so such callers wrap it themselves.
  public static LoyaltyRepository newInstance(CartRepositoryInterface cartRepository,
      CheckoutRepositoryInterface checkoutRepository, BaseLoyaltyIntegration loyaltyIntegration,
      LoyaltyDataSourceInterface dataSource, Lazy<Gson> gson,
      BelvirexUserRepositoryInterface belvirexUserRepo, UserRepositoryInterface userRepo,
      PreferencesHelperInterface preferencesHelper, CoroutineDispatcher ioDispatch,
      Flow<Unit> accountCreatedEvent, Flow<Unit> loggedOutEvent, Flow<Boolean> isUserIdentified,
      Flow<List<CartItem>> products, Flow<CheckoutLoadingState> checkoutState,
      Flow<Checkout> checkoutCompletedEvent, LogHelperInterface logger) {
    return new LoyaltyRepository(cartRepository, checkoutRepository, loyaltyIntegration, dataSource, gson, belvirexUserRepo, userRepo, preferencesHelper, ioDispatch, accountCreatedEvent, loggedOutEvent, isUserIdentified, products, checkoutState, checkoutCompletedEvent, logger);
  }
}
