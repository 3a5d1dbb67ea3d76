/*
 * Wraps InternalSearchFeature's companion mapping from FilterRepository.Companion.Factory to
 * FilterRepositoryInterface.Factory as a provider. get() takes a repository factory from its
 * provider on each call and passes it through the static mapping.
 */
package co.belvirex.app.search.modules.search;

import co.belvirex.app.search.utils.repositories.filter.FilterRepository;
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InternalSearchFeature_Companion_GetFilterRepositoryFactory implements Factory<FilterRepositoryInterface.Factory> {
  private final Provider<FilterRepository.Companion.Factory> filterRepositoryFactoryProvider;

  public InternalSearchFeature_Companion_GetFilterRepositoryFactory(
      Provider<FilterRepository.Companion.Factory> filterRepositoryFactoryProvider) {
    this.filterRepositoryFactoryProvider = filterRepositoryFactoryProvider;
  }

  @Override
  public FilterRepositoryInterface.Factory get() {
    // The repository factory is requested again on every get(); nothing is cached here.
    return getFilterRepository(filterRepositoryFactoryProvider.get());
  }

  public static InternalSearchFeature_Companion_GetFilterRepositoryFactory create(
      Provider<FilterRepository.Companion.Factory> filterRepositoryFactoryProvider) {
    // Returns a new factory per call around the given provider.
    return new InternalSearchFeature_Companion_GetFilterRepositoryFactory(filterRepositoryFactoryProvider);
  }

  /**
   * A null result from the companion is rejected with a NullPointerException rather than returned.
   */
  public static FilterRepositoryInterface.Factory getFilterRepository(
      FilterRepository.Companion.Factory filterRepositoryFactory) {
    return Preconditions.checkNotNullFromProvides(InternalSearchFeature.Companion.getFilterRepository(filterRepositoryFactory));
  }
}
