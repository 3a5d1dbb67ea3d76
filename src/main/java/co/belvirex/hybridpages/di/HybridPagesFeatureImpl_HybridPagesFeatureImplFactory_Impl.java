/*
 * Adapts HybridPagesFeatureImpl_Factory to the HybridPagesFeatureImplFactory interface, and
 * create(dependencies) forwards straight to the delegate's get. The static create wraps one
 * adapter in an InstanceFactory, so the resulting provider returns that same adapter on every get.
 */
package co.belvirex.hybridpages.di;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HybridPagesFeatureImpl_HybridPagesFeatureImplFactory_Impl implements HybridPagesFeatureImpl.HybridPagesFeatureImplFactory {
  private final HybridPagesFeatureImpl_Factory delegateFactory;

  HybridPagesFeatureImpl_HybridPagesFeatureImplFactory_Impl(
      HybridPagesFeatureImpl_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public HybridPagesFeatureImpl create(HybridPagesFeatureInterface.Dependencies dependencies) {
    return delegateFactory.get(dependencies);
  }

  public static Provider<HybridPagesFeatureImpl.HybridPagesFeatureImplFactory> create(
      HybridPagesFeatureImpl_Factory delegateFactory) {
    return InstanceFactory.create(new HybridPagesFeatureImpl_HybridPagesFeatureImplFactory_Impl(delegateFactory));
  }
}
