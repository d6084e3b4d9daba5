/*
 * Singleton registry of analytics trackers: initialize builds the instance, getInstance hands it
 * out, and get creates and caches a Tracker for each Target under the instance lock.
 */
package pt.galp.android.zenvolio;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one Google Analytics tracker per target, created on first use. getInstance returns null
 * until initialize has run.
 */
public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    private static final String APP_TRACKING_ID = "YOUR_ANALYTICS_TRACKING_ID";

    private static AnalyticsTrackers sInstance;

    private final Map<Target, Tracker> mTrackers = new HashMap<>();
    private final Context mContext;

    private AnalyticsTrackers(Context context) {
        // The instance sits in a static field, so it keeps the application context rather than the
        // caller's.
        mContext = context.getApplicationContext();
    }

    public static synchronized void initialize(Context context) {
        // Calling this again replaces the instance and drops its cached trackers.
        sInstance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        return sInstance;
    }

    public synchronized Tracker get(Target target) {
        if (!mTrackers.containsKey(target)) {
            mTrackers.put(target, GoogleAnalytics.getInstance(mContext).newTracker(APP_TRACKING_ID));
        }
        return mTrackers.get(target);
    }
}
