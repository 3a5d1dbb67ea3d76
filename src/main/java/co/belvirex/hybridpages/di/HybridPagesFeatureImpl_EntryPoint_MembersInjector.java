/*
 * Sets the factory field of a HybridPagesFeatureImpl.EntryPoint. injectMembers pulls a factory
 * from the stored provider on every call and hands it to the static injectFactory. The internal
 * graph component also calls injectFactory directly with a factory it already holds.
 */
package co.belvirex.hybridpages.di;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HybridPagesFeatureImpl_EntryPoint_MembersInjector implements MembersInjector<HybridPagesFeatureImpl.EntryPoint> {
  private final Provider<HybridPagesFeatureImpl.HybridPagesFeatureImplFactory> factoryProvider;

  public HybridPagesFeatureImpl_EntryPoint_MembersInjector(
      Provider<HybridPagesFeatureImpl.HybridPagesFeatureImplFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<HybridPagesFeatureImpl.EntryPoint> create(
      Provider<HybridPagesFeatureImpl.HybridPagesFeatureImplFactory> factoryProvider) {
    return new HybridPagesFeatureImpl_EntryPoint_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(HybridPagesFeatureImpl.EntryPoint instance) {
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(HybridPagesFeatureImpl.EntryPoint instance,
      HybridPagesFeatureImpl.HybridPagesFeatureImplFactory factory) {
    // Plain field write, so a second injection replaces the previous factory.
    instance.factory = factory;
  }
}
