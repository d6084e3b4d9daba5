/*
 * A Dagger module that builds a fresh ExampleViewModel on each call and binds it under the
 * Fragment scope annotation.
 */
package pt.galp.android.zenvolio.di.dashboard;

import dagger.Provides;

import zenvolio.dashboard.ExampleViewModel;

import pt.galp.android.zenvolio.di.scope.Fragment;

@dagger.Module
public class DashboardModule {

    @Provides
    @Fragment
    ExampleViewModel providesDashboardViewModel() {
        return new ExampleViewModel();
    }
}
