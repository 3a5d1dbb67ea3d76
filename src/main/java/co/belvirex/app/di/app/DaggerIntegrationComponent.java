/*
 * Builds the integration graph from one Application. builder() returns a builder that must receive
 * the Application before build(), and build() creates the component, which wires its providers
 * once in initialize. The Branch, Iterable, Klaviyo and Ometria helpers sit behind DoubleCheck, so
 * each is built on its first request and then reused for the component's lifetime. The
 * IntegrationHelper, Nosto, Sailthru and Sailthru marketing accessors keep no state. They call
 * their static provider methods on every request, so their answers follow whatever the settings or
 * the Sailthru instance hold at that moment.
 */
package co.belvirex.app.di.app;

import android.app.Application;

import co.belvirex.app.models.sailthru.SailthruIntegration;
import co.belvirex.app.models.settings.integrations.IntegrationHelper;
import co.belvirex.app.models.settings.integrations.search.nosto.NostoSearchIntegration;
import co.belvirex.app.utils.branch.BranchIntegrationHelperInterface;
import co.belvirex.app.utils.helpers.klaviyo.KlaviyoIntegrationHelperInterface;
import co.belvirex.app.utils.helpers.ometria.OmetriaIntegrationHelperInterface;
import co.belvirex.app.utils.iterable.IterableIntegrationHelperInterface;
import co.belvirex.app.utils.sailthru.Sailthru;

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
public final class DaggerIntegrationComponent {
  private DaggerIntegrationComponent() {
  }

  public static IntegrationComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements IntegrationComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      // Rejects a null Application right away with a NullPointerException, rather than leaving the
      // failure to build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public IntegrationComponent build() {
      // Throws IllegalStateException if application(...) was never called, because every helper
      // provider below needs the Application.
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new IntegrationComponentImpl(application);
    }
  }

  private static final class IntegrationComponentImpl implements IntegrationComponent {
    private final IntegrationComponentImpl integrationComponentImpl = this;

    private Provider<Application> applicationProvider;

    /**
     * This field and the three below are set once in initialize. Each wraps its factory in
     * DoubleCheck, so get() returns one instance per component.
     */
    private Provider<BranchIntegrationHelperInterface> providesBranchIntegrationHelperProvider;

    private Provider<IterableIntegrationHelperInterface> providesIterableIntegrationHelperProvider;

    private Provider<KlaviyoIntegrationHelperInterface> providesKlaviyoIntegrationHelperProvider;

    private Provider<OmetriaIntegrationHelperInterface> providesOmetriaIntegrationHelperProvider;

    private IntegrationComponentImpl(Application applicationParam) {

      initialize(applicationParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final Application applicationParam) {
      // Wraps the bound Application as a Provider so the helper factories can receive it. This
      // line must come first, because the four factories below capture applicationProvider when
      // they are created.
      this.applicationProvider = InstanceFactory.create(applicationParam);
      // DoubleCheck keeps the first result, so BranchIntegrationHelper is constructed on the first
      // getBranchIntegrationHelper call and reused afterwards. The next three lines follow the
      // same pattern for the other helpers.
      this.providesBranchIntegrationHelperProvider = DoubleCheck.provider(IntegrationComponentModule_Companion_ProvidesBranchIntegrationHelperFactory.create(applicationProvider));
      this.providesIterableIntegrationHelperProvider = DoubleCheck.provider(IntegrationComponentModule_Companion_ProvidesIterableIntegrationHelperFactory.create(applicationProvider));
      this.providesKlaviyoIntegrationHelperProvider = DoubleCheck.provider(IntegrationComponentModule_Companion_ProvidesKlaviyoIntegrationHelperFactory.create(applicationProvider));
      this.providesOmetriaIntegrationHelperProvider = DoubleCheck.provider(IntegrationComponentModule_Companion_ProvidesOmetriaIntegrationHelperFactory.create(applicationProvider));
    }

    @Override
    public BranchIntegrationHelperInterface getBranchIntegrationHelper() {
      return providesBranchIntegrationHelperProvider.get();
    }

    @Override
    public IterableIntegrationHelperInterface getIterableIntegrationHelper() {
      return providesIterableIntegrationHelperProvider.get();
    }

    @Override
    public KlaviyoIntegrationHelperInterface getKlaviyoIntegrationHelper() {
      return providesKlaviyoIntegrationHelperProvider.get();
    }

    @Override
    public OmetriaIntegrationHelperInterface getOmetriaIntegrationHelper() {
      return providesOmetriaIntegrationHelperProvider.get();
    }

    @Override
    public IntegrationHelper integrationHelper() {
      // No caching here: each call goes straight to the static provider method.
      return IntegrationModule_Companion_ProvidesIntegrationHelperFactory.providesIntegrationHelper();
    }

    @Override
    public NostoSearchIntegration nostoSearch() {
      // Fetches the IntegrationHelper directly and passes it in, so each call scans the current
      // settings. The result is null when they hold no enabled Nosto integration.
      return IntegrationComponentModule_Companion_ProvidesNostoSearchIntegrationFactory.providesNostoSearchIntegration(IntegrationModule_Companion_ProvidesIntegrationHelperFactory.providesIntegrationHelper());
    }

    @Override
    public Sailthru sailthru() {
      // No null check is applied, and Sailthru.instance is read again on every call, so the result
      // may be null.
      return IntegrationComponentModule_Companion_ProvidesSailthruFactory.providesSailthru();
    }

    @Override
    public SailthruIntegration sailthruMarketing() {
      // Like nostoSearch, this rescans the settings on every call and returns null when they hold
      // no enabled SailthruIntegration.
      return IntegrationComponentModule_Companion_ProvidesSailthruIntegrationFactory.providesSailthruIntegration(IntegrationModule_Companion_ProvidesIntegrationHelperFactory.providesIntegrationHelper());
    }
  }
}
