/*
 * Supplies GetVersionSupportUseCase objects to Dagger: create() hands out one shared factory,
 * while get() and newInstance() build a new use case on each call.
 */
package co.belvirex.commondomain.usecases;

import dagger.internal.Factory;

/**
 * Factory to create a {@link GetVersionSupportUseCase}.
 */
public final class GetVersionSupportUseCase_Factory implements Factory<GetVersionSupportUseCase> {
  @Override
  public GetVersionSupportUseCase get() {
    return newInstance();
  }

  public static GetVersionSupportUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GetVersionSupportUseCase newInstance() {
    return new GetVersionSupportUseCase();
  }

  /**
   * The JVM builds this shared factory on first use of create().
   */
  private static final class InstanceHolder {
    private static final GetVersionSupportUseCase_Factory INSTANCE = new GetVersionSupportUseCase_Factory();
  }
}
