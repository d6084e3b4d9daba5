/*
 * Opens the favourites page of the stations screen, reads the station names from its recycler view
 * and taps rows' remove buttons, checking both the order shown and what the test backend holds for
 * the session's token. setUp fixes a GPS position, which decides the nearest-first order until a
 * test simulates a new fix. The tests cover a stored session, the offline list kept on the device
 * as the user moves, and the logged-out page, both through a Facebook sign-in and through
 * recreating the activity.
 */
package zenvolio.stations.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

/** The favourites tab of the stations screen, synced with the server. */
@RunWith(AppTestRunner.class)
public class FavouritesStationsFragmentTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Utils.saveFirstTimeApplication(context, false);
        // A fixed GPS position before the launch; the expected order of the two favourites follows
        // from it.
        Host.gpsAt(38.7139, -9.1394);
    }

    /** From the launcher to the stations tab, then its favourites page. */
    private Activity openFavourites() {
        // Page index 2 of the stations screen is the favourites page.
        Activity main = host.openStationsPage(2);
        return main;
    }

    /** The station names of the favourites list, as shown. */
    private static List<String> listed(Activity main) {
        // Only rows attached to the recycler view are read, so the result is what is on screen.
        List<String> names = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.favorites_recycler_view);
        // A missing or hidden list yields an empty list, which never equals the expected names and
        // so keeps the waits polling.
        for (int i = 0; list != null && list.isShown() && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.favorite_station_name)).getText().toString());
        }
        return names;
    }

    /** Taps a row's remove button once the list is laid out (a location update rebinds the rows). */
    private void remove(Activity main, int row) {
        RecyclerView list = main.findViewById(R.id.favorites_recycler_view);
        // Waits up to 5 s until no layout or adapter update is pending, so getChildAt(row) is the
        // row as bound and not one about to be rebound.
        assertTrue(host.waitUntil(() -> !list.isLayoutRequested() && !list.hasPendingAdapterUpdates(), 5000));
        list.getChildAt(row).findViewById(R.id.delete_favourite).performClick();
    }


    /** The Facebook sign-in screen the app opened for a result: the account typed, the answer handed back. */
    private static void signInWithFacebook(Activity caller, String account) {
        // Same steps as the promo code tests' helper, but static, reading the started intent from
        // the application's shadow.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(com.facebook.FacebookActivity.class, request).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(account);
        ((Button) form.getChildAt(2)).performClick();
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void listsTheUsersFavouritesNearestFirstAndRemovingOneRemovesItOnTheServer() {
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"token-ana\",\"user\":{\"id\":1,"
                + "\"full_name\":\"Ana Silva\",\"has_complete\":true}}", LoginResponse.class));
        Activity main = openFavourites();
        // Both of the user's favourites appear, the one nearer the setUp position first.
        assertTrue(host.waitUntil(() -> listed(main).equals(Arrays.asList("Posto Liberdade", "Posto Boavista")), 30000));

        // Removing row 0 removes the first station listed, leaving only the other one on screen.
        remove(main, 0);
        assertTrue(host.waitUntil(() -> listed(main).equals(Arrays.asList("Posto Boavista")), 5000));
        // The backend's list for the token then holds only the id of the station left.
        assertEquals(Arrays.asList("8"), AppTestRunner.backend().favourites("token-ana"));
    }

    @Test
    public void offlineTheFavouritesKeptOnTheDeviceStayListedNearestFirstAsTheUserMoves() {
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"token-ana\",\"user\":{\"id\":1,"
                + "\"full_name\":\"Ana Silva\",\"has_complete\":true}}", LoginResponse.class));
        Activity online = openFavourites();
        assertTrue(host.waitUntil(() -> listed(online).equals(Arrays.asList("Posto Liberdade", "Posto Boavista")), 30000));

        // Clearing the active network info makes the device report no connection, so the reopened
        // tab must list what it kept from the online load above.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // on the map page, the favourites page beside it
        Activity main = host.openStationsTab();
        assertTrue(host.waitUntil(() -> listed(main).equals(Arrays.asList("Posto Liberdade", "Posto Boavista")), 30000));
        // in Porto, by Posto Boavista, after the fixes' least interval
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(Host.fix(41.1600, -8.6300));
        // After the move the order flips, the station near the new fix first, with no server to
        // ask.
        assertTrue(host.waitUntil(() -> listed(main).equals(Arrays.asList("Posto Boavista", "Posto Liberdade")), 30000));
    }

    @Test
    public void loggedOutTheScreenTurnsOnTheTabAndTheAppStartsAgainOnTheDashboard() {
        Activity main = openFavourites();
        // Without a session the page shows the Facebook sign-in button instead of a list.
        assertTrue(host.waitUntil(() -> main.findViewById(R.id.lay_btn_facebook) != null
                && main.findViewById(R.id.lay_btn_facebook).isShown(), 30000));
        // Recreating the activity brings the app back up on the dashboard rather than on the
        // stations tab.
        host.recreate();
        assertTrue(host.waitUntil(() -> host.describe().contains("DashboardFragmentNew"), 30000));
    }

    @Test
    public void loggedOutTheTabAsksToSignInThenListsTheFavouritesAndRemovesThemOnTheServer() {
        Activity main = openFavourites();
        assertTrue(host.waitUntil(() -> main.findViewById(R.id.lay_btn_facebook) != null
                && main.findViewById(R.id.lay_btn_facebook).isShown(), 30000));

        // The sign-in's result creates the session, after which the list loads and the sign-in
        // button leaves the view hierarchy.
        main.findViewById(R.id.lay_btn_facebook).performClick();
        signInWithFacebook(main, "ana");
        assertTrue(host.waitUntil(() -> listed(main).equals(Arrays.asList("Posto Liberdade", "Posto Boavista")), 30000));
        assertTrue(main.findViewById(R.id.lay_btn_facebook) == null);

        remove(main, 0);
        assertTrue(host.waitUntil(() -> listed(main).equals(Arrays.asList("Posto Boavista")), 5000));
        // The backend is asked with whatever token the sign-in stored, since the test cannot know
        // it beforehand.
        assertEquals(Arrays.asList("8"), AppTestRunner.backend().favourites(UserUtils.getSessionToken()));
    }
}
