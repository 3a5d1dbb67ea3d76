/*
 * Builds SortRepository objects by pairing an isCollection flag, given by the caller of get, with
 * a CollectionSortDataSourceInterface.Factory fetched from the stored provider on every call. The
 * flag comes in per call rather than from a provider, so get takes an argument and the class does
 * not implement Dagger's Factory. The static create wraps a provider, and the static newInstance
 * constructs from values the caller already has.
 */
package co.belvirex.app.search.utils.repositories.sort;

import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface;

import javax.inject.Provider;

public final class SortRepository_Factory {
  private final Provider<CollectionSortDataSourceInterface.Factory> collectionSortDataSourceFactoryProvider;

  public SortRepository_Factory(
      Provider<CollectionSortDataSourceInterface.Factory> collectionSortDataSourceFactoryProvider) {
    this.collectionSortDataSourceFactoryProvider = collectionSortDataSourceFactoryProvider;
  }

  public SortRepository get(boolean isCollection) {
    return newInstance(isCollection, collectionSortDataSourceFactoryProvider.get());
  }

  public static SortRepository_Factory create(
      Provider<CollectionSortDataSourceInterface.Factory> collectionSortDataSourceFactoryProvider) {
    return new SortRepository_Factory(collectionSortDataSourceFactoryProvider);
  }

  public static SortRepository newInstance(boolean isCollection,
      CollectionSortDataSourceInterface.Factory collectionSortDataSourceFactory) {
    return new SortRepository(isCollection, collectionSortDataSourceFactory);
  }
}
