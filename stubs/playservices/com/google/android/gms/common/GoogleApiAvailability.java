/* Stand-in for Google Play services' GoogleApiAvailability (the Play services app is a host that
 * is not rebuilt here): this host stands in for a device with Play services installed and up to
 * date, so the check answers SUCCESS and there is no error for the user to resolve. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /** No error of this host can be resolved by the user, so there is no dialog to show. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return null;
    }
}
