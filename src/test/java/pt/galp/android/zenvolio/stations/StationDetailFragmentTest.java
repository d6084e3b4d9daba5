/*
 * Exercises the station details screen reached from the stations tab's list, with the backend
 * clock fixed and a GPS fix placed so that one station is the nearest. openNearestStationsDetails
 * is the shared entry point: it waits for the list to fill, taps the first row and waits until the
 * fuel grid is on screen. The tests then check the rendered texts, the external intents for
 * calling and directions, the full-screen map's camera, the rating survey's URL, the favourite
 * toggle against both the fake backend and local storage, and the fuel information web page.
 * Signed-in tests call signedIn before opening the screen; the others run without a session.
 */
package pt.galp.android.zenvolio.stations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.qualtrics.digital.QualtricsSurveyActivity;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewFragment;
import pt.galp.android.zenvolio.favorites.util.FavoritesLocalHandler;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

/** A station's details, a fuel's information page, rating it, and adding or removing it as a favourite. */
@RunWith(AppTestRunner.class)
public class StationDetailFragmentTest {

    @Rule
    public final Host host = new Host();
    /**
     * Application context, used to clear the first-time flag and to read the favourites stored on
     * the device.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The backend clock is pinned before launch, so answers that depend on the time are the same
     * on every run.
     */
    @Before
    public void setUp() {
        // a Monday at noon
        AppTestRunner.backend().setNow(Instant.parse("2019-05-20T12:00:00Z"));
        Utils.saveFirstTimeApplication(context, false);
        // in Rossio: Posto Liberdade is the nearest station
        Host.gpsAt(38.7139, -9.1394);
    }

