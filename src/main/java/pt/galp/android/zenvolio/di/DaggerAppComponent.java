/*
 * Dagger component built only through its Builder, which requires an AppModule. initialize wires
 * one provider per binding up front. The Application is held as a fixed instance. Gson and
 * SharedPreferences are made on the first get and reused afterwards. context() instead calls the
 * module on every request.
 */
package pt.galp.android.zenvolio.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The @Singleton bindings are held behind DoubleCheck providers, so each is made once per
 * component.
 */
public final class DaggerAppComponent implements AppComponent {
  private AppModule appModule;
  private Provider<Application> providesApplicationProvider;
  private Provider<Gson> providesGsonProvider;
  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  private DaggerAppComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.appModule = builder.appModule;
    // providesApplication is called right away; InstanceFactory keeps the returned object, so a
    // null Application fails here, at build time.
    this.providesApplicationProvider =
        InstanceFactory.create(
            Preconditions.checkNotNull(
                appModule.providesApplication(),
                "Cannot return null from a non-@Nullable @Provides method"));
    // The module is only called on the first get; DoubleCheck then returns that same Gson.
    this.providesGsonProvider = DoubleCheck.provider(new Provider<Gson>() {
      @Override
      public Gson get() {
        return Preconditions.checkNotNull(
            appModule.providesGson(), "Cannot return null from a non-@Nullable @Provides method");
      }
    });
    // The SharedPreferences factory reads the Application from providesApplicationProvider to fill
    // the module method's parameter.
    this.providesSharedPreferencesProvider =
        DoubleCheck.provider(
            AppModule_ProvidesSharedPreferencesFactory.create(
                builder.appModule, providesApplicationProvider));
  }

  @Override
  public Application application() {  
    return providesApplicationProvider.get();
  }

  @Override
  public Context context() {  
    // This has no cached provider: each call asks the module again. A null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        appModule.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Gson gson() {  
    return providesGsonProvider.get();
  }

  @Override
  public SharedPreferences sharedPreferences() {  
    return providesSharedPreferencesProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {  }

    /**
     * Fails with IllegalStateException if appModule() was never called.
     */
    public AppComponent build() {  
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {  
      // A null module is rejected here, so build's IllegalStateException only covers a builder
      // whose appModule was never called.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
