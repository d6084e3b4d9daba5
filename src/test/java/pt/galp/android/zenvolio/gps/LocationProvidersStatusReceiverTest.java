/*
 * Checks that the stations map follows the device location once it is turned back on. The test
 * starts StationsActivity with location and GPS off, waits for StationsFragment and its map, then
 * turnLocation switches the shadow LocationManager, broadcasts PROVIDERS_CHANGED_ACTION as the
 * system does, pauses, and feeds a fix. The map's camera target latitude must move to each new
 * fix, including after location is turned off and then on again.
 */
package pt.galp.android.zenvolio.gps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.galp.android.zenvolio.Host.fix;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.stations.StationsFragment;
import pt.galp.android.zenvolio.utils.Utils;
import zenvolio.stations.StationsActivity;

/** Location provider on or off. */
@RunWith(AppTestRunner.class)
public class LocationProvidersStatusReceiverTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The application's LocationManager; its shadow is what the test switches and feeds fixes
     * through.
     */
    private final LocationManager locationManager =
            (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void setUp() {
        Utils.saveFirstTimeApplication(context, false);
        // Both fine and coarse location granted before the activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }


    /**
     * The first StationsFragment among the activity's fragments, or null until the pager has added
     * it.
     */
    private static StationsFragment stationsFragment(FragmentActivity stations) {
        for (Fragment f : stations.getSupportFragmentManager().getFragments()) {
            if (f instanceof StationsFragment) {
                return (StationsFragment) f;
            }
        }
        return null;
    }

    /** The user turns the location on or off: the system's providers-changed broadcast. */
    private void turnLocation(boolean on, Location fix) {
        // Both the location setting and the GPS provider switch together, as turning location on
        // or off does.
        shadowOf(locationManager).setLocationEnabled(on);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        // The broadcast is what tells the app the providers changed; the shadow's switches alone
        // send nothing.
        context.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        // Half a second for the app to react to the broadcast before any fix arrives; the false it
        // returns is ignored.
        host.waitUntil(() -> false, 500);
        if (fix != null) {
            // A fix only when one is given; turning off passes null.
            shadowOf(locationManager).simulateLocation(fix);
        }
    }

    @Test
    public void theStationsMapFollowsTheLocationTurnedOnAgain() {
        // Off before the activity starts, so turning it on later is a real change.
        shadowOf(locationManager).setLocationEnabled(false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        FragmentActivity stations = (FragmentActivity) host.start(new Intent(context, StationsActivity.class));
        // the activity fills its pager a moment after it starts
        assertTrue(host.waitUntil(() -> stationsFragment(stations) != null
                && stationsFragment(stations).getView() != null, 5000));
        StationsFragment fragment = stationsFragment(stations);
        // A one-element array, since the lambda cannot assign a local variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        assertTrue(host.waitUntil(() -> map[0] != null, 5000));

        turnLocation(true, fix(41.15, -8.61));
        // Compared with ==, since the map must center exactly on the fix's latitude.
        assertTrue(host.waitUntil(() -> map[0].getCameraPosition().target.latitude == 41.15, 5000));
        // turned off, the fix is dropped: turned on again, the map goes to the new one
        turnLocation(false, null);
        turnLocation(true, fix(38.52, -8.89));
        assertTrue(host.waitUntil(() -> map[0].getCameraPosition().target.latitude == 38.52, 5000));
    }
}
