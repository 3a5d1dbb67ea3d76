/*
 * Sets the loyaltyFeatureImplFactory field on an existing LoyaltyFeatureImpl.EntryPoint.
 * injectMembers pulls one factory from the provider and delegates to the static injector, which
 * writes the field directly.
 */
package co.belvirex.app.loyalty.modules;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoyaltyFeatureImpl_EntryPoint_MembersInjector implements MembersInjector<LoyaltyFeatureImpl.EntryPoint> {
  private final Provider<LoyaltyFeatureImpl.LoyaltyFeatureImplFactory> loyaltyFeatureImplFactoryProvider;

  public LoyaltyFeatureImpl_EntryPoint_MembersInjector(
      Provider<LoyaltyFeatureImpl.LoyaltyFeatureImplFactory> loyaltyFeatureImplFactoryProvider) {
    this.loyaltyFeatureImplFactoryProvider = loyaltyFeatureImplFactoryProvider;
  }

  public static MembersInjector<LoyaltyFeatureImpl.EntryPoint> create(
      Provider<LoyaltyFeatureImpl.LoyaltyFeatureImplFactory> loyaltyFeatureImplFactoryProvider) {
    return new LoyaltyFeatureImpl_EntryPoint_MembersInjector(loyaltyFeatureImplFactoryProvider);
  }

  @Override
  public void injectMembers(LoyaltyFeatureImpl.EntryPoint instance) {
    injectLoyaltyFeatureImplFactory(instance, loyaltyFeatureImplFactoryProvider.get());
  }

  public static void injectLoyaltyFeatureImplFactory(LoyaltyFeatureImpl.EntryPoint instance,
      LoyaltyFeatureImpl.LoyaltyFeatureImplFactory loyaltyFeatureImplFactory) {
    // Plain field assignment, so the field must be visible from this package; it overwrites any
    // earlier value, and a second injectMembers call replaces it with whatever the provider
    // returns then.
    instance.loyaltyFeatureImplFactory = loyaltyFeatureImplFactory;
  }
}
