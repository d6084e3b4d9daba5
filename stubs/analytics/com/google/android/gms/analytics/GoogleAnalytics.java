/* Stand-in for Google Analytics' GoogleAnalytics (play-services-analytics-impl is not served):
 * makes trackers for a tracking id. */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    /** Holds no state of its own. */
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    /** Hits go nowhere as they are sent, so nothing waits to be dispatched. */
    public void dispatchLocalHits() {
    }
}
