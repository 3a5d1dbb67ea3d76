/*
 * Builds the versions graph, which exposes one VersionsRepositoryInterface. The builder requires
 * an Application before build(), and initialize then sets up a single cached provider for the
 * repository.
 */
package co.belvirex.app.di.app;

import android.app.Application;

import co.belvirex.app.utils.repositories.versions.VersionsRepositoryInterface;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerVersionsComponent {
  private DaggerVersionsComponent() {
  }

  public static VersionsComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements VersionsComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public VersionsComponent build() {
      // Throws IllegalStateException if application(...) was not called before build().
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new VersionsComponentImpl(application);
    }
  }

  private static final class VersionsComponentImpl implements VersionsComponent {
    private final VersionsComponentImpl versionsComponentImpl = this;

    private Provider<VersionsRepositoryInterface> providesVersionsRepositoryProvider;

    private VersionsComponentImpl(Application applicationParam) {

      initialize(applicationParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final Application applicationParam) {
      // DoubleCheck makes the repository a per-component singleton. The factory runs once, on the
      // first getVersionsRepository call, and later calls get that same object.
      this.providesVersionsRepositoryProvider = DoubleCheck.provider(VersionsModule_Companion_ProvidesVersionsRepositoryFactory.create());
    }

    @Override
    public VersionsRepositoryInterface getVersionsRepository() {
      return providesVersionsRepositoryProvider.get();
    }
  }
}
