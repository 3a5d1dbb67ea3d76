/*
 * Creates HybridPagesFeatureImpl instances from one caller-supplied value and two injected ones.
 * get takes a Dependencies argument on each call and pulls the view-model factory and page cache
 * from their providers at that moment. It then passes all three to newInstance. The class is not
 * itself a Provider; HybridPagesFeatureImpl_HybridPagesFeatureImplFactory_Impl wraps it to expose
 * create(Dependencies).
 */
package co.belvirex.hybridpages.di;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HybridPagesFeatureImpl_Factory {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<HybridPageCacheInterface> hybridPageCacheInterfaceProvider;

  public HybridPagesFeatureImpl_Factory(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<HybridPageCacheInterface> hybridPageCacheInterfaceProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.hybridPageCacheInterfaceProvider = hybridPageCacheInterfaceProvider;
  }

  public HybridPagesFeatureImpl get(HybridPagesFeatureInterface.Dependencies dependencies) {
    // Both providers are read on every call, so each feature instance receives whatever the
    // providers return at that time.
    return newInstance(dependencies, viewModelFactoryProvider.get(), hybridPageCacheInterfaceProvider.get());
  }

  public static HybridPagesFeatureImpl_Factory create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<HybridPageCacheInterface> hybridPageCacheInterfaceProvider) {
    return new HybridPagesFeatureImpl_Factory(viewModelFactoryProvider, hybridPageCacheInterfaceProvider);
  }

  public static HybridPagesFeatureImpl newInstance(
      HybridPagesFeatureInterface.Dependencies dependencies, ViewModelProvider.Factory viewModelFactory,
      HybridPageCacheInterface hybridPageCache) {
    return new HybridPagesFeatureImpl(dependencies, viewModelFactory, hybridPageCache);
  }
}
