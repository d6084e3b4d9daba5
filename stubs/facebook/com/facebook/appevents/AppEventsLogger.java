/* Stand-in for the Facebook SDK's AppEventsLogger (the Facebook events service cannot be reached
 * from this host): app activations and deactivations go to the device log. */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Context context) {
        Log.i(TAG, "activateApp: " + context.getClass().getName());
    }

    public static void deactivateApp(Context context) {
        Log.i(TAG, "deactivateApp: " + context.getClass().getName());
    }
}
