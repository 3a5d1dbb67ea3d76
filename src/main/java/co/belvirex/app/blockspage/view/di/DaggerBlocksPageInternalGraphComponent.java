/*
 * Builds the blocks-page object graph from a RepositoryComponent. The Builder insists that this
 * component is present. The private implementation wires providers for repositories, cart and
 * custom-block use cases, the gated-login dialog and BlocksPageViewModel. Repository lookups go to
 * the RepositoryComponent each time a provider is asked, not at build time. The two inject methods
 * are the way out: an EntryPoint receives the feature factory, and a BlocksPageFragment receives a
 * ViewModelFactory whose single map entry creates BlocksPageViewModel. The constructor runs
 * initialize, so every provider field is set before any inject call.
 */
package co.belvirex.app.blockspage.view.di;

import androidx.lifecycle.ViewModel;

import co.belvirex.app.blockspage.BlocksPageViewModel;
import co.belvirex.app.blockspage.BlocksPageViewModel_Factory;
import co.belvirex.app.blockspage.cache.BlocksPageCache_Factory;
import co.belvirex.app.blockspage.di.BlocksPageFeatureImpl;
import co.belvirex.app.blockspage.di.BlocksPageFeatureImpl_BlocksPageFeatureImplFactory_Impl;
import co.belvirex.app.blockspage.di.BlocksPageFeatureImpl_EntryPoint_MembersInjector;
import co.belvirex.app.blockspage.di.BlocksPageFeatureImpl_Factory;
import co.belvirex.app.blockspage.di.InternalBlocksPageFeature_Companion_ProvideApplyDiscountUseCaseFactory;
import co.belvirex.app.blockspage.di.InternalBlocksPageFeature_Companion_ProvideRemoveDiscountsUseCaseFactory;
import co.belvirex.app.blockspage.di.InternalBlocksPageFeature_Companion_ProvidesGatedLoginRepositoryFactory;
import co.belvirex.app.blockspage.view.BlocksPageFragment;
import co.belvirex.app.blockspage.view.BlocksPageFragment_MembersInjector;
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
import co.belvirex.app.utils.helpers.CustomBlockCartItemsHelper;
import co.belvirex.app.utils.helpers.CustomBlockCartItemsHelper_Factory;
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface;
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface;
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepositoryInterface;
import co.belvirex.app.utils.usecases.ShowGatedLoginDialogUseCase;
import co.belvirex.app.utils.usecases.ShowGatedLoginDialogUseCase_Factory;
import co.belvirex.app.utils.usecases.cart.AddItemsToCartUseCase;
import co.belvirex.app.utils.usecases.cart.AddItemsToCartUseCase_Factory;
import co.belvirex.app.utils.usecases.customblock.AddToCartFromCustomBlockUseCase;
import co.belvirex.app.utils.usecases.customblock.AddToCartFromCustomBlockUseCase_Factory;
import co.belvirex.app.utils.usecases.customblock.RemoveCustomBlockCartItemsUseCase;
import co.belvirex.app.utils.usecases.customblock.RemoveCustomBlockCartItemsUseCase_Factory;
import co.belvirex.commondomain.usecases.GetVersionSupportUseCase_Factory;
import co.belvirex.commonservicesapi.repositories.PagesRepositoryInterface;

import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * This class cannot be instantiated, so builder() is the only way in.
 */
public final class DaggerBlocksPageInternalGraphComponent {
  private DaggerBlocksPageInternalGraphComponent() {
  }

  /**
   * Each call returns a new Builder, so graphs built from different RepositoryComponents stay
   * separate.
   */
  public static BlocksPageInternalGraphComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements BlocksPageInternalGraphComponent.Builder {
    /**
     * Stays null until repositoryComponent(...) is called, and build() rejects that state.
     */
    private RepositoryComponent repositoryComponent;

    @Override
    public Builder repositoryComponent(RepositoryComponent repositoryComponent) {
      // Passing null throws NullPointerException at once, so the error points at the caller rather
      // than at build().
      this.repositoryComponent = Preconditions.checkNotNull(repositoryComponent);
      return this;
    }

    @Override
    public BlocksPageInternalGraphComponent build() {
      // Throws IllegalStateException naming RepositoryComponent if the setter was never called.
      // Calling build() a second time makes a second, independent graph over the same
      // RepositoryComponent.
      Preconditions.checkBuilderRequirement(repositoryComponent, RepositoryComponent.class);
      return new BlocksPageInternalGraphComponentImpl(repositoryComponent);
    }
  }

