/*
 * Wraps SplashModule.providesSplashViewModel as a Dagger Factory, so that get(), provideInstance
 * and the proxy method all reach the module in the same way.
 */
package pt.galp.android.zenvolio.di.splash;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pt.galp.android.zenvolio.intro.SplashViewModel;

public final class SplashModule_ProvidesSplashViewModelFactory 
    implements Factory<SplashViewModel> {
  private final SplashModule module;

 public SplashModule_ProvidesSplashViewModelFactory(SplashModule module) {  
    this.module = module;
  }

  @Override
  public SplashViewModel get() {  
    return provideInstance(module);
  }

  /**
   * Nothing is cached here. Each call asks the module for another SplashViewModel.
   */
  public static SplashViewModel provideInstance(SplashModule module) {  
    return proxyProvidesSplashViewModel(module);
  }

  public static SplashModule_ProvidesSplashViewModelFactory create(
      SplashModule module) {  
    return new SplashModule_ProvidesSplashViewModelFactory(module);
  }

  public static SplashViewModel proxyProvidesSplashViewModel(SplashModule instance) {  
    // If the module returns null, this throws NullPointerException with the message below, because
    // the binding is not marked @Nullable.
    return Preconditions.checkNotNull(
        instance.providesSplashViewModel(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
