/*
 * Wires the hybrid pages object graph on top of a RepositoryComponent, which must be passed to the
 * builder before build. initialize chains the providers bottom-up. Repository lookups feed the
 * cart use cases, and those use cases plus module factories feed HybridPageViewModel. The
 * view-model map then feeds ViewModelFactory, which feeds the HybridPagesFeatureImpl assisted
 * factory. The two inject methods are the outlets: an EntryPoint receives the assisted factory,
 * and a HybridPageFragment receives a new ViewModelFactory. None of the providers assigned here is
 * memoized, so repeated get calls go back to the underlying factories each time.
 */
package co.belvirex.hybridpages.di;

import androidx.lifecycle.ViewModel;

import co.belvirex.app.di.app.AnalyticsModule_Companion_ProvidesAnalyticsHelperFactory;
import co.belvirex.app.di.app.LoggingModule_Companion_ProvidesLogHelperFactory;
import co.belvirex.app.di.app.RepositoryComponent;
import co.belvirex.app.di.app.ResourcesModule_Companion_ProvidesResourceRepositoryFactory;
import co.belvirex.app.di.app.ShopifyModule_Companion_ProvidesProductsDataSourceFactory;
import co.belvirex.app.di.app.ShopifyModule_Companion_ProvidesShopifyStoreRepositoryFactory;
import co.belvirex.app.di.app.ShopifyModule_Companion_ProvidesShopifyVariantsDataSourceFactory;
import co.belvirex.app.di.app.BelvirexModule_Companion_ProvidesBelvirexConfigurationFactory;
import co.belvirex.app.di.app.UserModule_Companion_ProvidesUserRepositoryFactory;
import co.belvirex.app.di.app.ViewModelFactory;
import co.belvirex.app.di.app.ViewModelFactory_Factory;
import co.belvirex.app.utils.helpers.CustomBlockCartItemsHelper;
import co.belvirex.app.utils.helpers.CustomBlockCartItemsHelper_Factory;
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface;
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface;
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepositoryInterface;
import co.belvirex.app.utils.usecases.cart.AddItemsToCartUseCase;
import co.belvirex.app.utils.usecases.cart.AddItemsToCartUseCase_Factory;
import co.belvirex.app.utils.usecases.customblock.AddToCartFromCustomBlockUseCase;
import co.belvirex.app.utils.usecases.customblock.AddToCartFromCustomBlockUseCase_Factory;
import co.belvirex.app.utils.usecases.customblock.RemoveCustomBlockCartItemsUseCase;
import co.belvirex.app.utils.usecases.customblock.RemoveCustomBlockCartItemsUseCase_Factory;
import co.belvirex.commondomain.usecases.UrlFieldSubstitutionUseCase;
import co.belvirex.commondomain.usecases.UrlFieldSubstitutionUseCase_Factory;
import co.belvirex.commonservicesapi.repositories.PagesRepositoryInterface;
import co.belvirex.hybridpages.ui.HybridPageFragment;
import co.belvirex.hybridpages.ui.HybridPageFragment_MembersInjector;
import co.belvirex.hybridpages.ui.HybridPageViewModel;
import co.belvirex.hybridpages.ui.HybridPageViewModel_Factory;

