/*
 * Fills the mViewModelFactory field of DashboardFragment under Dagger's MembersInjector contract.
 * create wraps a Provider of ViewModelProvider.Factory, and injectMembers asks it for a factory
 * and assigns that factory through the static injectMViewModelFactory.
 */
package zenvolio.dashboard;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardFragment_MembersInjector implements MembersInjector<DashboardFragment> {
  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public DashboardFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<DashboardFragment> create(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new DashboardFragment_MembersInjector(mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DashboardFragment instance) {
    // The provider is queried on every injection, so whether fragments share one factory depends
    // on how the provider is bound.
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  public static void injectMViewModelFactory(DashboardFragment instance,
      ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
