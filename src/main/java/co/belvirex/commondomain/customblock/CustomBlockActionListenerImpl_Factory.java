/*
 * Provides CustomBlockActionListenerImpl to a Dagger dependency graph. It holds one javax.inject
 * Provider per constructor dependency, and those providers are resolved only when get() runs.
 * Every call to get() pulls a value from each provider and constructs a new listener through
 * newInstance. Whether those dependencies are shared or fresh is decided by the providers, not
 * here. create only wraps providers, while newInstance builds the listener directly from
 * already-resolved values.
 */
package co.belvirex.commondomain.customblock;

import co.belvirex.commondomain.interfaces.GenericNavigatorInterface;
import co.belvirex.commondomain.interfaces.UpdateCartAttributesUseCaseInterface;
import co.belvirex.commondomain.interfaces.UpdateCartNoteUseCaseInterface;
import co.belvirex.commondomain.usecases.GetCustomerIdentityUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory to create a {@link CustomBlockActionListenerImpl} with the necessary dependencies.
 */
public final class CustomBlockActionListenerImpl_Factory implements Factory<CustomBlockActionListenerImpl> {
  /**
   * There is one provider per listener dependency, and the four fields follow the order of the
   * listener's constructor parameters.
   */
  private final Provider<GetCustomerIdentityUseCase> getCustomerIdentityUseCaseProvider;

  private final Provider<GenericNavigatorInterface> genericNavigatorProvider;

  private final Provider<UpdateCartNoteUseCaseInterface> updateCartNoteUseCaseProvider;

  private final Provider<UpdateCartAttributesUseCaseInterface> updateCartAttributesUseCaseProvider;

  public CustomBlockActionListenerImpl_Factory(
      Provider<GetCustomerIdentityUseCase> getCustomerIdentityUseCaseProvider,
      Provider<GenericNavigatorInterface> genericNavigatorProvider,
      Provider<UpdateCartNoteUseCaseInterface> updateCartNoteUseCaseProvider,
      Provider<UpdateCartAttributesUseCaseInterface> updateCartAttributesUseCaseProvider) {
    this.getCustomerIdentityUseCaseProvider = getCustomerIdentityUseCaseProvider;
    this.genericNavigatorProvider = genericNavigatorProvider;
    this.updateCartNoteUseCaseProvider = updateCartNoteUseCaseProvider;
    this.updateCartAttributesUseCaseProvider = updateCartAttributesUseCaseProvider;
  }

  @Override
  public CustomBlockActionListenerImpl get() {
    // Providers are queried in constructor argument order on every call, and nothing is cached in
    // this factory. Each call therefore returns a distinct listener object.
    return newInstance(getCustomerIdentityUseCaseProvider.get(), genericNavigatorProvider.get(), updateCartNoteUseCaseProvider.get(), updateCartAttributesUseCaseProvider.get());
  }

  public static CustomBlockActionListenerImpl_Factory create(
      Provider<GetCustomerIdentityUseCase> getCustomerIdentityUseCaseProvider,
      Provider<GenericNavigatorInterface> genericNavigatorProvider,
      Provider<UpdateCartNoteUseCaseInterface> updateCartNoteUseCaseProvider,
      Provider<UpdateCartAttributesUseCaseInterface> updateCartAttributesUseCaseProvider) {
    // Performs no resolution: the providers are only stored, so a provider that is not ready yet
    // is not touched until get() is called.
    return new CustomBlockActionListenerImpl_Factory(getCustomerIdentityUseCaseProvider, genericNavigatorProvider, updateCartNoteUseCaseProvider, updateCartAttributesUseCaseProvider);
  }

  /**
   * Skips the providers entirely. The arguments are passed straight to the listener's constructor
   * in the same order, so any change to that constructor's parameters must be mirrored here, in
   * get() and in the fields.
   */
  public static CustomBlockActionListenerImpl newInstance(GetCustomerIdentityUseCase getCustomerIdentityUseCase, GenericNavigatorInterface genericNavigator, UpdateCartNoteUseCaseInterface updateCartNoteUseCase, UpdateCartAttributesUseCaseInterface updateCartAttributesUseCase) {
    return new CustomBlockActionListenerImpl(getCustomerIdentityUseCase, genericNavigator, updateCartNoteUseCase, updateCartAttributesUseCase);
  }
}
