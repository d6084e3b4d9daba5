/* Stand-in for the Facebook SDK's FacebookSdk (the sign-in service cannot be reached from this
 * host): initialising keeps the application context and reads the app id from the manifest's
 * com.facebook.sdk.ApplicationId meta-data, as the real SDK does. */
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class FacebookSdk {

    private static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";

    private static volatile Context sApplicationContext;
    private static volatile String sApplicationId;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context applicationContext) {
        sApplicationContext = applicationContext.getApplicationContext();
        try {
            ApplicationInfo info = sApplicationContext.getPackageManager().getApplicationInfo(
                    sApplicationContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                sApplicationId = info.metaData.getString(APPLICATION_ID_PROPERTY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            sApplicationId = null;
        }
    }

    public static Context getApplicationContext() {
        if (sApplicationContext == null) {
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        return sApplicationContext;
    }

    public static String getApplicationId() {
        return sApplicationId;
    }
}
