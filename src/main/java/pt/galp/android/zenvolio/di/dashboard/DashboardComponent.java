/*
 * Declares an activity-scoped Dagger component that depends on AppComponent and installs
 * DashboardModule, but has no injection or provision methods.
 */
package pt.galp.android.zenvolio.di.dashboard;

import dagger.Component;

import pt.galp.android.zenvolio.di.AppComponent;
import pt.galp.android.zenvolio.di.scope.Activity;

@Activity
@Component(dependencies = AppComponent.class, modules = DashboardModule.class)
public interface DashboardComponent {


}
