/*
 * Builds a LoyaltyCoroutineScope from a CoroutineContext: get() asks the provider for a context on
 * every call and passes it to newInstance, so each call yields a new scope object.
 */
package co.belvirex.app.loyalty.modules;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class LoyaltyCoroutineScope_Factory implements Factory<LoyaltyCoroutineScope> {
  private final Provider<CoroutineContext> ioContextProvider;

  public LoyaltyCoroutineScope_Factory(Provider<CoroutineContext> ioContextProvider) {
    this.ioContextProvider = ioContextProvider;
  }

  @Override
  public LoyaltyCoroutineScope get() {
    return newInstance(ioContextProvider.get());
  }

  public static LoyaltyCoroutineScope_Factory create(Provider<CoroutineContext> ioContextProvider) {
    return new LoyaltyCoroutineScope_Factory(ioContextProvider);
  }

  // Static, so code that already holds a context can build a scope without going through a
  // provider.
  public static LoyaltyCoroutineScope newInstance(CoroutineContext ioContext) {
    return new LoyaltyCoroutineScope(ioContext);
  }
}
