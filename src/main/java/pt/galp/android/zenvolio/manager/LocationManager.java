package pt.galp.android.zenvolio.manager;

import android.content.Context;
import android.location.Location;

import de.greenrobot.event.EventBus;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationParams;

import pt.galp.android.zenvolio.eventbus.UserLocationEvent;
import pt.galp.android.zenvolio.utils.Utils;

/**
 * The user's location, posted as a UserLocationEvent on the default EventBus. Between
 * getCurrentLocation and stopLocation the last known location is posted at once, when there is
 * one, then every best-effort fix (at most one each 2.5 s or 150 m).
 */
public class LocationManager {

    private LocationManager() {
    }

    public static boolean isLocationPermissionGranted(Context context) {
        return Utils.isLocationPermissionGranted(context);
    }

    /**
     * The updates belong to the given context; a second call with the same context replaces them.
     */
    public static void getCurrentLocation(Context context) {
        SmartLocation.LocationControl locationControl = SmartLocation.with(context).location();
        Location lastLocation = locationControl.getLastLocation();
        if (lastLocation != null) {
            EventBus.getDefault().post(new UserLocationEvent(lastLocation));
        }
        locationControl.config(LocationParams.BEST_EFFORT).start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(Location location) {
                EventBus.getDefault().post(new UserLocationEvent(location));
            }
        });
    }

    public static void stopLocation(Context context) {
        SmartLocation.with(context).location().stop();
    }
}
