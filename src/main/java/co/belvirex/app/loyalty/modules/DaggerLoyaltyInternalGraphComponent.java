/*
 * Builds the loyalty feature's object graph on top of a RepositoryComponent, which supplies the
 * cart and checkout repositories. The builder requires that component. The implementation's
 * initialize then wires each provider in dependency order, and DoubleCheck caches the coroutine
 * scope, the user and cart flows and the loyalty repository so each exists once per component. The
 * loyalty repository feeds both view models, which sit in a class-keyed map behind a
 * ViewModelFactory. That factory and the repository go into the LoyaltyFeatureImpl factory, which
 * inject hands to a LoyaltyFeatureImpl.EntryPoint.
 */
package co.belvirex.app.loyalty.modules;

import androidx.lifecycle.ViewModel;

import co.belvirex.app.di.app.CoroutineModule_Companion_IoCoroutineContextFactory;
import co.belvirex.app.di.app.CoroutineModule_Companion_IoCoroutineDispatcherFactory;
import co.belvirex.app.di.app.IntegrationModule_Companion_ProvidesIntegrationHelperFactory;
import co.belvirex.app.di.app.LoggingModule_Companion_ProvidesLogHelperFactory;
import co.belvirex.app.di.app.PersistenceModule_Companion_ProvidesPreferencesHelperFactory;
import co.belvirex.app.di.app.RepositoryComponent;
import co.belvirex.app.di.app.ResourcesModule_Companion_ProvidesResourceRepositoryFactory;
import co.belvirex.app.di.app.SerializationModule_Companion_ProvidesGsonFactory;
import co.belvirex.app.di.app.UserModule_Companion_ProvidesBelvirexUserRepositoryFactory;
import co.belvirex.app.di.app.UserModule_Companion_ProvidesUserRepositoryFactory;
import co.belvirex.app.di.app.ViewModelFactory;
import co.belvirex.app.di.app.ViewModelFactory_Factory;
import co.belvirex.app.loyalty.modules.myrewards.MyRewardsViewModel;
import co.belvirex.app.loyalty.modules.myrewards.MyRewardsViewModel_Factory;
import co.belvirex.app.loyalty.modules.myrewardsdialog.MyRewardsDialogViewModel;
import co.belvirex.app.loyalty.modules.myrewardsdialog.MyRewardsDialogViewModel_Factory;
import co.belvirex.app.loyalty.utils.datasources.LoyaltyDataSourceInterface;
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepository;
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepository_Factory;
import co.belvirex.app.models.cart.CartItem;
import co.belvirex.app.models.checkout.Checkout;
import co.belvirex.app.models.settings.integrations.loyalty.BaseLoyaltyIntegration;
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface;
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface;
import co.belvirex.app.utils.sealeds.CheckoutLoadingState;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

/**
 * Serves only as a holder for the static builder entry point; the private constructor keeps it
 * from being instantiated.
 */
public final class DaggerLoyaltyInternalGraphComponent {
   private DaggerLoyaltyInternalGraphComponent() {
   }


   /**
    * Callers must set a RepositoryComponent on the returned builder before calling build, or build
    * throws.
    */
   public static LoyaltyInternalGraphComponent.Builder builder() {
      return new Builder();
   }

   
   /**
    * Holds the one required dependency until build; setting it twice keeps the last value.
    */
   private static final class Builder implements LoyaltyInternalGraphComponent.Builder {
      private RepositoryComponent repositoryComponent;
      
      @Override
      public Builder repositoryComponent(RepositoryComponent component) {
         // Rejects null at once with NullPointerException, so a missing component surfaces here
         // and not later during injection.
         this.repositoryComponent = Preconditions.checkNotNull(component);
         return this;
      }
      
      @Override
      public LoyaltyInternalGraphComponent build() {
            // Throws IllegalStateException naming RepositoryComponent when repositoryComponent was
            // never set.
            Preconditions.checkBuilderRequirement(repositoryComponent, RepositoryComponent.class);
         return new LoyaltyInternalGraphComponentImpl(repositoryComponent);
      }
   }
   
   /**
    * Each instance owns its own set of cached providers, so two built components never share a
    * loyalty repository or coroutine scope.
    */
   private static final class LoyaltyInternalGraphComponentImpl implements LoyaltyInternalGraphComponent {
      private final LoyaltyInternalGraphComponentImpl loyaltyInternalGraphComponentImpl = this;
      
      private Provider<CartRepositoryInterface> getCartRepositoryProvider;
      
      private Provider<CheckoutRepositoryInterface> getCheckoutRepositoryProvider;
      
      private Provider<LoyaltyRepository> loyaltyRepositoryProvider;
      
