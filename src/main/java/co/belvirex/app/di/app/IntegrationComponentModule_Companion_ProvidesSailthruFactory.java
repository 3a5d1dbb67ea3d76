/*
 * Supplies the Sailthru wrapper by returning whatever the companion's providesSailthru reads from
 * Sailthru.instance. The result can be null.
 */
package co.belvirex.app.di.app;

import co.belvirex.app.utils.sailthru.Sailthru;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IntegrationComponentModule_Companion_ProvidesSailthruFactory implements Factory<Sailthru> {
  @Override
  public Sailthru get() {
    return providesSailthru();
  }

  public static IntegrationComponentModule_Companion_ProvidesSailthruFactory create() {
    // The factory is stateless, so create() always returns the single holder instance.
    return InstanceHolder.INSTANCE;
  }

  public static Sailthru providesSailthru() {
    // No null check here, because the provider method returns a nullable Sailthru.
    return IntegrationComponentModule.Companion.providesSailthru();
  }

  private static final class InstanceHolder {
    private static final IntegrationComponentModule_Companion_ProvidesSailthruFactory INSTANCE = new IntegrationComponentModule_Companion_ProvidesSailthruFactory();
  }
}
