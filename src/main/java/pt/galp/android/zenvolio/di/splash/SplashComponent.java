/*
 * Declares an activity-scoped Dagger component built on AppComponent and SplashModule. Its single
 * method injects dependencies into a SplashActivity.
 */
package pt.galp.android.zenvolio.di.splash;

import dagger.Component;

import pt.galp.android.zenvolio.di.AppComponent;
import pt.galp.android.zenvolio.di.scope.Activity;
import pt.galp.android.zenvolio.intro.SplashActivity;

@Activity
@Component(dependencies = AppComponent.class, modules = SplashModule.class)
public interface SplashComponent {

    void inject(SplashActivity splashActivity);
}
