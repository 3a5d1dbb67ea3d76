/*
 * Supplies ApplyDiscountUseCase from the companion of InternalHybridPagesFeature, with no inputs.
 * create returns one shared factory held in a holder class, and each get calls the companion
 * method again. A null result raises NullPointerException in checkNotNullFromProvides.
 */
package co.belvirex.hybridpages.di;

import co.belvirex.app.utils.usecases.cart.ApplyDiscountUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InternalHybridPagesFeature_Companion_ProvideApplyDiscountUseCaseFactory implements Factory<ApplyDiscountUseCase> {
  @Override
  public ApplyDiscountUseCase get() {
    return provideApplyDiscountUseCase();
  }

  public static InternalHybridPagesFeature_Companion_ProvideApplyDiscountUseCaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApplyDiscountUseCase provideApplyDiscountUseCase() {
    return Preconditions.checkNotNullFromProvides(InternalHybridPagesFeature.Companion.provideApplyDiscountUseCase());
  }

  // The JVM initializes INSTANCE on the first access to this holder, which happens through create,
  // without explicit locking.
  private static final class InstanceHolder {
    private static final InternalHybridPagesFeature_Companion_ProvideApplyDiscountUseCaseFactory INSTANCE = new InternalHybridPagesFeature_Companion_ProvideApplyDiscountUseCaseFactory();
  }
}
