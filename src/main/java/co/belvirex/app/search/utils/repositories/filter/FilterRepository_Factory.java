/*
 * Builds FilterRepository objects from an isCollection flag given by the caller and a
 * FilterDataSourceInterface.Factory taken from the provider on each get call. Because get needs
 * that flag as an argument, the class does not implement Dagger's no-argument Factory interface.
 * The static create wraps a provider, and the static newInstance builds from values the caller
 * already has.
 */
package co.belvirex.app.search.utils.repositories.filter;

import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface;

import javax.inject.Provider;

public final class FilterRepository_Factory {
  private final Provider<FilterDataSourceInterface.Factory> filterDataSourceFactoryProvider;

  public FilterRepository_Factory(
      Provider<FilterDataSourceInterface.Factory> filterDataSourceFactoryProvider) {
    this.filterDataSourceFactoryProvider = filterDataSourceFactoryProvider;
  }

  public FilterRepository get(boolean isCollection) {
    return newInstance(isCollection, filterDataSourceFactoryProvider.get());
  }

  public static FilterRepository_Factory create(
      Provider<FilterDataSourceInterface.Factory> filterDataSourceFactoryProvider) {
    return new FilterRepository_Factory(filterDataSourceFactoryProvider);
  }

  public static FilterRepository newInstance(boolean isCollection,
      FilterDataSourceInterface.Factory filterDataSourceFactory) {
    return new FilterRepository(isCollection, filterDataSourceFactory);
  }
}
