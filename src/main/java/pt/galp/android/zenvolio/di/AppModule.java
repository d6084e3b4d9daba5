/*
 * Dagger module that hands out the Application given to its constructor, as both Application and
 * Context. It also provides a single Gson, the default SharedPreferences built from that
 * Application, and the card holder from CardSingleton.getInstance.
 */
package pt.galp.android.zenvolio.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

import pt.galp.android.zenvolio.cards.CardSingleton;

/**
 * App-wide bindings: the Application, its Context, one Gson and the default SharedPreferences.
 */
@Module
public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Application providesApplication() {
        return application;
    }

    @Provides
    @Singleton
    Context providesContext() {
        // The Context is the Application itself, so it lives as long as the app does.
        return application;
    }

    @Provides
    @Singleton
    Gson providesGson() {
        return new Gson();
    }

    @Provides
    @Singleton
    SharedPreferences providesSharedPreferences(Application application) {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    /**
     * Unscoped: Dagger calls this on each injection, and whether the object is shared is left to
     * getInstance.
     */
    @Provides
    CardSingleton providesCardSingleton() {
        return CardSingleton.getInstance();
    }
}
