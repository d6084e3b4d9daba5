/*
 * Declares the application-wide singleton Dagger graph built from AppModule and DashboardModule,
 * and exposes the Application, Context, Gson and SharedPreferences to components that depend on
 * it.
 */
package pt.galp.android.zenvolio.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.Component;

import javax.inject.Singleton;

import pt.galp.android.zenvolio.di.dashboard.DashboardModule;

@Singleton
@Component(modules = { AppModule.class, DashboardModule.class })
public interface AppComponent {

    Application application();
    Context context();
    Gson gson();
    SharedPreferences sharedPreferences();
}
