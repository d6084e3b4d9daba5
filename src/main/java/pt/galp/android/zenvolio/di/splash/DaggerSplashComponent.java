/*
 * Implements SplashComponent through a builder that requires an AppComponent before build() will
 * succeed. The built component keeps no fields, and its inject method assigns nothing to the
 * activity.
 */
package pt.galp.android.zenvolio.di.splash;

import dagger.internal.Preconditions;

import pt.galp.android.zenvolio.di.AppComponent;
import pt.galp.android.zenvolio.intro.SplashActivity;

public final class DaggerSplashComponent implements SplashComponent {

  private DaggerSplashComponent(Builder builder) {  
  }

  public static Builder builder() {  
    return new Builder();
  }

  @Override
  public void inject(SplashActivity splashActivity) {
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {  }

    public SplashComponent build() {  
      // build() throws IllegalStateException, naming AppComponent, unless appComponent(...) was
      // called first.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSplashComponent(this);
    }

    @Deprecated
    public Builder splashModule(SplashModule module) {  
      Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {  
      // A null argument throws NullPointerException here, so the check in build() only catches the
      // case where this method was never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