      private Provider<MyRewardsViewModel> myRewardsViewModelProvider;
      
      private Provider<MyRewardsDialogViewModel> myRewardsDialogViewModelProvider;
      
      /**
       * Maps each ViewModel class to the provider that creates it; initialize fills it with
       * exactly two entries.
       */
      private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;
      
      private Provider<ViewModelFactory> viewModelFactoryProvider;
      
      private Provider<BaseLoyaltyIntegration> providesLoyaltyIntegrationProvider;
      
      private Provider<LoyaltyDataSourceInterface> providesLoyaltyDataSourceProvider;
      
      private Provider<LoyaltyCoroutineScope> loyaltyCoroutineScopeProvider;
      
      private Provider<Flow<Unit>> provideAccountCreatedEventProvider;
      
      private Provider<Flow<Unit>> provideLoggedOutEventProvider;
      
      private Provider<Flow<Boolean>> provideIsUserIdentifiedProvider;
      
      private Provider<Flow<List<CartItem>>> providesProductsFLowProvider;
      
      private Provider<Flow<CheckoutLoadingState>> providesCheckoutStateFlowProvider;
      
      private Provider<Flow<Checkout>> providesCheckoutCompletedEventProvider;
      
      /**
       * Kept as the concrete factory type because
       * LoyaltyFeatureImpl_LoyaltyFeatureImplFactory_Impl.create takes it in that form.
       */
      private LoyaltyFeatureImpl_Factory loyaltyFeatureImplProvider;
      
      private Provider<LoyaltyFeatureImpl.LoyaltyFeatureImplFactory> loyaltyFeatureImplFactoryProvider;
      
      private LoyaltyInternalGraphComponentImpl(RepositoryComponent repositoryComponentParam) {
        initialize(repositoryComponentParam);
      
      }



      /**
       * Order matters here: each create call captures the provider fields as they are at that
       * moment. A provider must therefore be assigned before any line that passes it on, or the
       * dependent would hold null. The raw Provider casts only bridge generic types and change no
       * behavior.
       */
      @SuppressWarnings("unchecked")
      private void initialize(final RepositoryComponent repositoryComponentParam) {
          this.getCartRepositoryProvider = new GetCartRepositoryProvider(repositoryComponentParam);
          this.getCheckoutRepositoryProvider = new GetCheckoutRepositoryProvider(repositoryComponentParam);
          // Not cached, so every get on this provider, and on the data source provider built from
          // it, calls providesLoyaltyIntegration anew.
          this.providesLoyaltyIntegrationProvider = InternalLoyaltyFeature_Companion_ProvidesLoyaltyIntegrationFactory.create(IntegrationModule_Companion_ProvidesIntegrationHelperFactory.create());
          this.providesLoyaltyDataSourceProvider = InternalLoyaltyFeature_Companion_ProvidesLoyaltyDataSourceFactory.create(providesLoyaltyIntegrationProvider);
          // DoubleCheck keeps the first scope it creates and returns that one from then on, so the
          // four flows below share one LoyaltyCoroutineScope.
          this.loyaltyCoroutineScopeProvider = DoubleCheck.provider(LoyaltyCoroutineScope_Factory.create(CoroutineModule_Companion_IoCoroutineContextFactory.create()));
          // A fresh user repository factory is made for each dependent here; what it returns on
          // each get is up to that factory.
          this.provideAccountCreatedEventProvider = DoubleCheck.provider(InternalLoyaltyFeature_Companion_ProvideAccountCreatedEventFactory.create(UserModule_Companion_ProvidesUserRepositoryFactory.create(), loyaltyCoroutineScopeProvider));
          this.provideLoggedOutEventProvider = DoubleCheck.provider(InternalLoyaltyFeature_Companion_ProvideLoggedOutEventFactory.create(UserModule_Companion_ProvidesUserRepositoryFactory.create(), loyaltyCoroutineScopeProvider));
          this.provideIsUserIdentifiedProvider = DoubleCheck.provider(InternalLoyaltyFeature_Companion_ProvideIsUserIdentifiedFactory.create(UserModule_Companion_ProvidesBelvirexUserRepositoryFactory.create(), loyaltyCoroutineScopeProvider));
          this.providesProductsFLowProvider = DoubleCheck.provider(InternalLoyaltyFeature_Companion_ProvidesProductsFLowFactory.create(getCartRepositoryProvider, loyaltyCoroutineScopeProvider));
          // The two checkout flows are not wrapped in DoubleCheck, so each get asks the checkout
          // repository provider again and builds a new flow.
          this.providesCheckoutStateFlowProvider = InternalLoyaltyFeature_Companion_ProvidesCheckoutStateFlowFactory.create(getCheckoutRepositoryProvider);
          this.providesCheckoutCompletedEventProvider = InternalLoyaltyFeature_Companion_ProvidesCheckoutCompletedEventFactory.create(getCheckoutRepositoryProvider);
            // Cached, so MyRewardsViewModel, MyRewardsDialogViewModel and LoyaltyFeatureImpl all
            // receive the same LoyaltyRepository instance from this component.
            this.loyaltyRepositoryProvider = DoubleCheck.provider(LoyaltyRepository_Factory.create(getCartRepositoryProvider, getCheckoutRepositoryProvider, providesLoyaltyIntegrationProvider, providesLoyaltyDataSourceProvider, SerializationModule_Companion_ProvidesGsonFactory.create(), UserModule_Companion_ProvidesBelvirexUserRepositoryFactory.create(), UserModule_Companion_ProvidesUserRepositoryFactory.create(), PersistenceModule_Companion_ProvidesPreferencesHelperFactory.create(), CoroutineModule_Companion_IoCoroutineDispatcherFactory.create(), provideAccountCreatedEventProvider, provideLoggedOutEventProvider, provideIsUserIdentifiedProvider, providesProductsFLowProvider, providesCheckoutStateFlowProvider, providesCheckoutCompletedEventProvider, LoggingModule_Companion_ProvidesLogHelperFactory.create()));
          // View model providers stay uncached; each get builds a new view model around the shared
          // repository.
          this.myRewardsViewModelProvider = MyRewardsViewModel_Factory.create((Provider) loyaltyRepositoryProvider, UserModule_Companion_ProvidesUserRepositoryFactory.create());
          this.myRewardsDialogViewModelProvider = MyRewardsDialogViewModel_Factory.create((Provider) loyaltyRepositoryProvider, ResourcesModule_Companion_ProvidesResourceRepositoryFactory.create());
          // builder(2) presizes the map for its two entries, keyed by the view model classes that
          // ViewModelFactory will be asked for.
          this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(MyRewardsViewModel.class, (Provider) myRewardsViewModelProvider).put(MyRewardsDialogViewModel.class, (Provider) myRewardsDialogViewModelProvider).build();
          this.viewModelFactoryProvider = ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider);
          this.loyaltyFeatureImplProvider = LoyaltyFeatureImpl_Factory.create((Provider) loyaltyRepositoryProvider, (Provider) viewModelFactoryProvider);
          // The entry point receives this factory through inject.
          this.loyaltyFeatureImplFactoryProvider = LoyaltyFeatureImpl_LoyaltyFeatureImplFactory_Impl.create(loyaltyFeatureImplProvider);
      }
      
