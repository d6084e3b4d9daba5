/*
 * A Dagger module that creates a new SplashViewModel on each call and binds it under the Activity
 * scope that SplashComponent also carries.
 */
package pt.galp.android.zenvolio.di.splash;

import dagger.Provides;

import pt.galp.android.zenvolio.di.scope.Activity;
import pt.galp.android.zenvolio.intro.SplashViewModel;

@dagger.Module
public class SplashModule {

    @Activity
    @Provides
    SplashViewModel providesSplashViewModel() {
        return new SplashViewModel();
    }
}
