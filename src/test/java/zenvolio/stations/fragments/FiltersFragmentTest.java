/*
 * Opens the stations tab's list, opens its filter panel, taps service buttons, then applies,
 * clears or saves the choice, and reads the listed station names from the list's adapter. The
 * device has no location here, so the list keeps the server's order and exact name lists can be
 * compared; the unfiltered tab lists 12 stations. Each helper waits for its screen before the next
 * step, and tap idles the looper after every click.
 */
package zenvolio.stations.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.utils.Utils;

/** Filtering the stations of the stations tab by services; a saved default filter. */
@RunWith(AppTestRunner.class)
public class FiltersFragmentTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // the filter buttons' fades of an earlier test, which the animation library keeps per thread
        ValueAnimator.clearAllAnimations();
        // Stores the first-time flag as false before the launch, as in the other tests of the app.
        Utils.saveFirstTimeApplication(context, false);
    }

    private Activity openStationsTab() {
        // Waiting for all 12 stations makes later counts compare against a fully loaded list.
        Activity main = host.openStationsTab();
        assertTrue(host.waitUntil(() -> listed(main).size() == 12, 30000));
        return main;
    }

    /**
     * The second tab of menu_tabs is the stations tab; the first, used in the saved-default test,
     * shows the dashboard.
     */
    private void showStationsTab(Activity main) {
        ((ViewGroup) main.findViewById(R.id.menu_tabs)).getChildAt(1).performClick();
        assertTrue(host.waitUntil(() -> listed(main).size() == 12, 30000));
    }

    private void openFilters(Activity main) {
        main.findViewById(R.id.filter_mode).performClick();
        // Filter buttons use the hashCode of their service's name as view id; the gpl button
        // existing means the panel is built.
        assertTrue(host.waitUntil(() -> main.findViewById("gpl".hashCode()) != null, 30000));
    }

    /** Taps the filter buttons of these services, letting each button's fade (100 ms) end. */
    private static void tap(Activity main, String... services) {
        for (String service : services) {
            main.findViewById(service.hashCode()).performClick();
            // 300 ms of looper time is three times the 100 ms fade, so the next tap lands on a
            // settled button.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    /** The stations of the tab's list (in the server's order, as the device has no location). */
    private static List<String> listed(Activity main) {
        List<String> names = new ArrayList<>();
        ListView list = (ListView) main.findViewById(R.id.fragment_search_list_ui_list);
        // Items come from the adapter, not attached rows, so stations scrolled out of view still
        // count.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((Station) list.getAdapter().getItem(i)).getFriendlyName());
        }
        return names;
    }

    @Test
    public void applyingServicesListsOnlyTheStationsThatHaveThemAll() {
        Activity main = openStationsTab();
        openFilters(main);
        // With two services chosen a station must offer both; three stations do.
        tap(main, "cafe", "carwash");
        main.findViewById(R.id.apply_filters).performClick();

        assertTrue(host.waitUntil(() -> listed(main).size() == 3, 30000));
        assertEquals(Arrays.asList("Posto Campo Grande", "Posto Oeiras", "Posto Boavista"), listed(main));
    }

    @Test
    public void clearingTheAppliedFiltersListsEveryStationAgain() {
        Activity main = openStationsTab();
        openFilters(main);
        // One service, ev, narrows the list to three stations before the clear.
        tap(main, "ev");
        main.findViewById(R.id.apply_filters).performClick();
        assertTrue(host.waitUntil(() -> listed(main).size() == 3, 30000));

        openFilters(main);
        // Clearing and applying with nothing chosen brings back all 12.
        main.findViewById(R.id.btn_station_clear_filters).performClick();
        main.findViewById(R.id.apply_filters).performClick();
        assertTrue(host.waitUntil(() -> listed(main).size() == 12, 30000));
    }

    @Test
    public void aSavedDefaultIsChosenTheNextTimeTheFiltersOpen() {
        Activity main = openStationsTab();
        openFilters(main);
        tap(main, "gpl");
        // Saving with gpl chosen stores it as the default; the panel closes without applying, so
        // the list stays unfiltered.
        main.findViewById(R.id.station_filters_save).performClick();
        main.findViewById(R.id.close_filters).performClick();

        ((ViewGroup) main.findViewById(R.id.menu_tabs)).getChildAt(0).performClick();
        // Leaving for the dashboard and coming back reopens the filters with the saved default
        // chosen, so applying without any tap lists the four gpl stations.
        assertTrue(host.waitUntil(() -> host.describe().contains("DashboardFragmentNew"), 30000));
        showStationsTab(main);
        openFilters(main);
        main.findViewById(R.id.apply_filters).performClick();

        assertTrue(host.waitUntil(() -> listed(main).size() == 4, 30000));
        assertEquals(Arrays.asList("Posto Oeiras", "Posto Amadora", "Posto Antas", "Posto Maia"), listed(main));
    }
}
