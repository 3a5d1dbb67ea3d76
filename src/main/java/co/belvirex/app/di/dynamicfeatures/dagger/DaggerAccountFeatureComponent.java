/*
 * Builds the account feature's dependency graph. The builder collects an application object, three
 * app-level components and an optional hybrid page cache, checks that the four required inputs
 * were set, and passes everything to the implementation. The implementation's accessors return
 * those inputs unchanged. The account feature itself is created lazily through a double-checked
 * provider, so the first accountFeature() call builds it and every later call returns that same
 * instance. The feature factory receives a provider of the component itself, which lets the
 * feature reach the other dependencies through it.
 */
package co.belvirex.app.di.dynamicfeatures.dagger;

import co.belvirex.app.BelvirexBaseApplication;
import co.belvirex.app.di.app.IntegrationComponent;
import co.belvirex.app.di.app.RepositoryComponent;
import co.belvirex.app.di.app.VersionsComponent;
import co.belvirex.app.di.dynamicfeatures.interfaces.AccountFeatureInterface;
import co.belvirex.hybridpages.di.HybridPageCacheInterface;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAccountFeatureComponent {
  private DaggerAccountFeatureComponent() {}

  /**
   * Each call returns a fresh, empty builder. Set the required dependencies on it before calling
   * build().
   */
  public static AccountFeatureComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements AccountFeatureComponent.Builder {
    /**
     * This dependency is optional. Its setter skips the null check and build() does not require
     * it, so a null cache is carried through and hybridPageCache() then returns null.
     */
    private HybridPageCacheInterface hybridPageCache;

    private BelvirexBaseApplication belvirexApplication;

    private IntegrationComponent integrationComponent;

    private RepositoryComponent repositoryComponent;

    private VersionsComponent versionsComponent;

    @Override
    public Builder hybridPageCache(HybridPageCacheInterface hybridPageCache) {
      this.hybridPageCache = hybridPageCache;
      return this;
    }

    @Override
    public Builder belvirexApplication(BelvirexBaseApplication application) {
      // checkNotNull rejects null immediately, so a missing application fails at this setter
      // rather than later when it is used.
      this.belvirexApplication = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public Builder integrationComponent(IntegrationComponent component) {
      this.integrationComponent = Preconditions.checkNotNull(component);
      return this;
    }

    @Override
    public Builder repositoryComponent(RepositoryComponent component) {
      this.repositoryComponent = Preconditions.checkNotNull(component);
      return this;
    }

    @Override
    public Builder versionsComponent(VersionsComponent component) {
      this.versionsComponent = Preconditions.checkNotNull(component);
      return this;
    }

    @Override
    public AccountFeatureComponent build() {
      // Throws IllegalStateException naming the class if a required setter was never called.
      // hybridPageCache is absent from these checks, which is why it may stay null.
      Preconditions.checkBuilderRequirement(belvirexApplication, BelvirexBaseApplication.class);
      Preconditions.checkBuilderRequirement(integrationComponent, IntegrationComponent.class);
      Preconditions.checkBuilderRequirement(repositoryComponent, RepositoryComponent.class);
      Preconditions.checkBuilderRequirement(versionsComponent, VersionsComponent.class);
      return new AccountFeatureComponentImpl(hybridPageCache, belvirexApplication,
          integrationComponent, repositoryComponent, versionsComponent);
    }
  }

  private static final class AccountFeatureComponentImpl implements AccountFeatureComponent {
    /**
     * Self-reference that lets initialize() wrap this very instance in a provider for the feature
     * factory.
     */
    private final AccountFeatureComponentImpl accountFeatureComponentImpl = this;

    private Provider<AccountFeatureComponent> accountFeatureComponentProvider;

    /**
     * Memoized through DoubleCheck, so it holds the single feature instance once that instance has
     * been created.
     */
    private Provider<AccountFeatureInterface> accountFeatureProvider;

    private final IntegrationComponent integrationComponent;

    private final RepositoryComponent repositoryComponent;

    private final BelvirexBaseApplication belvirexApplication;

    private final VersionsComponent versionsComponent;

    private final HybridPageCacheInterface hybridPageCache;

    private AccountFeatureComponentImpl(HybridPageCacheInterface hybridPageCache,
        BelvirexBaseApplication belvirexApplicationParam,
        IntegrationComponent integrationComponentParam,
        RepositoryComponent repositoryComponentParam,
        VersionsComponent versionsComponentParam) {
      this.integrationComponent = integrationComponentParam;
      this.repositoryComponent = repositoryComponentParam;
      this.belvirexApplication = belvirexApplicationParam;
      this.versionsComponent = versionsComponentParam;
      this.hybridPageCache = hybridPageCache;
      // Runs last in the constructor, after every field is assigned, because the providers it
      // creates hand out this component.
      initialize(hybridPageCache, belvirexApplicationParam, integrationComponentParam, repositoryComponentParam, versionsComponentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final HybridPageCacheInterface hybridPageCache,
        final BelvirexBaseApplication belvirexApplicationParam,
        final IntegrationComponent integrationComponentParam,
        final RepositoryComponent repositoryComponentParam,
        final VersionsComponent versionsComponentParam) {
      // InstanceFactory wraps the already-built component so that the feature factory can request
      // it as a Provider.
      this.accountFeatureComponentProvider = InstanceFactory.create(accountFeatureComponentImpl);
      // DoubleCheck makes creation lazy and thread-safe. The module factory runs only on the first
      // get(), and its result is cached for all later calls.
      this.accountFeatureProvider = DoubleCheck.provider(AccountFeatureModule_AccountFeatureProviderFactory.create(accountFeatureComponentProvider));
    }

    @Override
    public IntegrationComponent integrationComponent() {
      return integrationComponent;
    }

    @Override
    public RepositoryComponent repositoryComponent() {
      return repositoryComponent;
    }

    @Override
    public BelvirexBaseApplication getBelvirexBaseApplication() {
      return belvirexApplication;
    }

    @Override
    public VersionsComponent versionsComponent() {
      return versionsComponent;
    }

    @Override
    public HybridPageCacheInterface hybridPageCache() {
      return hybridPageCache;
    }

    @Override
    public AccountFeatureInterface accountFeature() {
      // The first call creates the feature through the module factory. Every later call returns
      // the cached instance.
      return accountFeatureProvider.get();
    }
  }
}
