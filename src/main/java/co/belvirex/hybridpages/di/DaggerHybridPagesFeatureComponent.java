/*
 * Builds the feature-level component from an Application. The required call order is
 * builder().application(app).build(), and build fails through checkBuilderRequirement if
 * application was never set. The component wraps itself in a provider and passes it to the
 * feature-provider factory, so the feature object is derived from this same component. getContext
 * derives the context from the stored Application on every call, while hybridPagesFeature returns
 * one cached instance.
 */
package co.belvirex.hybridpages.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerHybridPagesFeatureComponent {
  private DaggerHybridPagesFeatureComponent() {
  }

  public static HybridPagesFeatureComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements HybridPagesFeatureComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public HybridPagesFeatureComponent build() {
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new HybridPagesFeatureComponentImpl(application);
    }
  }

  private static final class HybridPagesFeatureComponentImpl implements HybridPagesFeatureComponent {
    private final Application application;

    /**
     * Self-reference that initialize uses to hand this component to its own providers.
     */
    private final HybridPagesFeatureComponentImpl hybridPagesFeatureComponentImpl = this;

    private Provider<HybridPagesFeatureComponent> hybridPagesFeatureComponentProvider;

    private Provider<HybridPagesFeatureInterface> featureProvider;

    private HybridPagesFeatureComponentImpl(Application applicationParam) {
      this.application = applicationParam;
      initialize(applicationParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final Application applicationParam) {
      this.hybridPagesFeatureComponentProvider = InstanceFactory.create(hybridPagesFeatureComponentImpl);
      // DoubleCheck memoizes the factory, so the first featureProvider.get() creates the feature
      // and later calls return that same instance for the life of this component.
      this.featureProvider = DoubleCheck.provider(HybridPagesFeatureModule_FeatureProviderFactory.create(hybridPagesFeatureComponentProvider));
    }

    @Override
    public Context getContext() {
      return HybridPagesFeatureModule_AppContextProviderFactory.appContextProvider(application);
    }

    @Override
    public HybridPagesFeatureInterface hybridPagesFeature() {
      return featureProvider.get();
    }
  }
}
