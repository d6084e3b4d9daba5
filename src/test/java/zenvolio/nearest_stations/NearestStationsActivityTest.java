/*
 * Robolectric tests of NearestStationsActivity, reached either from the stations screen's button
 * or built directly with Robolectric. setUp fixes the backend clock, grants location permission,
 * turns on GPS with a known fix and stores a signed-in session. Each row is read as a "name
 * distance" string from the recycler's attached children. The tests check the order and distances
 * of the rows and that rebinding does not change a row's fuel cards. They also check that a fuel
 * card opens FuelsInfoActivity on that fuel's tab and page, and that a fix delivered after pause
 * and resume, or with no known position, still fills the list. The last test checks the favourite
 * removal on both server and device.
 */
package zenvolio.nearest_stations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.favorites.util.FavoritesLocalHandler;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.stations.StationDetailsActivity;
import pt.galp.android.zenvolio.stations.fuels.FuelsInfoActivity;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import zenvolio.stations.StationsActivity;

/**
 * The nearest stations from the old stations screen, and the old screens it leads to: a row's fuel
 * information and its details with the favourite action.
 */
@RunWith(AppTestRunner.class)
public class NearestStationsActivityTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void setUp() {
        // a Monday at noon
        AppTestRunner.backend().setNow(Instant.parse("2019-05-20T12:00:00Z"));
        // Marks the first run as done before each test, along with the permission, GPS and session
        // settings below.
        Utils.saveFirstTimeApplication(context, false);
        // Grants both fine and coarse location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, rossio());
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"token-ana\",\"user\":{\"id\":1,"
                + "\"full_name\":\"Ana Silva\",\"has_complete\":true}}", LoginResponse.class));
    }

    /** In Rossio, Lisbon: Posto Liberdade is the nearest station, then Posto Alcântara. */
    private static Location rossio() {
        return Host.fix(38.7139, -9.1394);
    }

    /** From the launcher to the old stations screen (as a profile save opens it), then its nearest-stations button. */
    private Activity openNearestStations() {
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        // Starts the stations screen on top of MainActivity and waits until its nearest-stations
        // button exists.
        Activity stations = host.start(new Intent(host.current(), StationsActivity.class));
        assertTrue(host.waitUntil(() -> stations.findViewById(R.id.nearest_station_button) != null, 10000));
        stations.findViewById(R.id.nearest_station_button).performClick();
        assertTrue(host.waitUntil(() -> host.current() instanceof NearestStationsActivity, 10000));
        Activity nearest = host.current();
        // the one fix the screen asks for
        shadowOf(locationManager).simulateLocation(rossio());
        // Rows appear only once the screen has a fix and the backend has replied.
        assertTrue(host.waitUntil(() -> rows(nearest).size() > 0, 10000));
        return nearest;
    }

    private static RecyclerView list(Activity nearest) {
        return nearest.findViewById(R.id.nearest_stations_recycler_view);
    }

    private static List<String> rows(Activity nearest) {
        List<String> names = new ArrayList<>();
        // Reads only the children the recycler has laid out, so rows scrolled off screen are not
        // counted.
        for (int i = 0; i < list(nearest).getChildCount(); i++) {
            View row = list(nearest).getChildAt(i);
            names.add(((TextView) row.findViewById(R.id.favorite_station_name_nearest_station)).getText()
                    + " " + ((TextView) row.findViewById(R.id.distance_nearest_text)).getText());
        }
        return names;
    }


    private static WebView webView(View view) {
        // Depth-first search that returns the first WebView found under the view, or null when
        // there is none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The instanceof check ends the loop at once for views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void listsTheClosestStationsAndAFuelOpensItsInformationPage() {
        Activity nearest = openNearestStations();
        assertEquals(Arrays.asList("Posto Liberdade 813 m", "Posto Alcântara 3.5 km"), rows(nearest));
        // bound again, as after scrolling away and back: a row keeps one card a fuel
        int cards = ((ViewGroup) list(nearest).getChildAt(0).findViewById(R.id.favorite_grid)).getChildCount();
        // Forces every visible row to rebind, as scrolling back would.
        list(nearest).getAdapter().notifyDataSetChanged();
        // Waits until layout has run again and both rows are back before counting the cards.
        assertTrue(host.waitUntil(() -> !list(nearest).isLayoutRequested() && rows(nearest).size() == 2, 5000));
        // Equal counts show that rebinding keeps the same cards instead of adding more.
        assertEquals(cards, ((ViewGroup) list(nearest).getChildAt(0).findViewById(R.id.favorite_grid)).getChildCount());

        // the nearest station's Hi Energy 98 price card
        ((ViewGroup) list(nearest).getChildAt(0).findViewById(R.id.favorite_grid)).getChildAt(1).performClick();
        // Waits for the pager's adapter as well as the activity, because tabs and pages are only
        // filled after the activity starts.
        assertTrue(host.waitUntil(() -> host.current() instanceof FuelsInfoActivity
                && ((ViewPager) host.current().findViewById(R.id.pager)).getAdapter() != null, 10000));
        FuelsInfoActivity info = (FuelsInfoActivity) host.current();
        ViewPager pager = info.findViewById(R.id.pager);
        TabLayout tabs = info.findViewById(R.id.pager_tabs);
        assertEquals(6, tabs.getTabCount());
        assertEquals("HI ENERGY 98", tabs.getTabAt(pager.getCurrentItem()).getText().toString());
        // Fragment tag in the form that FragmentPagerAdapter gives its pages, built from the
        // pager's id and the current position.
        View shown = info.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem()).getView();
        String page = shadowOf(webView(shown)).getLastLoadedUrl();
        // The info page comes from the backend's address with the fuel's code in its path; the
        // query string is left unchecked.
        assertTrue(page, page.startsWith("http://" + AppTestRunner.backend().address() + "/evo/v3/fuels/info/hienergy98?"));
    }

    @Test
    public void aFixStillAwaitedWhenTheScreenPausesIsAskedForAgainOnResume() {
        // setup() creates, starts and resumes the activity with no fix delivered; after pause and
        // resume, the simulated fix can only fill the list if the screen asked for location again.
        ActivityController<NearestStationsActivity> nearest = Robolectric.buildActivity(NearestStationsActivity.class).setup();
        nearest.pause().resume();
        shadowOf(locationManager).simulateLocation(rossio());
        assertTrue(host.waitUntil(() -> rows(nearest.get()).size() > 0, 10000));
    }

    @Test
    public void withNoKnownPositionTheScreenWaitsForAFix() {
        // Clears the last known fix, so the list can only come from the simulated update.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        ActivityController<NearestStationsActivity> nearest = Robolectric.buildActivity(NearestStationsActivity.class).setup();
        shadowOf(locationManager).simulateLocation(rossio());
        assertTrue(host.waitUntil(() -> rows(nearest.get()).size() > 0, 10000));
        assertEquals(Arrays.asList("Posto Liberdade 813 m", "Posto Alcântara 3.5 km"), rows(nearest.get()));
    }

    @Test
    public void aRowsDetailsShowTheStationAndItsFavouriteActionRemovesItOnTheServerAndTheDevice() {
        Activity nearest = openNearestStations();
        // Opens the details of the first, nearest row.
        list(nearest).getChildAt(0).findViewById(R.id.favourite_details).performClick();
        // Waits until the details activity has filled its stations grid, not just until it has
        // started.
        assertTrue(host.waitUntil(() -> host.current() instanceof StationDetailsActivity
                && host.current().findViewById(R.id.stations_grid) != null
                && ((ViewGroup) host.current().findViewById(R.id.stations_grid)).getChildCount() > 0, 10000));
        Activity details = host.current();
        List<String> texts = Host.visibleTexts(details.getWindow().getDecorView());
        assertEquals("Posto Liberdade", ((TextView) details.findViewById(R.id.toolbar_station_name)).getText().toString());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Gasolina 95", "1.689", "Hi Energy 98", "1.859",
                "A coffee and a custard tart for 1.20 € at our cafés.")));

        // Posto Liberdade is one of Ana's favourites
        details.findViewById(R.id.action_favorites).performClick();
        assertTrue(host.waitUntil(() -> Host.visibleTexts(details.getWindow().getDecorView())
                .contains("Station removed from your favourites."), 5000));
        // The server's favourites for this token must become the single remaining id; the poll
        // allows for the request finishing after the message appears.
        assertTrue(host.waitUntil(() -> AppTestRunner.backend().favourites("token-ana").equals(Arrays.asList("8")), 5000));
        // The device's stored favourites must match the server's list.
        assertEquals(Arrays.asList("8"), Arrays.asList(FavoritesLocalHandler.getFavoritesFromLocalHandler(context)));
    }
}