      /**
       * Fills the entry point's factory field, so call it before the entry point uses that field.
       */
      @Override
      public void inject(LoyaltyFeatureImpl.EntryPoint app) {
            injectEntryPoint(app);
      }
      
      private LoyaltyFeatureImpl.EntryPoint injectEntryPoint(LoyaltyFeatureImpl.EntryPoint instance) {
            // Calls get on a provider that DoubleCheck does not wrap, so each injected entry point
            // receives the result of a fresh get.
            LoyaltyFeatureImpl_EntryPoint_MembersInjector.injectLoyaltyFeatureImplFactory(instance, loyaltyFeatureImplFactoryProvider.get());
          return instance;
      }
      
      /**
       * Adapts RepositoryComponent's cart repository getter to a Provider so it can be passed like
       * any other dependency.
       */
      private static final class GetCartRepositoryProvider implements Provider<CartRepositoryInterface> {
        private final RepositoryComponent repositoryComponent;
      
        GetCartRepositoryProvider(RepositoryComponent repositoryComponent) {
          this.repositoryComponent = repositoryComponent;
        }
      
        @Override
        public CartRepositoryInterface get() {
              // Calls the component on every get and throws NullPointerException if it returns
              // null.
              return Preconditions.checkNotNullFromComponent(repositoryComponent.getCartRepository());
        }
      }
      private static final class GetCheckoutRepositoryProvider implements Provider<CheckoutRepositoryInterface> {
        private final RepositoryComponent repositoryComponent;
      
        GetCheckoutRepositoryProvider(RepositoryComponent repositoryComponent) {
          this.repositoryComponent = repositoryComponent;
        }
      
        @Override
        public CheckoutRepositoryInterface get() {
              // Works like the cart adapter: it asks the component on each get and rejects a null
              // result.
              return Preconditions.checkNotNullFromComponent(repositoryComponent.getCheckoutRepository());
        }
      }
   }
}
