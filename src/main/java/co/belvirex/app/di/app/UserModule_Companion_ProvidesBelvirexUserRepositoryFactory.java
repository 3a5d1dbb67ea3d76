/*
 * Wraps UserModule's companion providesBelvirexUserRepository as a Factory of
 * BelvirexUserRepositoryInterface. get() delegates to the static method, which calls the companion
 * and passes the result through checkNotNullFromProvides.
 */
package co.belvirex.app.di.app;

import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepositoryInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UserModule_Companion_ProvidesBelvirexUserRepositoryFactory implements Factory<BelvirexUserRepositoryInterface> {
  @Override
  public BelvirexUserRepositoryInterface get() {
    return providesBelvirexUserRepository();
  }

  public static UserModule_Companion_ProvidesBelvirexUserRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BelvirexUserRepositoryInterface providesBelvirexUserRepository() {
    // Because the companion returns an object reference, each call yields the same repository, and
    // a null would throw NullPointerException here.
    return Preconditions.checkNotNullFromProvides(UserModule.Companion.providesBelvirexUserRepository());
  }

  private static final class InstanceHolder {
    private static final UserModule_Companion_ProvidesBelvirexUserRepositoryFactory INSTANCE = new UserModule_Companion_ProvidesBelvirexUserRepositoryFactory();
  }
}
