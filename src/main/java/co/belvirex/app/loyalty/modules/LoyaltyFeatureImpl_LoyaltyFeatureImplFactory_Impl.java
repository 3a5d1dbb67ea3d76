/*
 * Implements LoyaltyFeatureImplFactory by forwarding each create call to a
 * LoyaltyFeatureImpl_Factory, passing the dependencies straight through. The static create wraps
 * one such instance in an InstanceFactory, so the Provider it returns hands out that same object
 * on every get.
 */
package co.belvirex.app.loyalty.modules;

import dagger.internal.InstanceFactory;
import co.belvirex.app.di.dynamicfeatures.interfaces.LoyaltyFeatureInterface;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoyaltyFeatureImpl_LoyaltyFeatureImplFactory_Impl implements LoyaltyFeatureImpl.LoyaltyFeatureImplFactory {
  private final LoyaltyFeatureImpl_Factory delegateFactory;

  LoyaltyFeatureImpl_LoyaltyFeatureImplFactory_Impl(LoyaltyFeatureImpl_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public LoyaltyFeatureImpl create(LoyaltyFeatureInterface.Dependencies dependencies) {
    return delegateFactory.get(dependencies);
  }

  public static Provider<LoyaltyFeatureImpl.LoyaltyFeatureImplFactory> create(
      LoyaltyFeatureImpl_Factory delegateFactory) {
    return InstanceFactory.create(new LoyaltyFeatureImpl_LoyaltyFeatureImplFactory_Impl(delegateFactory));
  }
}
