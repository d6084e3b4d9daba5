/* Stand-in for Google Analytics' Tracker (play-services-analytics-impl is not served): hits sent
 * go nowhere. */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void send(Map<String, String> params) {
    }
}