    /**
     * Stores a session directly instead of going through login; it must run before the screen
     * opens, because the logged-out test shows that the screen's actions depend on it.
     */
    private static void signedIn() {
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"token-ana\",\"user\":{\"id\":1,"
                + "\"full_name\":\"Ana Silva\",\"email\":\"ana.silva@example.com\",\"has_complete\":true}}",
                LoginResponse.class));
    }

    /** From the launcher to the stations tab's list, then the nearest station's details. */
    private Activity openNearestStationsDetails() {
        Activity main = host.openStationsPage(1);
        // The list is looked up inside the lambda because it may not exist yet when the wait
        // begins.
        assertTrue(host.waitUntil(() -> {
            ListView list = main.findViewById(R.id.fragment_search_list_ui_list);
            return list != null && list.getChildCount() > 0;
        }, 30000));
        ListView list = main.findViewById(R.id.fragment_search_list_ui_list);
        // The first row is the nearest station, given the fix set in setUp.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // isShown also requires every ancestor to be visible, so this waits until the details are
        // actually on screen.
        assertTrue(host.waitUntil(() -> {
            ViewGroup grid = main.findViewById(R.id.stations_grid);
            return grid != null && grid.getChildCount() > 0 && grid.isShown();
        }, 30000));
        return main;
    }

    /**
     * Reads every shown text in the activity's whole decor view, so toolbar and message texts are
     * included.
     */
    private static List<String> texts(Activity activity) {
        return Host.visibleTexts(activity.getWindow().getDecorView());
    }


    @Test
    public void theDetailsShowTheStationsPricesContactsScheduleServicesAndCampaigns() {
        signedIn();
        Activity main = openNearestStationsDetails();
        // The contacts and services sections are expanded through their anchors, because
        // visibleTexts gathers only shown views and would miss unexpanded text.
        main.findViewById(R.id.station_contacts_anchor_text).performClick();
        main.findViewById(R.id.station_available_services_anchor_text).performClick();

        List<String> texts = texts(main);
        assertEquals("Posto Liberdade", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        // Each fuel's name and its price, shown with three decimals, must both appear.
        assertTrue(texts.containsAll(Arrays.asList("Gasolina 95", "1.689", "Hi Energy 98", "1.859", "Gasóleo", "1.459",
                "G-Force Diesel", "1.589")));
        assertTrue(texts.containsAll(Arrays.asList("Station no. 1", "Avenida da Liberdade 245\n1250-143", "213000101",
                "Every day: 24 hours")));
        assertTrue(texts.containsAll(Arrays.asList("Shop", "Convenience shop with snacks, drinks and car products.",
                "Cash machine")));
        assertTrue(texts.contains("A coffee and a custard tart for 1.20 € at our cafés."));
    }

    @Test
    public void callDirectionsAndTheMiniMapOpenTheDialerANavigationAppAndTheFullScreenMap() {
        signedIn();
        Activity main = openNearestStationsDetails();
        main.findViewById(R.id.station_contacts_anchor_text).performClick();

        // host.external records intents handed to other apps; its size is awaited before each
        // read, so index 0 is the dial intent and index 1 is the directions intent.
        main.findViewById(R.id.contacts).performClick();
        assertTrue(host.waitUntil(() -> host.external.size() == 1, 5000));
        assertEquals(Intent.ACTION_DIAL, host.external.get(0).getAction());
        assertEquals("tel:213000101", host.external.get(0).getDataString());
        main.findViewById(R.id.action_directions).performClick();
        assertTrue(host.waitUntil(() -> host.external.size() == 2, 5000));
        assertEquals(Intent.ACTION_VIEW, host.external.get(1).getAction());
        // Only the prefix is checked; the geo URI starts with the station's coordinates, which the
        // full-screen map's camera is later compared against.
        assertTrue(host.external.get(1).getDataString().startsWith("geo:38.7197,-9.1451"));

        // a tap on the mini map away from the station's marker
        View miniMap = main.findViewById(R.id.map_details);
        // A down event and an up event at the same point, 50 ms apart, form a tap at pixel 10,10
        // of the mini map.
        long now = SystemClock.uptimeMillis();
        miniMap.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        miniMap.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(host.waitUntil(() -> host.current() instanceof FullScreenMapActivity, 10000));
        // A one-element array lets the async callback pass the map out of the lambda, since
        // captured locals must be effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((FragmentActivity) host.current()).getSupportFragmentManager()
                .findFragmentById(R.id.map_full_screen)).getMapAsync(ready -> map[0] = ready);
        assertTrue(host.waitUntil(() -> map[0] != null, 5000));
        // The camera must centre on the same coordinates as the directions URI, within 1e-6
        // degrees.
        assertEquals(38.7197, map[0].getCameraPosition().target.latitude, 1e-6);
        assertEquals(-9.1451, map[0].getCameraPosition().target.longitude, 1e-6);
    }

    @Test
    public void rateOpensTheSurveyForTheStationAndTheUser() {
        signedIn();
        Activity main = openNearestStationsDetails();
        main.findViewById(R.id.rateBtn).performClick();

        assertTrue(host.waitUntil(() -> host.current() instanceof QualtricsSurveyActivity, 10000));
        // The survey activity's first visible text is taken as its URL, and its query must carry
        // the station id, the URL-encoded station name and the user id.
        String survey = texts(host.current()).get(0);
        assertTrue(survey, survey.contains("StationID=1&StationName=Posto%20Liberdade"));
        assertTrue(survey, survey.contains("UserID=1"));
    }

    @Test
    public void loggedOutTheDetailsOfferNoFavouriteAndAskToSignInToRate() {
        // With no session, the directions action exists but the favourites action is absent from
        // the view tree.
        Activity main = openNearestStationsDetails();
        assertTrue(main.findViewById(R.id.action_directions) != null);
        assertEquals(null, main.findViewById(R.id.action_favorites));

        main.findViewById(R.id.rateBtn).performClick();
        // A sign-in prompt must appear instead, and the survey must never open.
        assertTrue(host.waitUntil(() -> texts(main).contains("Sign in to rate this station."), 5000));
        assertFalse(host.current() instanceof QualtricsSurveyActivity);
    }

    @Test
    public void theFavouriteActionRemovesAndAddsTheStationOnTheServerAndOnTheDevice() {
        signedIn();
        Activity main = openNearestStationsDetails();
        // the start synced Ana's favourites to the device
        assertEquals(Arrays.asList("1", "8"), AppTestRunner.backend().favourites("token-ana"));

        // The station starts as a favourite, so the first tap removes it; the test waits for the
        // message, then for the backend, then compares the list stored on the device.
        main.findViewById(R.id.action_favorites).performClick();
        assertTrue(host.waitUntil(() -> texts(main).contains("Station removed from your favourites."), 5000));
        assertTrue(host.waitUntil(() -> AppTestRunner.backend().favourites("token-ana").equals(Arrays.asList("8")), 5000));
        assertEquals(Arrays.asList("8"), Arrays.asList(FavoritesLocalHandler.getFavoritesFromLocalHandler(context)));

        main.findViewById(R.id.action_favorites).performClick();
        assertTrue(host.waitUntil(() -> texts(main).contains("Station added to your favourites."), 5000));
        // Re-adding appends on the server, giving 8 then 1, while the device list is expected as 1
        // then 8, so the two stores do not keep the same order.
        assertTrue(host.waitUntil(() -> AppTestRunner.backend().favourites("token-ana").equals(Arrays.asList("8", "1")), 5000));
        assertEquals(Arrays.asList("1", "8"), Arrays.asList(FavoritesLocalHandler.getFavoritesFromLocalHandler(context)));
    }

    @Test
    public void aFuelsCardOpensThatFuelsInformationPage() {
        Activity main = openNearestStationsDetails();
        // Resumed WebViewFragments are collected through lifecycle callbacks registered with
        // recursive set to true, so fragments nested as children are seen too.
        List<WebViewFragment> pages = new ArrayList<>();
        ((FragmentActivity) main).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentResumed(FragmentManager fm, Fragment f) {
                        if (f instanceof WebViewFragment) {
                            pages.add((WebViewFragment) f);
                        }
                    }
                }, true);
        ViewGroup grid = main.findViewById(R.id.stations_grid);
        // Every card in the grid is scanned, and only the card showing that fuel's name is
        // clicked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Host.visibleTexts(grid.getChildAt(i)).contains("Hi Energy 98")) {
                grid.getChildAt(i).performClick();
            }
        }

        // the fuels page, then the page it reports
        assertTrue(host.waitUntil(() -> pages.size() == 2, 10000));
        // The fuels information fragment must be among the fragments listed in the host's
        // description.
        assertTrue(host.describe().contains("FuelsInfoFragment"));
        // The second collected page holds the fuel's page, and its web view's last loaded URL is
        // read from the shadow.
        String page = shadowOf((WebView) pages.get(1).getView().findViewById(R.id.web_view)).getLastLoadedUrl();
        // The URL must point at the fake backend's fuels info path for this fuel, followed by a
        // query string.
        assertTrue(page, page.startsWith("http://" + AppTestRunner.backend().address() + "/evo/v3/fuels/info/hienergy98?"));
    }
}
