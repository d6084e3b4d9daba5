/* Stand-in for the Qualtrics digital SDK's TargetingResult (the SDK is not served by any
 * registry): whether the intercept's survey should show, its address, and the impression and click
 * records, which go to the device log. */
package com.qualtrics.digital;

import android.util.Log;

public class TargetingResult {

    private static final String TAG = "Qualtrics";

    private final boolean passed;
    private final String surveyUrl;

    TargetingResult(boolean passed, String surveyUrl) {
        this.passed = passed;
        this.surveyUrl = surveyUrl;
    }

    public boolean passed() {
        return passed;
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }

    public void recordImpression() {
        Log.i(TAG, "Impression: " + surveyUrl);
    }

    public void recordClick() {
        Log.i(TAG, "Click: " + surveyUrl);
    }
}
