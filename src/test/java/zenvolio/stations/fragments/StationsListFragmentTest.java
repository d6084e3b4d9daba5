/*
 * Robolectric UI tests of the stations list page and its sort by distance. Setup freezes the
 * backend clock at a Sunday noon, so each row's open state is fixed, and grants fine location with
 * the GPS provider enabled. openStationsList opens page 1 of the tab and waits for three rows.
 * rows turns each of the first three rows into its visible texts joined by " | ". One test gives a
 * last known location before opening, and the other sends a location after the list is shown.
 */
package zenvolio.stations.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.galp.android.zenvolio.Host.fix;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.utils.Utils;

/** The stations of the stations tab listed by distance from the user. */
@RunWith(AppTestRunner.class)
public class StationsListFragmentTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager =
            (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void setUp() {
        // a Sunday at noon: Alcântara and Almada are closed, Campo Grande keeps weekend hours
        AppTestRunner.backend().setNow(Instant.parse("2019-05-19T12:00:00Z"));
        Utils.saveFirstTimeApplication(context, false);
        // Grants fine location to the application in Robolectric, so the app's permission checks
        // pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Enables the same GPS provider that the tests later use for setLastKnownLocation and
        // simulateLocation.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }


    /** From the launcher to the stations tab, then its list page; waits for the stations. */
    private Activity openStationsList() {
        Activity main = host.openStationsPage(1);
        assertTrue(host.waitUntil(() -> rows(main).size() == 3, 30000));
        return main;
    }

    /** The rows on screen (three here): name, open state and distance (when known). */
    private static List<String> rows(Activity main) {
        List<String> rows = new ArrayList<>();
        ListView list = (ListView) main.findViewById(R.id.fragment_search_list_ui_list);
        // Caps at three rows, so extra rows on screen do not change the compared list, and a
        // missing list yields no rows.
        for (int i = 0; list != null && i < Math.min(3, list.getChildCount()); i++) {
            // A row with a known distance gives three parts, e.g. "Posto Liberdade | Open 24 hours
            // | 813 m". Without a location there are only two.
            rows.add(String.join(" | ", Host.visibleTexts(list.getChildAt(i))));
        }
        return rows;
    }

    @Test
    public void listsTheStationsNearestFirstWithTheirDistanceAndWhetherTheyAreOpen() {
        // Sets the last known location before opening, so the first load already has a position to
        // sort by.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(38.7139, -9.1394));
        Activity main = openStationsList();

        // Rows are in rising distance (813 m, then 3.5 km, then 4.2 km), so Campo Grande falls
        // outside the first three.
        assertEquals(Arrays.asList(
                "Posto Liberdade | Open 24 hours | 813 m",
                "Posto Alcântara | Closed now | 3.5 km",
                "Posto Almada | Closed now | 4.2 km"), rows(main));
    }

    @Test
    public void withoutAFixTheListKeepsTheServersOrderUntilTheFirstFixSortsIt() {
        // No location was set, so the rows carry no distance part.
        Activity main = openStationsList();
        assertEquals(Arrays.asList(
                "Posto Liberdade | Open 24 hours",
                "Posto Campo Grande | 08:00 - 22:00",
                "Posto Alcântara | Closed now"), rows(main));

        // in Belém
        shadowOf(locationManager).simulateLocation(fix(38.6975, -9.2063));
        // Waits for the first row to change, since the re-sort follows the simulated location
        // asynchronously. Comparing the rows at once could still see the old order.
        assertTrue(host.waitUntil(() -> rows(main).get(0).startsWith("Posto Alcântara"), 30000));
        // From Belém the order becomes 2.6 km, 4.8 km and then 5.9 km, and Campo Grande leaves the
        // first three.
        assertEquals(Arrays.asList(
                "Posto Alcântara | Closed now | 2.6 km",
                "Posto Almada | Closed now | 4.8 km",
                "Posto Liberdade | Open 24 hours | 5.9 km"), rows(main));
    }
}
