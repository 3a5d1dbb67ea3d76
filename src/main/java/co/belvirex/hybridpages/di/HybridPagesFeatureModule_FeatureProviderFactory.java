/*
 * Turns a HybridPagesFeatureComponent into the HybridPagesFeatureInterface it exposes, through the
 * singleton HybridPagesFeatureModule.INSTANCE. DaggerHybridPagesFeatureComponent builds this
 * factory from a provider of itself and memoizes the result. As a result, the module method is
 * reached once per component unless it throws.
 */
package co.belvirex.hybridpages.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HybridPagesFeatureModule_FeatureProviderFactory implements Factory<HybridPagesFeatureInterface> {
  private final Provider<HybridPagesFeatureComponent> featureComponentProvider;

  public HybridPagesFeatureModule_FeatureProviderFactory(
      Provider<HybridPagesFeatureComponent> featureComponentProvider) {
    this.featureComponentProvider = featureComponentProvider;
  }

  @Override
  public HybridPagesFeatureInterface get() {
    return featureProvider(featureComponentProvider.get());
  }

  public static HybridPagesFeatureModule_FeatureProviderFactory create(
      Provider<HybridPagesFeatureComponent> featureComponentProvider) {
    return new HybridPagesFeatureModule_FeatureProviderFactory(featureComponentProvider);
  }

  public static HybridPagesFeatureInterface featureProvider(
      HybridPagesFeatureComponent featureComponent) {
    // A null return from the module is turned into a NullPointerException here instead of reaching
    // callers.
    return Preconditions.checkNotNullFromProvides(HybridPagesFeatureModule.INSTANCE.featureProvider(featureComponent));
  }
}
