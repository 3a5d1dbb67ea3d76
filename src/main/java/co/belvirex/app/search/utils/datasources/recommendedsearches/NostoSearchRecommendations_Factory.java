/*
 * Factory for NostoSearchRecommendations. get() asks the NostoService provider for a service on
 * each call and builds a new instance with it. create wraps a provider in this factory, and
 * newInstance builds an instance directly from a given service.
 */
package co.belvirex.app.search.utils.datasources.recommendedsearches;

import co.belvirex.multiplatform.services.nosto.NostoService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NostoSearchRecommendations_Factory implements Factory<NostoSearchRecommendations> {
  // Read on every get() rather than at construction, so the service is looked up only when an
  // instance is built.
  private final Provider<NostoService> nostoServiceProvider;

  public NostoSearchRecommendations_Factory(Provider<NostoService> nostoServiceProvider) {
    this.nostoServiceProvider = nostoServiceProvider;
  }

  @Override
  public NostoSearchRecommendations get() {
    return newInstance(nostoServiceProvider.get());
  }

  public static NostoSearchRecommendations_Factory create(Provider<NostoService> nostoServiceProvider) {
    return new NostoSearchRecommendations_Factory(nostoServiceProvider);
  }

  public static NostoSearchRecommendations newInstance(NostoService nostoService) {
    return new NostoSearchRecommendations(nostoService);
  }
}
