/*
 * Reacts to the platform's location-providers-changed broadcast by checking whether the GPS and
 * network providers both exist and are enabled. It then posts the two flags as a
 * LocationProviderStatus on the default EventBus. Nothing is returned to the broadcaster, and if
 * the lookup throws, the exception is only logged and no event is posted.
 */
package pt.galp.android.zenvolio.gps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import de.greenrobot.event.EventBus;

public class LocationProvidersStatusReceiver extends BroadcastReceiver {

    private static final String TAG = "LocationProvidersStatus";

    @Override
    public void onReceive (Context context, Intent intent) {

        // Broadcasts with any other action are ignored and produce no event.
        if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
            try {
                LocationManager loc = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                // check which location providers are available and enabled
                boolean isGPSProviderEnabled;
                // A provider counts as enabled only if the device lists it among all providers and
                // reports it enabled; if either check fails, the flag is false.
                if (loc.getAllProviders().contains(LocationManager.GPS_PROVIDER) && loc.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Log.i(TAG, "GPS is Enabled in your device");
                    isGPSProviderEnabled = true;
                } else {
                    Log.i(TAG, "GPS is Disabled in your device");
                    isGPSProviderEnabled = false;
                }

                boolean isNetworkProviderEnabled;
                if (loc.getAllProviders().contains(LocationManager.NETWORK_PROVIDER) && loc.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    Log.i(TAG, "Network location provider is Enabled in your devide");
                    isNetworkProviderEnabled = true;
                } else {
                    Log.i(TAG, "Network location provider is Disabled in your devide");
                    isNetworkProviderEnabled = false;
                }

                // A fresh status is posted on every matching broadcast, even when neither flag
                // changed since the previous one.
                LocationProviderStatus status = new LocationProviderStatus(isGPSProviderEnabled, isNetworkProviderEnabled);
                EventBus.getDefault().post(status);

            } catch (Exception e) {
                // A failure such as a missing location service ends here, so subscribers get no
                // status for that broadcast.
                Log.i(TAG, "Exception caught",e);
            }
        }
    }

    /**
     * Holds the pair of flags delivered on the EventBus. Only this package can call its
     * constructor, and as an inner class each instance is tied to the receiver that created it.
     */
    public class LocationProviderStatus {
        private boolean isGPSProviderEnabled;
        private boolean isNetworkProviderEnabled;

        LocationProviderStatus(boolean isGPSProviderEnabled, boolean isNetworkProviderEnabled) {
            this.isGPSProviderEnabled = isGPSProviderEnabled;
            this.isNetworkProviderEnabled = isNetworkProviderEnabled;
        }

        public boolean isGPSProviderEnabled() {
            return isGPSProviderEnabled;
        }

        public boolean isNetworkProviderEnabled() {
            return isNetworkProviderEnabled;
        }
    }
}
