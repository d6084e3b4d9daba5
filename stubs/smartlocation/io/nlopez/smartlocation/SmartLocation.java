/* Stand-in for smartlocation (io.nlopez.smartlocation 3.x is not served here), on the platform
 * LocationManager: start asks every enabled provider for updates (one fix, or continuous), stop
 * removes them, and getLastLocation is the newest last-known location of the enabled providers.
 * As in the library, the running request belongs to the Context, so a later
 * SmartLocation.with(sameContext).location().stop() stops it. Without a location permission nothing
 * is requested and there is no last location. */
package io.nlopez.smartlocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;

import java.util.Map;
import java.util.WeakHashMap;

import io.nlopez.smartlocation.location.config.LocationParams;
import io.nlopez.smartlocation.location.utils.LocationState;

public class SmartLocation {

    private final Context context;

    private SmartLocation(Context context) {
        this.context = context;
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl(context);
    }

    public static class LocationControl {

        private static final Map<Context, LocationUpdates> MAPPING = new WeakHashMap<>();

        private final Context context;
        private final LocationUpdates updates;
        private LocationParams params = LocationParams.BEST_EFFORT;
        private boolean oneFix;

        LocationControl(Context context) {
            this.context = context;
            synchronized (MAPPING) {
                LocationUpdates contextUpdates = MAPPING.get(context);
                if (contextUpdates == null) {
                    contextUpdates = new LocationUpdates(context);
                    MAPPING.put(context, contextUpdates);
                }
                updates = contextUpdates;
            }
        }

        public LocationControl config(LocationParams params) {
            this.params = params;
            return this;
        }

        public LocationControl oneFix() {
            oneFix = true;
            return this;
        }

        public void start(OnLocationUpdatedListener listener) {
            updates.start(listener, params, oneFix);
        }

        public void stop() {
            updates.stop();
        }

        public Location getLastLocation() {
            return updates.getLastLocation();
        }

        public LocationState state() {
            return new LocationState(context);
        }
    }

    /** The request running for one Context. */
    private static class LocationUpdates {

        private final Context context;
        private final LocationManager locationManager;
        private LocationListener platformListener;

        LocationUpdates(Context context) {
            // The application context, so that the map's value does not hold its key.
            this.context = context.getApplicationContext();
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        private boolean hasLocationPermission() {
            return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(),
                    Process.myUid()) == PackageManager.PERMISSION_GRANTED
                    || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        }

        /** A new start replaces the request running for this Context. */
        synchronized void start(final OnLocationUpdatedListener listener, LocationParams params,
                                final boolean oneFix) {
            stop();
            if (!hasLocationPermission()) {
                return;
            }
            platformListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (oneFix) {
                        stop();
                    }
                    listener.onLocationUpdated(location);
                }
            };
            for (String provider : locationManager.getProviders(true)) {
                // The passive provider only repeats the fixes of the others.
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    locationManager.requestLocationUpdates(provider, params.getInterval(),
                            params.getDistance(), platformListener, Looper.getMainLooper());
                }
            }
        }

        synchronized void stop() {
            if (platformListener != null) {
                locationManager.removeUpdates(platformListener);
                platformListener = null;
            }
        }

        Location getLastLocation() {
            if (!hasLocationPermission()) {
                return null;
            }
            Location newest = null;
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }
    }
}
