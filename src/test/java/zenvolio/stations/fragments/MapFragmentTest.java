/*
 * Opens the stations tab with a known last GPS fix, gets the Google map from the map tab's
 * SupportMapFragment, and checks markers by their place on screen. onScreen turns a latitude and
 * longitude into view pixels from the camera's target and zoom; the first test taps a station's
 * marker there and expects its details, and the second draws the map after a filter matching no
 * station and a new fix, expecting only the user's marker. Native graphics mode makes mapView.draw
 * produce real pixels for that check.
 */
package zenvolio.stations.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.galp.android.zenvolio.Host.fix;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.stations.StationDetailFragment;
import pt.galp.android.zenvolio.stations.StationsMainFragment;
import pt.galp.android.zenvolio.utils.Utils;

/** The stations on the clustered map of the stations tab, around the user. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapFragmentTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One LocationManager for setUp and the tests; its shadow takes the enabled provider, the last
     * known location and simulated fixes.
     */
    private final LocationManager locationManager =
            (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void setUp() {
        // the filter buttons' fades of an earlier test, which the animation library keeps per thread
        ValueAnimator.clearAllAnimations();
        Utils.saveFirstTimeApplication(context, false);
        // Location permission and an enabled GPS provider let the app take the fixes the tests
        // set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }


    private Activity openStationsTab() {
        Activity main = host.openStationsTab();
        // A station name among the pager's texts means the stations have loaded.
        assertTrue(host.waitUntil(() -> listed(main).contains("Posto Liberdade"), 30000));
        return main;
    }

    /** The texts of the stations tab's pages. */
    private static List<String> listed(Activity main) {
        View pager = main.findViewById(R.id.pager);
        // Null before the tab's pager exists, giving an empty list that keeps waits polling.
        return pager == null ? Collections.<String>emptyList() : Host.visibleTexts(pager);
    }

    private GoogleMap map(Activity main) {
        Fragment stations = null;
        // Finds the StationsMainFragment among the activity's fragments, then the MapFragment
        // among its children, then the SupportMapFragment inside that by id.
        for (Fragment shown : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (shown instanceof StationsMainFragment) {
                stations = shown;
            }
        }
        for (Fragment tab : stations.getChildFragmentManager().getFragments()) {
            if (tab instanceof MapFragment) {
                // getMapAsync answers through a callback, so a one-element array carries the map
                // out of the lambda.
                GoogleMap[] map = new GoogleMap[1];
                ((SupportMapFragment) tab.getChildFragmentManager().findFragmentById(R.id.map_fragment))
                        .getMapAsync(ready -> map[0] = ready);
                // Up to 5 s for the callback to deliver the map.
                assertTrue(host.waitUntil(() -> map[0] != null, 5000));
                return map[0];
            }
        }
        // Reached when the stations fragment has no MapFragment child.
        throw new AssertionError("no map tab");
    }

    /** Where a position is on the map's view, by the Web Mercator projection of its camera. */
    private static float[] onScreen(View mapView, GoogleMap map, double latitude, double longitude) {
        CameraPosition camera = map.getCameraPosition();
        // World width in pixels at this zoom: 256 dp tiles times density times 2^zoom; at zoom 15
        // and density 1 that is 256 × 32768 = 8388608 px.
        double world = 256 * mapView.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
        // x is the longitude offset as a share of 360 degrees of the world, y the Mercator offset;
        // both are added to the view's center, where the camera target is drawn.
        return new float[]{
                (float) ((longitude - camera.target.longitude) / 360 * world + mapView.getWidth() / 2d),
                (float) ((mercatorY(latitude) - mercatorY(camera.target.latitude)) * world + mapView.getHeight() / 2d)};
    }

    private static double mercatorY(double latitude) {
        // The sine of the latitude feeds the Mercator formula directly, avoiding a tangent.
        double sin = Math.sin(Math.toRadians(latitude));
        // Normalized Mercator y runs from the top: at latitude 0 the sine and the log are 0,
        // giving 0.5, and values get smaller further north.
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Test
    public void tappingAStationMarkerNearTheUserOpensThatStationsDetails() {
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(38.7223, -9.1393));
        Activity main = openStationsTab();
        View mapView = main.findViewById(R.id.map_fragment);

        // the marker's icon stands on the station's position
        float[] liberdade = onScreen(mapView, map(main), 38.7197, -9.1451);
        long now = SystemClock.uptimeMillis();
        // The touch lands 5 px above the computed point, inside the icon standing on the position;
        // down and up 50 ms apart make a tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, liberdade[0], liberdade[1] - 5, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, liberdade[0], liberdade[1] - 5, 0));

        assertTrue(host.waitUntil(() -> host.describe().contains("StationDetailFragment"), 30000));
        // The toolbar title names the tapped station.
        assertEquals("Posto Liberdade", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void withAFilterNoStationMatchesTheMapShowsOnlyTheUserWhereTheUserIsNow() {
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(38.7223, -9.1393));
        Activity main = openStationsTab();
        main.findViewById(R.id.filter_mode).performClick();
        assertTrue(host.waitUntil(() -> main.findViewById("gpl".hashCode()) != null, 30000));
        // no station has both; each button fades for 100 ms
        main.findViewById("gpl".hashCode()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        main.findViewById("ev".hashCode()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        main.findViewById(R.id.apply_filters).performClick();
        // The pager no longer lists the station seen before, so the filter is applied.
        assertTrue(host.waitUntil(() -> !listed(main).contains("Posto Liberdade"), 30000));

        // A new fix; the wait below checks the camera has moved onto it to within 1e-6 degrees
        // before drawing.
        shadowOf(locationManager).simulateLocation(fix(38.7245, -9.1360));
        View mapView = main.findViewById(R.id.map_fragment);
        GoogleMap map = map(main);
        assertTrue(host.waitUntil(() -> Math.abs(map.getCameraPosition().target.latitude - 38.7245) < 1e-6, 5000));

        // The map view is drawn into a bitmap so its pixels can be checked.
        Bitmap drawn = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(drawn));
        assertTrue(drawnOnlyAbove(drawn, onScreen(mapView, map, 38.7245, -9.1360)));
    }

    /**
     * Whether one marker icon (32 px here) stands on the point and nothing else is drawn on the
     * ground.
     */
    private static boolean drawnOnlyAbove(Bitmap drawn, float[] point) {
        // The top-left pixel is taken as the ground colour; any other colour is something drawn.
        int ground = drawn.getPixel(0, 0);
        boolean above = false;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                // The icon box reaches 17 px either side of the point and from 33 px above it to 1
                // px below, 35 × 35 px around a 32 px icon.
                boolean inIcon = Math.abs(x - point[0]) <= 17 && y >= point[1] - 33 && y <= point[1] + 1;
                if (drawn.getPixel(x, y) != ground) {
                    if (!inIcon) {
                        // A differing pixel outside the box means something besides the user's
                        // marker is drawn.
                        return false;
                    }
                    above = true;
                }
            }
        }
        // False also when no pixel differs, so a map with no marker fails.
        return above;
    }
}