import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerHybridPagesInternalGraphComponent {
  private DaggerHybridPagesInternalGraphComponent() {
  }

  public static HybridPagesInternalGraphComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements HybridPagesInternalGraphComponent.Builder {
    private RepositoryComponent repositoryComponent;

    @Override
    public Builder repositoryComponent(RepositoryComponent repositoryComponent) {
      // checkNotNull rejects null at the setter, so build only has to verify that the field was
      // set at all.
      this.repositoryComponent = Preconditions.checkNotNull(repositoryComponent);
      return this;
    }

    @Override
    public HybridPagesInternalGraphComponent build() {
      // Throws IllegalStateException if repositoryComponent(...) was never called on this builder.
      Preconditions.checkBuilderRequirement(repositoryComponent, RepositoryComponent.class);
      return new HybridPagesInternalGraphComponentImpl(repositoryComponent);
    }
  }

  private static final class HybridPagesInternalGraphComponentImpl implements HybridPagesInternalGraphComponent {
    private final HybridPagesInternalGraphComponentImpl hybridPagesInternalGraphComponentImpl = this;

    private Provider<PagesRepositoryInterface> getPagesRepositoryProvider;

    private Provider<CheckoutRepositoryInterface> getCheckoutRepositoryProvider;

    private Provider<CartRepositoryInterface> getCartRepositoryProvider;

    private Provider<AddItemsToCartUseCase> addItemsToCartUseCaseProvider;

    private Provider<SubscriptionProductsRepositoryInterface> getSubscriptionProductsRepositoryProvider;

    private Provider<CustomBlockCartItemsHelper> customBlockCartItemsHelperProvider;

    private Provider<AddToCartFromCustomBlockUseCase> addToCartFromCustomBlockUseCaseProvider;

    private Provider<RemoveCustomBlockCartItemsUseCase> removeCustomBlockCartItemsUseCaseProvider;

    private Provider<UrlFieldSubstitutionUseCase> urlFieldSubstitutionUseCaseProvider;

    private Provider<HybridPageViewModel> hybridPageViewModelProvider;

    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Held as the concrete factory rather than a Provider because it needs a Dependencies argument
     * on each call; hybridPagesFeatureImplFactoryProvider wraps it for that purpose.
     */
    private HybridPagesFeatureImpl_Factory hybridPagesFeatureImplProvider;

    private Provider<HybridPagesFeatureImpl.HybridPagesFeatureImplFactory> hybridPagesFeatureImplFactoryProvider;

    private HybridPagesInternalGraphComponentImpl(RepositoryComponent repositoryComponentParam) {
      initialize(repositoryComponentParam);

    }

    @SuppressWarnings("unchecked")
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      // Builds a map with one entry, keyed by HybridPageViewModel.class. The raw Provider cast
      // lets the typed provider sit under the Provider<ViewModel> value type.
      return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(HybridPageViewModel.class, ((Provider) hybridPageViewModelProvider));
    }

    /**
     * Builds a new ViewModelFactory on each call. This path serves fragment injection, while
     * viewModelFactoryProvider serves the feature-impl path; both wrap maps that hold the same
     * hybridPageViewModelProvider.
     */
    private ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }

    /**
     * Assignment order follows the dependencies. Each provider is created after every provider it
     * takes, because a field still null at that point would be captured as null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final RepositoryComponent repositoryComponentParam) {
      // These repository providers query repositoryComponent only when get is called, not while
      // the graph is being initialized.
      this.getPagesRepositoryProvider = new GetPagesRepositoryProvider(repositoryComponentParam);
      this.getCheckoutRepositoryProvider = new GetCheckoutRepositoryProvider(repositoryComponentParam);
      this.getCartRepositoryProvider = new GetCartRepositoryProvider(repositoryComponentParam);
      this.addItemsToCartUseCaseProvider = AddItemsToCartUseCase_Factory.create(getCartRepositoryProvider, getCheckoutRepositoryProvider, AnalyticsModule_Companion_ProvidesAnalyticsHelperFactory.create());
      this.getSubscriptionProductsRepositoryProvider = new GetSubscriptionProductsRepositoryProvider(repositoryComponentParam);
      // Both custom-block use cases below take this same helper provider, so the add path and the
      // remove path build the helper the same way.
      this.customBlockCartItemsHelperProvider = CustomBlockCartItemsHelper_Factory.create(ShopifyModule_Companion_ProvidesShopifyVariantsDataSourceFactory.create(), getSubscriptionProductsRepositoryProvider, LoggingModule_Companion_ProvidesLogHelperFactory.create());
      this.addToCartFromCustomBlockUseCaseProvider = AddToCartFromCustomBlockUseCase_Factory.create(getCheckoutRepositoryProvider, addItemsToCartUseCaseProvider, customBlockCartItemsHelperProvider);
      this.removeCustomBlockCartItemsUseCaseProvider = RemoveCustomBlockCartItemsUseCase_Factory.create(getCartRepositoryProvider, customBlockCartItemsHelperProvider, AnalyticsModule_Companion_ProvidesAnalyticsHelperFactory.create(), getCheckoutRepositoryProvider);
      this.urlFieldSubstitutionUseCaseProvider = UrlFieldSubstitutionUseCase_Factory.create(UserModule_Companion_ProvidesUserRepositoryFactory.create());
      // The arguments are positional and must follow the parameter order of
      // HybridPageViewModel_Factory.create; fourteen providers are passed, two of them through raw
      // Provider casts.
      this.hybridPageViewModelProvider = HybridPageViewModel_Factory.create(getPagesRepositoryProvider, ResourcesModule_Companion_ProvidesResourceRepositoryFactory.create(), AnalyticsModule_Companion_ProvidesAnalyticsHelperFactory.create(), InternalHybridPagesFeature_Companion_ProvidesHybridPageCacheFactory.create(), ShopifyModule_Companion_ProvidesProductsDataSourceFactory.create(), LoggingModule_Companion_ProvidesLogHelperFactory.create(), BelvirexModule_Companion_ProvidesBelvirexConfigurationFactory.create(), (Provider) addToCartFromCustomBlockUseCaseProvider, (Provider) removeCustomBlockCartItemsUseCaseProvider, InternalHybridPagesFeature_Companion_ProvideApplyDiscountUseCaseFactory.create(), InternalHybridPagesFeature_Companion_ProvideRemoveDiscountsUseCaseFactory.create(), UserModule_Companion_ProvidesUserRepositoryFactory.create(), urlFieldSubstitutionUseCaseProvider, ShopifyModule_Companion_ProvidesShopifyStoreRepositoryFactory.create());
      // The capacity of 1 matches the single entry. This map provider backs
      // viewModelFactoryProvider and is separate from the map built directly in
      // mapOfClassOfAndProviderOfViewModel.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(1).put(HybridPageViewModel.class, ((Provider) hybridPageViewModelProvider)).build();
      this.viewModelFactoryProvider = ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider);
      // Combines the view-model factory provider and the page cache provider. The per-call
      // Dependencies value is added later, when create is called on the assisted factory.
      this.hybridPagesFeatureImplProvider = HybridPagesFeatureImpl_Factory.create((Provider) viewModelFactoryProvider, InternalHybridPagesFeature_Companion_ProvidesHybridPageCacheFactory.create());
      // Wraps one adapter instance in an InstanceFactory, so every get returns the same
      // assisted-factory object.
      this.hybridPagesFeatureImplFactoryProvider = HybridPagesFeatureImpl_HybridPagesFeatureImplFactory_Impl.create(hybridPagesFeatureImplProvider);
    }

    @Override
    public void inject(HybridPagesFeatureImpl.EntryPoint entryPoint) {
      injectEntryPoint(entryPoint);
    }

    @Override
    public void inject(HybridPageFragment hybridPageFragment) {
      injectHybridPageFragment(hybridPageFragment);
    }

    private HybridPagesFeatureImpl.EntryPoint injectEntryPoint(HybridPagesFeatureImpl.EntryPoint instance) {
      // hybridPagesFeatureImplFactoryProvider.get() returns the single adapter created in
      // initialize, so every EntryPoint shares it.
      HybridPagesFeatureImpl_EntryPoint_MembersInjector.injectFactory(instance, hybridPagesFeatureImplFactoryProvider.get());
      return instance;
    }

    private HybridPageFragment injectHybridPageFragment(HybridPageFragment instance) {
      // Uses viewModelFactory() rather than viewModelFactoryProvider, so each injected fragment
      // receives its own ViewModelFactory over the one-entry map.
      HybridPageFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    /**
     * Each of the four nested providers reads one repository from the RepositoryComponent at get
     * time. checkNotNullFromComponent throws NullPointerException if that component returns null.
     */
    private static final class GetPagesRepositoryProvider implements Provider<PagesRepositoryInterface> {
      private final RepositoryComponent repositoryComponent;

      GetPagesRepositoryProvider(RepositoryComponent repositoryComponentParam) {
        this.repositoryComponent = repositoryComponentParam;
      }

      @Override
      public PagesRepositoryInterface get() {
        return Preconditions.checkNotNullFromComponent(repositoryComponent.getPagesRepository());
      }
    }

    private static final class GetCheckoutRepositoryProvider implements Provider<CheckoutRepositoryInterface> {
      private final RepositoryComponent repositoryComponent;

      GetCheckoutRepositoryProvider(RepositoryComponent repositoryComponentParam) {
        this.repositoryComponent = repositoryComponentParam;
      }

      @Override
      public CheckoutRepositoryInterface get() {
        return Preconditions.checkNotNullFromComponent(repositoryComponent.getCheckoutRepository());
      }
    }

    private static final class GetCartRepositoryProvider implements Provider<CartRepositoryInterface> {
      private final RepositoryComponent repositoryComponent;

      GetCartRepositoryProvider(RepositoryComponent repositoryComponentParam) {
        this.repositoryComponent = repositoryComponentParam;
      }

      @Override
      public CartRepositoryInterface get() {
        return Preconditions.checkNotNullFromComponent(repositoryComponent.getCartRepository());
      }
    }

    private static final class GetSubscriptionProductsRepositoryProvider implements Provider<SubscriptionProductsRepositoryInterface> {
      private final RepositoryComponent repositoryComponent;

      GetSubscriptionProductsRepositoryProvider(RepositoryComponent repositoryComponentParam) {
        this.repositoryComponent = repositoryComponentParam;
      }

      @Override
      public SubscriptionProductsRepositoryInterface get() {
        return Preconditions.checkNotNullFromComponent(repositoryComponent.getSubscriptionProductsRepository());
      }
    }
  }
}
