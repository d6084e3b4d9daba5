/*
 * Checks where a store campaign can be used: from a campaign card on the Store screen the app
 * lists the campaign's stations nearest the user first, and a station opens its details. From a
 * station's own campaign panel a separate StoreWhereActivity shows the same list, and back there
 * only closes the details. launchMain first sets the last GPS fix in Porto, which the station
 * order and the "1.3 km" label asserted below depend on. firstCampaignsStations is the shared path
 * into the list, and names reads the adapter's stations. The last test starts StoreWhereActivity
 * straight from an intent to reach its error view.
 */
package zenvolio.promos.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.stations.StationDetailFragment;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.BottomTabsView;

/** Where to use a store campaign, from its card in the Store screen, and the old screen from a station's campaign. */
@RunWith(AppTestRunner.class)
public class StoreWhereFragmentTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset() throws ReflectiveOperationException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Utils.saveFirstTimeApplication(context, false);
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"token-ana\",\"user\":{\"id\":1,"
                + "\"full_name\":\"Ana Silva\",\"has_complete\":true}}", LoginResponse.class));
    }

    /** The user stands in Porto, near Antas. */
    private void userInPorto() {
        // The shadow lets the test turn the GPS provider on and give it a last known location
        // without any real device.
        ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Host.fix builds the location passed here, at latitude 41.16 and longitude -8.60.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Host.fix(41.16, -8.60));
    }

    private static List<String> names(ListView stations) {
        List<String> names = new ArrayList<>();
        // Walks every adapter item, not only laid-out rows, so all stations are compared even when
        // some rows are off screen.
        for (int i = 0; i < stations.getAdapter().getCount(); i++) {
            names.add(((Station) stations.getAdapter().getItem(i)).getFriendlyName());
        }
        return names;
    }

    /** From the launcher, the Store screen's first campaign card: its stations, once listed. */
    private ListView firstCampaignsStations(MainActivity main) {
        ((BottomTabsView) main.findViewById(R.id.bottom_navigation_bar))
                .getViewOption(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.STORE).performClick();
        // The Store list must show a first row before its card can be clicked.
        assertTrue(host.waitUntil(() -> main.findViewById(R.id.promo_store_recycle_view) != null
                && ((RecyclerView) main.findViewById(R.id.promo_store_recycle_view)).getChildCount() > 0, 10000));
        ((RecyclerView) main.findViewById(R.id.promo_store_recycle_view)).getChildAt(0)
                .findViewById(R.id.common_promotions_item_content).performClick();
        // Waiting for a child row ensures that performItemClick in the tests has a row view to
        // pass.
        assertTrue(host.waitUntil(() -> main.findViewById(R.id.stations_list) != null
                && ((ListView) main.findViewById(R.id.stations_list)).getChildCount() > 0, 10000));
        return main.findViewById(R.id.stations_list);
    }

    private MainActivity launchMain() {
        userInPorto();
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        return (MainActivity) host.current();
    }

    @Test
    public void aCampaignCardListsItsStationsNearestFirstAndAStationOpensItsDetails() {
        MainActivity main = launchMain();
        ListView stations = firstCampaignsStations(main);
        // Five stations, nearest first for the Porto fix; the nearest row shows 1.3 km.
        assertEquals(Arrays.asList("Posto Antas", "Posto Boavista", "Posto Campo Grande", "Posto Liberdade", "Posto Oeiras"),
                names(stations));
        assertTrue(Host.visibleTexts(stations).contains("1.3 km"));

        // Position 0 is the nearest station; the wait checks that the details fragment is visible
        // and that its "bundle_station" argument holds that same station.
        stations.performItemClick(stations.getChildAt(0), 0, 0);
        assertTrue(host.waitUntil(() -> {
            Fragment details = main.getSupportFragmentManager().findFragmentByTag(StationDetailFragment.class.getName());
            return details != null && details.isVisible()
                    && "Posto Antas".equals(((Station) details.getArguments().getParcelable("bundle_station")).getFriendlyName());
        }, 10000));
    }

    @Test
    public void aStationsCampaignOpensTheOldScreenWithItsStationsNearestFirstAndAStationOpensItsDetails() {
        MainActivity main = launchMain();
        // A station's details, reached through the store: campaign card, then its nearest station.
        ListView campaignStations = firstCampaignsStations(main);
        // Opens the nearest station's details, then waits for its panel of campaigns to hold at
        // least one entry.
        campaignStations.performItemClick(campaignStations.getChildAt(0), 0, 0);
        assertTrue(host.waitUntil(() -> main.findViewById(R.id.station_available_promotions_panel) != null
                && ((ViewGroup) main.findViewById(R.id.station_available_promotions_panel)).getChildCount() > 0, 10000));

        ((ViewGroup) main.findViewById(R.id.station_available_promotions_panel)).getChildAt(0)
                .findViewById(R.id.common_promotions_item_content).performClick();

        // A campaign tapped in the station panel starts a separate StoreWhereActivity instead of a
        // fragment inside the main activity.
        assertTrue(host.waitUntil(() -> host.current() instanceof StoreWhereActivity, 5000));
        StoreWhereActivity where = (StoreWhereActivity) host.current();
        ListView stations = where.findViewById(R.id.stations_list);
        // The adapter is polled because the list is only filled after the activity's own load.
        assertTrue(host.waitUntil(() -> stations.getAdapter() != null, 10000));
        assertEquals(Arrays.asList("Posto Antas", "Posto Boavista", "Posto Campo Grande", "Posto Liberdade", "Posto Oeiras"),
                names(stations));

        // Position 1 is used so the details are checked for a station other than the one this flow
        // came through.
        stations.performItemClick(stations.getChildAt(1), 1, 1);
        assertTrue(host.waitUntil(() -> {
            Fragment details = where.getSupportFragmentManager().findFragmentByTag(StationDetailFragment.class.getName());
            return details != null && details.isVisible()
                    && "Posto Boavista".equals(((Station) details.getArguments().getParcelable("bundle_station")).getFriendlyName());
        }, 10000));

        // back closes the details and stays on the campaign's stations
        where.onBackPressed();
        // After back the details fragment must be gone, while the activity keeps running and has
        // started no other activity.
        assertTrue(host.waitUntil(() -> where.getSupportFragmentManager()
                .findFragmentByTag(StationDetailFragment.class.getName()) == null, 5000));
        assertFalse(where.isFinishing());
        assertNull(shadowOf(where).getNextStartedActivity());
    }

    @Test
    public void aCampaignTheServerDoesNotKnowShowsTheErrorView() {
        userInPorto();
        // The activity starts straight from an intent whose "id" extra is 9999; userInPorto is
        // called first because launchMain, which normally sets the fix, is not used.
        StoreWhereActivity where = (StoreWhereActivity) host.start(new Intent(context, StoreWhereActivity.class).putExtra("id", 9999));
        assertTrue(host.waitUntil(() -> where.findViewById(R.id.error_container) != null
                && where.findViewById(R.id.error_container).isShown(), 10000));
    }
}
