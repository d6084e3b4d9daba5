/*
 * Wraps DashboardModule.providesDashboardViewModel as a Dagger Factory, so that get(),
 * provideInstance and the proxy method all end in the same module call.
 */
package pt.galp.android.zenvolio.di.dashboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import zenvolio.dashboard.ExampleViewModel;

public final class DashboardModule_ProvidesDashboardViewModelFactory 
    implements Factory<ExampleViewModel> {
  private final DashboardModule module;

 public DashboardModule_ProvidesDashboardViewModelFactory(
      DashboardModule module) {  
    this.module = module;
  }

  @Override
  public ExampleViewModel get() {  
    return provideInstance(module);
  }

  /**
   * Nothing is cached at this level, so every call asks the module again. The module creates a new
   * ExampleViewModel each time.
   */
  public static ExampleViewModel provideInstance(DashboardModule module) {  
    return proxyProvidesDashboardViewModel(module);
  }

  public static DashboardModule_ProvidesDashboardViewModelFactory 
      create(DashboardModule module) {  
    return new DashboardModule_ProvidesDashboardViewModelFactory(module);
  }

  public static ExampleViewModel proxyProvidesDashboardViewModel(
        DashboardModule instance) {  
    // A null result throws NullPointerException with the message below, because the binding is not
    // declared @Nullable.
    return Preconditions.checkNotNull(
        instance.providesDashboardViewModel(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
