/*
 * Adapts AppModule.providesSharedPreferences to a Dagger Factory. On each get(), it pulls the
 * current Application from the injected provider, passes it to the module, and refuses a null
 * result.
 */
package pt.galp.android.zenvolio.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesSharedPreferencesFactory 
    implements Factory<SharedPreferences> {
  private final AppModule module;
  /**
   * This provider is read on every get() rather than at construction, so the Application binding
   * is resolved only when preferences are requested.
   */
  private final Provider<Application> applicationProvider;

 public AppModule_ProvidesSharedPreferencesFactory(
      AppModule module, 
      Provider<Application> applicationProvider) {  
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {  
    return provideInstance(module, applicationProvider);
  }

  public static SharedPreferences provideInstance(
    AppModule module, Provider<Application> applicationProvider) {  
    // applicationProvider.get() runs before the module call, so the module receives only the
    // Application and never the provider itself.
    return proxyProvidesSharedPreferences(module, applicationProvider.get());
  }

  public static AppModule_ProvidesSharedPreferencesFactory create(
      AppModule module, 
      Provider<Application> applicationProvider) {  
    return new AppModule_ProvidesSharedPreferencesFactory(module, applicationProvider);
  }

  public static SharedPreferences proxyProvidesSharedPreferences(
      AppModule instance, Application application) {  
    // A null return from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providesSharedPreferences(application), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
