/*
 * Sets the view-model factory on an already constructed HybridPageFragment, drawing the value from
 * the Provider passed at creation.
 */
package co.belvirex.hybridpages.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HybridPageFragment_MembersInjector implements MembersInjector<HybridPageFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public HybridPageFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<HybridPageFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new HybridPageFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HybridPageFragment instance) {
    // The provider is queried on each injection, so each fragment gets whatever that Provider
    // yields at that moment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(HybridPageFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This static method writes the field directly from another class, so viewModelFactory cannot
    // be private.
    instance.viewModelFactory = viewModelFactory;
  }
}
