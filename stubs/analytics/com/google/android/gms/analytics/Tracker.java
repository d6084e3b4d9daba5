/* Stand-in for Google Analytics' Tracker (play-services-analytics-impl is not served): each hit
 * sent is kept in memory with the tracking id, in the order sent. */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final String mTrackingId;
    private final List<Map<String, String>> mSentHits = new ArrayList<>();

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", mTrackingId);
        mSentHits.add(hit);
    }

    public List<Map<String, String>> getSentHits() {
        return mSentHits;
    }
}