  /**
   * Represents one graph instance. Its provider fields are set once in initialize and then only
   * read by the inject paths. None of them is wrapped for caching here, so how often objects are
   * created depends on the factories themselves.
   */
  private static final class BlocksPageInternalGraphComponentImpl implements BlocksPageInternalGraphComponent {
    private final BlocksPageInternalGraphComponentImpl blocksPageInternalGraphComponentImpl = this;

    /**
     * The four repository providers keep the RepositoryComponent and ask it for the repository on
     * every get().
     */
    private Provider<CartRepositoryInterface> getCartRepositoryProvider;

    private Provider<CheckoutRepositoryInterface> getCheckoutRepositoryProvider;

    private Provider<SubscriptionProductsRepositoryInterface> getSubscriptionProductsRepositoryProvider;

    private Provider<PagesRepositoryInterface> getPagesRepositoryProvider;

    private Provider<AddItemsToCartUseCase> addItemsToCartUseCaseProvider;

    private Provider<CustomBlockCartItemsHelper> customBlockCartItemsHelperProvider;

    private Provider<AddToCartFromCustomBlockUseCase> addToCartFromCustomBlockUseCaseProvider;

    private Provider<RemoveCustomBlockCartItemsUseCase> removeCustomBlockCartItemsUseCaseProvider;

    private Provider<ShowGatedLoginDialogUseCase> showGatedLoginDialogUseCaseProvider;

    private Provider<BlocksPageViewModel> blocksPageViewModelProvider;

    private Provider<BlocksPageFeatureImpl.BlocksPageFeatureImplFactory> blocksPageFeatureImplFactoryProvider;

    private BlocksPageFeatureImpl_Factory blocksPageFeatureImplProvider;

    /**
     * All wiring happens inside the constructor, so a component returned by build() is fully
     * initialized before any inject call can reach it.
     */
    private BlocksPageInternalGraphComponentImpl(RepositoryComponent repositoryComponent) {

      initialize(repositoryComponent);
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      // Builds an immutable one-entry map from BlocksPageViewModel.class to its provider. The raw
      // Provider cast lets a provider of the subtype be stored under the Provider<ViewModel> value
      // type.
      return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(BlocksPageViewModel.class, (Provider) blocksPageViewModelProvider);
    }

    /**
     * A new ViewModelFactory is built for each fragment injection, but every copy wraps the same
     * blocksPageViewModelProvider.
     */
    private ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }

    /**
     * Order matters here. A field holds null until its own line runs, so a later line that read an
     * unset field would pass null into a factory.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final RepositoryComponent repositoryComponent) {
      this.getCartRepositoryProvider = new GetCartRepositoryProvider(repositoryComponent);
      this.getCheckoutRepositoryProvider = new GetCheckoutRepositoryProvider(repositoryComponent);
      this.getSubscriptionProductsRepositoryProvider = new GetSubscriptionProductsRepositoryProvider(repositoryComponent);
      this.getPagesRepositoryProvider = new GetPagesRepositoryProvider(repositoryComponent);
      // Needs the cart and checkout repository providers assigned above, plus the analytics helper
      // factory.
      this.addItemsToCartUseCaseProvider = AddItemsToCartUseCase_Factory.create(getCartRepositoryProvider, getCheckoutRepositoryProvider, AnalyticsModule_Companion_ProvidesAnalyticsHelperFactory.create());
      // Both custom-block use cases share this helper, so it must be set before the two lines that
      // follow.
      this.customBlockCartItemsHelperProvider = CustomBlockCartItemsHelper_Factory.create(ShopifyModule_Companion_ProvidesShopifyVariantsDataSourceFactory.create(), getSubscriptionProductsRepositoryProvider, LoggingModule_Companion_ProvidesLogHelperFactory.create());
      // Combines checkout access with the add-items use case and the custom-block helper, so both
      // of those must already be set.
      this.addToCartFromCustomBlockUseCaseProvider = AddToCartFromCustomBlockUseCase_Factory.create(getCheckoutRepositoryProvider, addItemsToCartUseCaseProvider, customBlockCartItemsHelperProvider);
      // Removal reuses the same helper provider as adding, so both use cases resolve cart items
      // through one wiring.
      this.removeCustomBlockCartItemsUseCaseProvider = RemoveCustomBlockCartItemsUseCase_Factory.create(getCartRepositoryProvider, customBlockCartItemsHelperProvider, AnalyticsModule_Companion_ProvidesAnalyticsHelperFactory.create(), getCheckoutRepositoryProvider);
      // Depends only on module-level factories, not on the RepositoryComponent.
      this.showGatedLoginDialogUseCaseProvider = ShowGatedLoginDialogUseCase_Factory.create(ResourcesModule_Companion_ProvidesResourceRepositoryFactory.create(), ShopifyModule_Companion_ProvidesShopifyStoreRepositoryFactory.create());
      // BlocksPageViewModel takes fifteen providers in a fixed positional order, which has to
      // match BlocksPageViewModel_Factory.create. The raw Provider casts pass providers of other
      // declared types, and initialize suppresses the unchecked warnings this causes.
      this.blocksPageViewModelProvider = BlocksPageViewModel_Factory.create(AnalyticsModule_Companion_ProvidesAnalyticsHelperFactory.create(), getPagesRepositoryProvider, ShopifyModule_Companion_ProvidesProductsDataSourceFactory.create(), ResourcesModule_Companion_ProvidesResourceRepositoryFactory.create(), BelvirexModule_Companion_ProvidesBelvirexConfigurationFactory.create(), LoggingModule_Companion_ProvidesLogHelperFactory.create(), (Provider) addToCartFromCustomBlockUseCaseProvider, (Provider) removeCustomBlockCartItemsUseCaseProvider, InternalBlocksPageFeature_Companion_ProvideApplyDiscountUseCaseFactory.create(), InternalBlocksPageFeature_Companion_ProvideRemoveDiscountsUseCaseFactory.create(), (Provider) GetVersionSupportUseCase_Factory.create(), (Provider) BlocksPageCache_Factory.create(), UserModule_Companion_ProvidesUserRepositoryFactory.create(), showGatedLoginDialogUseCaseProvider, InternalBlocksPageFeature_Companion_ProvidesGatedLoginRepositoryFactory.create());
      // Takes no inputs, so it only has to come before the next line, which wraps it.
      this.blocksPageFeatureImplProvider = BlocksPageFeatureImpl_Factory.create();
      // Wraps the plain factory into the BlocksPageFeatureImplFactory type that EntryPoint
      // injection hands out.
      this.blocksPageFeatureImplFactoryProvider = BlocksPageFeatureImpl_BlocksPageFeatureImplFactory_Impl.create(blocksPageFeatureImplProvider);
    }

    /**
     * The two inject overloads are the public way into the graph: they return nothing and only
     * write fields on the object passed in.
     */
    @Override
    public void inject(BlocksPageFeatureImpl.EntryPoint entryPoint) {
      injectEntryPoint(entryPoint);
    }

