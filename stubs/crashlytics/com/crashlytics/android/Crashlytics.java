/* Stand-in for the Crashlytics kit (the Fabric/Crashlytics SDK is not served by any registry):
 * logged exceptions go to the device log instead of the crash-reporting service. */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
