/*
 * Exposes the remove-discounts use case as a Dagger Factory whose get() forwards to
 * InternalHybridPagesFeature.Companion and rejects a null result.
 */
package co.belvirex.hybridpages.di;

import co.belvirex.app.utils.usecases.cart.RemoveDiscountsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InternalHybridPagesFeature_Companion_ProvideRemoveDiscountsUseCaseFactory implements Factory<RemoveDiscountsUseCase> {
  @Override
  public RemoveDiscountsUseCase get() {
    // Nothing is cached here, so each get() calls the companion method again.
    return provideRemoveDiscountsUseCase();
  }

  public static InternalHybridPagesFeature_Companion_ProvideRemoveDiscountsUseCaseFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static RemoveDiscountsUseCase provideRemoveDiscountsUseCase() {
    // checkNotNullFromProvides throws a NullPointerException if the companion method returns null.
    return Preconditions.checkNotNullFromProvides(InternalHybridPagesFeature.Companion.provideRemoveDiscountsUseCase());
  }

  private static final class InstanceHolder {
    private static final InternalHybridPagesFeature_Companion_ProvideRemoveDiscountsUseCaseFactory INSTANCE = new InternalHybridPagesFeature_Companion_ProvideRemoveDiscountsUseCaseFactory();
  }
}
