/*
 * Supplies the coroutine scope for authentication work, derived from the application scope by
 * InternalAccountFeature.Companion.providesAuthScope. get() reads the app scope provider on each
 * call and rejects a null result through checkNotNullFromProvides.
 */
package co.belvirex.app.account.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class InternalAccountFeature_Companion_ProvidesAuthScopeFactory implements Factory<CoroutineScope> {
  private final Provider<CoroutineScope> appScopeProvider;

  public InternalAccountFeature_Companion_ProvidesAuthScopeFactory(Provider<CoroutineScope> appScopeProvider) {
    this.appScopeProvider = appScopeProvider;
  }

  @Override
  public CoroutineScope get() {
    return providesAuthScope(appScopeProvider.get());
  }

  public static InternalAccountFeature_Companion_ProvidesAuthScopeFactory create(
      Provider<CoroutineScope> appScopeProvider) {
    return new InternalAccountFeature_Companion_ProvidesAuthScopeFactory(appScopeProvider);
  }

  /**
   * Usable without a factory instance; the null check applies either way.
   */
  public static CoroutineScope providesAuthScope(CoroutineScope appScope) {
    return Preconditions.checkNotNullFromProvides(InternalAccountFeature.Companion.providesAuthScope(appScope));
  }
}
