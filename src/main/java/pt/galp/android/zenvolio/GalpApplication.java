/*
 * Starts the app process: onCreate sets up crash reporting, dependency injection, analytics SDKs,
 * Realm storage, debug inspection and logging, and publishes this instance through a static field
 * and ContextProvider. Static helpers then send screen names, events and login state to Firebase
 * Analytics and a Google Analytics tracker, most of them catching and logging any exception. The
 * static Firebase and tracker fields are set only in onCreate, so these helpers depend on it
 * having run. A nested lifecycle callback counts started activities and, when that count drops to
 * zero, marks non-default filters for clearing. The device target scale is computed once and then
 * cached.
 */
package pt.galp.android.zenvolio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.stetho.Stetho;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.localytics.android.Localytics;
import com.uphyca.stetho_realm.RealmInspectorModulesProvider;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import pt.galp.android.zenvolio.di.AppComponent;
import pt.galp.android.zenvolio.di.AppModule;
import pt.galp.android.zenvolio.di.DaggerAppComponent;
import pt.galp.android.zenvolio.utils.DeviceUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

public class GalpApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate, so getInstance returns null to any code that runs before that
     * assignment.
     */
    private static GalpApplication app;
    private AppComponent mAppComponent;

    private boolean isLogEnabled = false;
    private Realm mRealm;
    /**
     * Cache for calculateDeviceTargetScaleIfNecessary; volatile so a value written on one thread
     * is seen by others. It stays null when the density maps to no resolution, so the lookup is
     * tried again on the next call.
     */
    private static volatile String targetScaleValueForDevice = null;


    private static FirebaseAnalytics mFirebaseAnalytics;

    private static AnalyticsTrackers mTracker;

    static {
        // Runs once when the class loads, before any activity inflates layouts, and lets AppCompat
        // load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static GalpApplication getInstance() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // Crash reporting starts for every build type except debug, and the comparison ignores
        // case.
        if (! BuildConfig.BUILD_TYPE.equalsIgnoreCase("debug")) {
            Fabric.with(this, new Crashlytics());
        }


        // Counts started activities for the whole process; see TrackActivityLifecycle for what
        // happens when the count returns to zero.
        registerActivityLifecycleCallbacks(new TrackActivityLifecycle());

        // getInstance returns null for anything that runs earlier in this method, including the
        // Crashlytics setup above.
        GalpApplication.app = this;

        setDependencyInjection();

        Localytics.autoIntegrate(this);
        Localytics.setLocationMonitoringEnabled(true);

        // initialize must come before getInstance; isLoggedIn later reads the tracker through
        // mTracker.
        AnalyticsTrackers.initialize(this);
        mTracker = AnalyticsTrackers.getInstance();

        ContextProvider.create(this);

        // Obtain the Firebase Analytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // True for any build type other than exactly "release". Unlike the Crashlytics and Stetho
        // checks, this comparison is case-sensitive.
        isLogEnabled = !BuildConfig.BUILD_TYPE.equals(Globals.BUILD_TYPE_RELEASE);

        // Builds a day, month, year pattern with the localized divider quoted as literal text
        // between the parts. For example, a divider of "de" yields dd 'de' MMMM 'de' yyyy. Until
        // this line runs, the global is null.
        Globals.USER_DATE_OUTPUT_FORMAT = "dd '" + getString(R.string.edit_profile_date_divider) + "' MMMM '" + getString(R.string.edit_profile_date_divider) + "' yyyy";

        Realm.init(this);
        // deleteRealmIfMigrationNeeded wipes the stored database instead of migrating it when the
        // schema changes, so saved objects are lost on such a change.
        RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(config);

        // Stetho with the Realm inspector runs only in debug builds, which is the opposite
        // condition to the Crashlytics setup.
        if (BuildConfig.BUILD_TYPE.equalsIgnoreCase("debug")) {
            Stetho.initialize(
                    Stetho.newInitializerBuilder(this)
                            .enableDumpapp(
                                    Stetho.defaultDumperPluginsProvider(this))
                            .enableWebKitInspector(
                                    RealmInspectorModulesProvider.builder(this).build())
                            .build());
        }

        // Init Facebook App Event Logger
        initializeFacebookEventLogger();

        // Configured without regard to isLogEnabled, so XLog prints at every level in every build
        // type.
        XLog.init(
                new LogConfiguration.Builder()
                        .logLevel(LogLevel.ALL)                                 // Specify log level, log will be printed or not according to this level.
                        .t()                                                    // Enable thread info.
                        .st(2)                                                  // Enable stack trace info with depth 2.
                        .b()                                                    // Enable border.
                        .build()
        );

    }

    private void setDependencyInjection() {
        // Built once per process, with the application passed to AppModule. getAppComponent
        // returns null before this runs.
        mAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }

    public AppComponent getAppComponent() {
        return mAppComponent;
    }

    private boolean checkPlayServices() {
        int googlePlayServicesCheck = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        return googlePlayServicesCheck == ConnectionResult.SUCCESS;
    }

    private void initializeFacebookEventLogger() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

    /**
     * Any exception, including one from a null mFirebaseAnalytics before onCreate, is logged at
     * info level instead of being thrown.
     */
    public static void sendScreenName(Activity activity, String name) {
        try {
            mFirebaseAnalytics.setCurrentScreen(activity, name, null /* class override */);
        } catch (Exception e) {
            Log.i(Globals.TAG_ERROR, e.getMessage());
        }
    }

    /**
     * Sends eventName to Firebase with objectName as its "category" parameter. Failures are
     * logged, not thrown.
     */
    public static void registerEvent(String objectName, String eventName, String value) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("category", objectName);

            mFirebaseAnalytics.logEvent(eventName, bundle);

        } catch (Exception e) {
            Log.i(Globals.TAG_ERROR, e.getMessage());
        }
    }

    /**
     * Returns nothing. It sends a screen-view hit whose custom dimension 1 holds the sim string
     * when the user is logged in and the nao string otherwise, then dispatches queued hits at
     * once. Nothing is sent when the app tracker is null.
     */
    public static void isLoggedIn() {
        try {
            Tracker tracker = mTracker.get(AnalyticsTrackers.Target.APP);
            String isLogged = UserUtils.isLoggedIn() ? GalpApplication.getInstance().getString(R.string.sim) : GalpApplication.getInstance().getString(R.string.nao);
            if (tracker != null) {
                tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, isLogged).build());
                GoogleAnalytics.getInstance(GalpApplication.getInstance()).dispatchLocalHits();
            }
        } catch (Exception e) {
            Log.i(Globals.TAG_ERROR, e.getMessage());
        }
    }

    /**
     * Logs a "CLIENT_ID" event that carries the value under the "clientId" key. Failures are
     * logged.
     */
    public static void sendClientId(String extra) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("clientId", extra);
            mFirebaseAnalytics.logEvent("CLIENT_ID", bundle);
        } catch (Exception e) {
            Log.i(Globals.TAG_ERROR, e.getMessage());
        }
    }

    /**
     * Same pattern as sendClientId for a "USER_ID" event, but with no try block, so an exception
     * reaches the caller.
     */
    public static void setUserId(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", id);
        mFirebaseAnalytics.logEvent("USER_ID", bundle);
    }

    public boolean isLogEnabled() {
        return isLogEnabled;
    }

    /**
     * Calculation of value for target scale of QX devices, based in each devices density.
     *
     * @param context the Activity or Application to use.
     * @return returns the calculated QX value.
     */
    @Nullable
    public static String calculateDeviceTargetScaleIfNecessary(@NonNull Context context) {
        // Computed on the first call that finds a resolution for the display density. Later calls
        // return the cached string without reading the context.
        if (targetScaleValueForDevice == null) {
            DeviceUtils.Resolution resolution = DeviceUtils.Resolution.getResolutionFromDensity(context.getResources().getDisplayMetrics().densityDpi);
            if (resolution != null) {
                targetScaleValueForDevice = resolution.getValue();
            }
        }
        return targetScaleValueForDevice;
    }

    /**
     * Counts activities between onActivityStarted and onActivityStopped. For example, A starts
     * (1), B starts on top (2), A stops (1), then B stops as the app leaves the screen (0). That
     * last stop passes B to Utils.setClearNonDefaultFilters with true.
     */
    class TrackActivityLifecycle implements ActivityLifecycleCallbacks {

        private int numStarted = 0;

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            numStarted++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            numStarted--;
            if (numStarted == 0) {
                Utils.setClearNonDefaultFilters(activity, true);
            }
        }
    }


}