    @Override
    public void inject(BlocksPageFragment blocksPageFragment) {
      injectBlocksPageFragment(blocksPageFragment);
    }

    private BlocksPageFeatureImpl.EntryPoint injectEntryPoint(
        BlocksPageFeatureImpl.EntryPoint instance) {
      // Takes a factory from the provider on each injection and writes it straight into the
      // EntryPoint's field.
      BlocksPageFeatureImpl_EntryPoint_MembersInjector.injectFactory(instance, blocksPageFeatureImplFactoryProvider.get());
      return instance;
    }

    private BlocksPageFragment injectBlocksPageFragment(BlocksPageFragment instance) {
      // Gives the fragment a newly built ViewModelFactory each time it is injected.
      BlocksPageFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    /**
     * Each Get*Provider here has the same shape: it keeps the component and reads one repository
     * from it on get().
     */
    private static final class GetCartRepositoryProvider implements Provider<CartRepositoryInterface> {
      private final RepositoryComponent repositoryComponent;

      GetCartRepositoryProvider(RepositoryComponent repositoryComponent) {
        this.repositoryComponent = repositoryComponent;
      }

      @Override
      public CartRepositoryInterface get() {
        // Throws NullPointerException if the RepositoryComponent returns null, so the failure
        // surfaces at lookup rather than later inside a use case.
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
        // Follows the same null rule as the cart repository: the check runs on every lookup, not
        // once.
        return Preconditions.checkNotNullFromComponent(repositoryComponent.getCheckoutRepository());
      }
    }

    private static final class GetSubscriptionProductsRepositoryProvider implements Provider<SubscriptionProductsRepositoryInterface> {
      private final RepositoryComponent repositoryComponent;

      GetSubscriptionProductsRepositoryProvider(RepositoryComponent repositoryComponent) {
        this.repositoryComponent = repositoryComponent;
      }

      @Override
      public SubscriptionProductsRepositoryInterface get() {
        return Preconditions.checkNotNullFromComponent(repositoryComponent.getSubscriptionProductsRepository());
      }
    }

    private static final class GetPagesRepositoryProvider implements Provider<PagesRepositoryInterface> {
      private final RepositoryComponent repositoryComponent;

      GetPagesRepositoryProvider(RepositoryComponent repositoryComponent) {
        this.repositoryComponent = repositoryComponent;
      }

      @Override
      public PagesRepositoryInterface get() {
        return Preconditions.checkNotNullFromComponent(repositoryComponent.getPagesRepository());
      }
    }
  }
}
