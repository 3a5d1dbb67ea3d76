/*
 * Builds DataOptOutViewModel objects for Dagger from six stored providers. get() pulls one value
 * from each provider, in constructor-parameter order, and hands them to newInstance, which calls
 * the DataOptOutViewModel constructor. create wraps the public constructor. newInstance can also
 * be called with ready objects to build the view model without any providers.
 */
package co.belvirex.app.account.modules.usersettings;

import co.belvirex.app.utils.helpers.PreferencesHelperInterface;
import co.belvirex.app.utils.repositories.versions.VersionsRepositoryInterface;
import co.belvirex.app.utils.usecases.user.ToggleUserTrackingUseCaseInterface;
import co.belvirex.commondomain.global.BelvirexConfigurationInterface;
import co.belvirex.commondomain.interfaces.UserRepositoryInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DataOptOutViewModel_Factory implements Factory<DataOptOutViewModel> {
  private final Provider<VersionsRepositoryInterface> versionsRepositoryProvider;

  private final Provider<BelvirexConfigurationInterface> belvirexConfigurationProvider;

  private final Provider<ToggleUserTrackingUseCaseInterface> toggleUserTrackingProvider;

  private final Provider<PreferencesHelperInterface> preferencesHelperProvider;

  private final Provider<UserRepositoryInterface> userRepositoryProvider;

  // The name points at an application-wide scope, but the type requested is a plain
  // CoroutineScope. Which scope actually arrives is decided by the binding, not by this class.
  private final Provider<CoroutineScope> applicationScopeProvider;

  // Only stores the providers; none of them is called until get() runs.
  public DataOptOutViewModel_Factory(
      Provider<VersionsRepositoryInterface> versionsRepositoryProvider,
      Provider<BelvirexConfigurationInterface> belvirexConfigurationProvider,
      Provider<ToggleUserTrackingUseCaseInterface> toggleUserTrackingProvider,
      Provider<PreferencesHelperInterface> preferencesHelperProvider,
      Provider<UserRepositoryInterface> userRepositoryProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.versionsRepositoryProvider = versionsRepositoryProvider;
    this.belvirexConfigurationProvider = belvirexConfigurationProvider;
    this.toggleUserTrackingProvider = toggleUserTrackingProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public DataOptOutViewModel get() {
    // All six lookups run on every call, from left to right. A provider that throws stops the call
    // before the constructor runs, and lookups already done are not undone.
    return newInstance(versionsRepositoryProvider.get(), belvirexConfigurationProvider.get(), toggleUserTrackingProvider.get(), preferencesHelperProvider.get(), userRepositoryProvider.get(), applicationScopeProvider.get());
  }

  public static DataOptOutViewModel_Factory create(
      Provider<VersionsRepositoryInterface> versionsRepositoryProvider,
      Provider<BelvirexConfigurationInterface> belvirexConfigurationProvider,
      Provider<ToggleUserTrackingUseCaseInterface> toggleUserTrackingProvider,
      Provider<PreferencesHelperInterface> preferencesHelperProvider,
      Provider<UserRepositoryInterface> userRepositoryProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new DataOptOutViewModel_Factory(versionsRepositoryProvider, belvirexConfigurationProvider, toggleUserTrackingProvider, preferencesHelperProvider, userRepositoryProvider, applicationScopeProvider);
  }

  public static DataOptOutViewModel newInstance(
      VersionsRepositoryInterface versionsRepository,
      BelvirexConfigurationInterface belvirexConfiguration,
      ToggleUserTrackingUseCaseInterface toggleUserTracking,
      PreferencesHelperInterface preferencesHelper, UserRepositoryInterface userRepository,
      CoroutineScope applicationScope) {
    // No null or state checks happen here. Each argument goes to the constructor in the position
    // it arrives in, and each call creates a new view model.
    return new DataOptOutViewModel(versionsRepository, belvirexConfiguration, toggleUserTracking, preferencesHelper, userRepository, applicationScope);
  }
}
