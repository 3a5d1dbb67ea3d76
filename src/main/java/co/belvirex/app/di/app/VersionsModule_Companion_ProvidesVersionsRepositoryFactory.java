/*
 * Adapts VersionsModule's companion providesVersionsRepository to the Factory interface. get()
 * forwards to the static method, which calls the companion and throws NullPointerException on a
 * null result.
 */
package co.belvirex.app.di.app;

import co.belvirex.app.utils.repositories.versions.VersionsRepositoryInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VersionsModule_Companion_ProvidesVersionsRepositoryFactory implements Factory<VersionsRepositoryInterface> {
  @Override
  public VersionsRepositoryInterface get() {
    return providesVersionsRepository();
  }

  public static VersionsModule_Companion_ProvidesVersionsRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VersionsRepositoryInterface providesVersionsRepository() {
    // Each call here constructs a new VersionsRepository. Keeping one per component relies on
    // Dagger's scoping wrapper around this factory, not on the factory itself.
    return Preconditions.checkNotNullFromProvides(VersionsModule.Companion.providesVersionsRepository());
  }

  private static final class InstanceHolder {
    private static final VersionsModule_Companion_ProvidesVersionsRepositoryFactory INSTANCE = new VersionsModule_Companion_ProvidesVersionsRepositoryFactory();
  }
}
