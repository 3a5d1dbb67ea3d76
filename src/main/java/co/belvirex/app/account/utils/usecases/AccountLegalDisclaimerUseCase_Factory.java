/*
 * Builds AccountLegalDisclaimerUseCase instances from four injected providers: a resource
 * repository, a versions repository, a configuration object and an app config repository. The
 * constructor and create only store the providers, and nothing is resolved until get() runs. get()
 * asks each provider for a value and hands the four results to newInstance, which calls the use
 * case constructor. Callers that already hold the dependencies can skip the providers and call
 * newInstance directly.
 */
package co.belvirex.app.account.utils.usecases;

import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface;
import co.belvirex.app.utils.repositories.versions.VersionsRepositoryInterface;
import co.belvirex.commondomain.global.BelvirexConfigurationInterface;
import co.belvirex.commondomain.interfaces.AppConfigRepositoryInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountLegalDisclaimerUseCase_Factory implements Factory<AccountLegalDisclaimerUseCase> {
  /**
   * The four provider fields are set once in the constructor and never null-checked, so a null
   * provider fails with a NullPointerException only when get() dereferences it.
   */
  private final Provider<ResourceRepositoryInterface> resourceRepositoryProvider;

  private final Provider<VersionsRepositoryInterface> versionsRepositoryProvider;

  private final Provider<BelvirexConfigurationInterface> belvirexConfigurationProvider;

  private final Provider<AppConfigRepositoryInterface> appConfigRepositoryProvider;

  public AccountLegalDisclaimerUseCase_Factory(
      Provider<ResourceRepositoryInterface> resourceRepositoryProvider,
      Provider<VersionsRepositoryInterface> versionsRepositoryProvider,
      Provider<BelvirexConfigurationInterface> belvirexConfigurationProvider,
      Provider<AppConfigRepositoryInterface> appConfigRepositoryProvider) {
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.versionsRepositoryProvider = versionsRepositoryProvider;
    this.belvirexConfigurationProvider = belvirexConfigurationProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  @Override
  public AccountLegalDisclaimerUseCase get() {
    // Providers are resolved left to right, in constructor-parameter order, on every call, so this
    // factory caches nothing and builds a fresh use case each time. Whether the dependencies are
    // shared depends on what each provider returns. If one provider throws, the later ones are not
    // asked and no use case is built.
    return newInstance(resourceRepositoryProvider.get(), versionsRepositoryProvider.get(), belvirexConfigurationProvider.get(), appConfigRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor; it does no work beyond wrapping the same four
   * providers.
   */
  public static AccountLegalDisclaimerUseCase_Factory create(
      Provider<ResourceRepositoryInterface> resourceRepositoryProvider,
      Provider<VersionsRepositoryInterface> versionsRepositoryProvider,
      Provider<BelvirexConfigurationInterface> belvirexConfigurationProvider,
      Provider<AppConfigRepositoryInterface> appConfigRepositoryProvider) {
    return new AccountLegalDisclaimerUseCase_Factory(resourceRepositoryProvider, versionsRepositoryProvider, belvirexConfigurationProvider, appConfigRepositoryProvider);
  }

  /**
   * Argument order must match the use case constructor exactly: resource, versions, configuration,
   * app config.
   */
  public static AccountLegalDisclaimerUseCase newInstance(
      ResourceRepositoryInterface resourceRepository,
      VersionsRepositoryInterface versionsRepository, BelvirexConfigurationInterface belvirexConfiguration,
      AppConfigRepositoryInterface appConfigRepository) {
    return new AccountLegalDisclaimerUseCase(resourceRepository, versionsRepository, belvirexConfiguration, appConfigRepository);
  }
}
