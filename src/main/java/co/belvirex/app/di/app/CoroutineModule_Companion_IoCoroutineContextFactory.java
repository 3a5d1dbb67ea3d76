/*
 * Supplies the "IO" CoroutineContext by calling the companion's ioCoroutineContext and checking
 * the result for null before returning it.
 */
package co.belvirex.app.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.coroutines.CoroutineContext;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CoroutineModule_Companion_IoCoroutineContextFactory implements Factory<CoroutineContext> {
  @Override
  public CoroutineContext get() {
    return ioCoroutineContext();
  }

  public static CoroutineModule_Companion_IoCoroutineContextFactory create() {
    // The factory holds no state, so one instance is enough. The JVM creates it when the holder
    // class is first used, and every create() call then returns that same object.
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineContext ioCoroutineContext() {
    // checkNotNullFromProvides throws a NullPointerException if the provider method returns null,
    // so callers never receive null.
    return Preconditions.checkNotNullFromProvides(CoroutineModule.Companion.ioCoroutineContext());
  }

  private static final class InstanceHolder {
    private static final CoroutineModule_Companion_IoCoroutineContextFactory INSTANCE = new CoroutineModule_Companion_IoCoroutineContextFactory();
  }
}
