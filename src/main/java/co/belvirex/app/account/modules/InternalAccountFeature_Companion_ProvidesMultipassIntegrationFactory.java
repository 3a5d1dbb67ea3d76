/*
 * Hands out the MultipassIntegration from
 * InternalAccountFeature.Companion.providesMultipassIntegration through a Dagger Factory that
 * holds no state and shares a single instance.
 */
package co.belvirex.app.account.modules;

import co.belvirex.app.models.settings.integrations.multipass.MultipassIntegration;

import dagger.internal.Factory;

public final class InternalAccountFeature_Companion_ProvidesMultipassIntegrationFactory implements Factory<MultipassIntegration> {
  @Override
  public MultipassIntegration get() {
    return providesMultipassIntegration();
  }

  public static InternalAccountFeature_Companion_ProvidesMultipassIntegrationFactory create() {
    // The JVM initialises InstanceHolder lazily and only once, so concurrent first calls still get
    // the same factory.
    return InstanceHolder.INSTANCE;
  }

  public static MultipassIntegration providesMultipassIntegration() {
    // The companion's value is passed through as returned, with no null check.
    return InternalAccountFeature.Companion.providesMultipassIntegration();
  }

  private static final class InstanceHolder {
    private static final InternalAccountFeature_Companion_ProvidesMultipassIntegrationFactory INSTANCE = new InternalAccountFeature_Companion_ProvidesMultipassIntegrationFactory();
  }
}
