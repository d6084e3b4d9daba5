/*
 * Checks the favourites page of StationsActivity against the test backend. With a session for the
 * test user and the GPS fixed in Lisbon, the page must list two stations nearest first, and
 * deleting the top row must remove it from the list and from the backend's favourites for that
 * token. listed reads the names off the rows shown and returns none while the list is hidden, so
 * the test polls it until the page has loaded.
 */
package pt.galp.android.zenvolio.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import zenvolio.stations.StationsActivity;

/** The old stations screen's favourites page, synced with the server. */
@RunWith(AppTestRunner.class)
public class FavouritesFragmentTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Stored before launch, together with the GPS fix, for every test.
        Utils.saveFirstTimeApplication(context, false);
        // in Rossio, Lisbon
        Host.gpsAt(38.7139, -9.1394);
    }

    /** The station names of the favourites page, as shown. */
    private static List<String> listed(Activity stations) {
        List<String> names = new ArrayList<>();
        RecyclerView list = stations.findViewById(R.id.favorites_recycler_view);
        // Counts only the row views attached to the list, not everything in its adapter, and
        // nothing while the list is absent or hidden.
        for (int i = 0; list != null && list.isShown() && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.favorite_station_name)).getText().toString());
        }
        return names;
    }


    @Test
    public void listsTheUsersFavouritesNearestFirstAndRemovingOneRemovesItOnTheServer() {
        // A session with the token the backend's favourites are looked up by.
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"token-ana\",\"user\":{\"id\":1,"
                + "\"full_name\":\"Ana Silva\",\"has_complete\":true}}", LoginResponse.class));
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        // the old stations screen, as a profile save opens it, on its favourites page
        Activity stations = host.start(new Intent(host.current(), StationsActivity.class));
        // Pages can be chosen only once the pager has its adapter.
        assertTrue(host.waitUntil(() -> ((ViewPager) stations.findViewById(R.id.main_activity_view_pager)).getAdapter() != null, 10000));
        ((ViewPager) stations.findViewById(R.id.main_activity_view_pager)).setCurrentItem(2);
        // Liberdade before Boavista is the nearest-first order from the Rossio fix.
        assertTrue(host.waitUntil(() -> listed(stations).equals(Arrays.asList("Posto Liberdade", "Posto Boavista")), 10000));

        RecyclerView list = stations.findViewById(R.id.favorites_recycler_view);
        // once the list is laid out (a location update rebinds the rows)
        assertTrue(host.waitUntil(() -> !list.isLayoutRequested() && !list.hasPendingAdapterUpdates(), 5000));
        // Deletes the first row, the nearest station.
        list.getChildAt(0).findViewById(R.id.delete_favourite).performClick();
        assertTrue(host.waitUntil(() -> listed(stations).equals(Arrays.asList("Posto Boavista")), 5000));
        // The backend keeps a single favourite id for the token, so the delete reached the server
        // and not only the list.
        assertEquals(Arrays.asList("8"), AppTestRunner.backend().favourites("token-ana"));
    }
}
