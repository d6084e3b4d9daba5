/*
 * Robolectric tests that launch the app through the Host rule and check what the main screen's
 * dashboard shows and where its cards lead. Each test first sets up state: a session with signIn,
 * location permission and a last known fix with grantLocation, and inbox campaigns with
 * receiveInboxMessage. It then calls startMain and uses host.waitUntil to poll until text loaded
 * from the backend appears, because that loading happens asynchronously. Navigation is checked
 * with top(), which returns the fragment for the last back-stack entry, and back() returns to the
 * dashboard. The inbox list belongs to the test instance and is emptied after each test.
 */
package zenvolio.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.galp.android.zenvolio.Host.fix;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;

import com.localytics.android.InboxCampaign;
import com.localytics.android.Localytics;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewFragment;
import pt.galp.android.zenvolio.localytics.inbox.InboxFragment;
import pt.galp.android.zenvolio.login.LoginSelectionFragment;
import pt.galp.android.zenvolio.models.DashboardData;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.stations.StationDetailFragment;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import zenvolio.promos.DiscountMainFragment;
import zenvolio.promos.store.StoreWhereFragment;
import zenvolio.social.InviteFriendsFragment;
import zenvolio.social.PromoCodeFragment;

/** The dashboard, from the app's start, against the stand-in backend. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DashboardFragmentNewTest {

    /**
     * Timeout passed to every host.waitUntil that waits on data from the backend; a condition
     * still false when it runs out fails the assertion around it.
     */
    private static final long WAIT = 30000;

    @Rule
    public final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app's own location service, so the shadow settings made on it here are what the app
     * reads.
     */
    private final LocationManager locationManager =
            (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private final List<InboxCampaign> inbox = new ArrayList<>();

    @Before
    public void firstRunDone() {
        // Runs before each test so that launching reaches MainActivity, which startMain waits for.
        Utils.saveFirstTimeApplication(app, false);
    }

    @After
    public void emptyInbox() {
        // Deletes every campaign added through receiveInboxMessage in this test.
        inbox.forEach(InboxCampaign::delete);
    }

    @Test
    public void loggedUserSeesNameSavingsBestDiscountNearestStationCampaignsAndUnreadCount() {
        signIn();
        grantLocation(fix(38.7200, -9.1400));
        // Two unread messages and one read message, so the badge checked at the end reads 2, not
        // 3.
        receiveInboxMessage(false);
        receiveInboxMessage(false);
        receiveInboxMessage(true);

        startMain();

        // Waits until the nearest station's name appears, which needs both the location fix and
        // the backend reply; the checks below read the screen once without waiting again.
        assertTrue(host.waitUntil(() -> texts().contains("Posto Liberdade"), WAIT));
        List<String> texts = texts();
        assertEquals("Ana", text(R.id.tv_welcome_first_name));
        assertTrue(texts.contains("Save 10,00 cent/L on your next refuel"));
        assertEquals("65,23€", text(R.id.tv_total_amount_saved));
        assertTrue(texts.contains("A coffee and a custard tart for 1.20 € at our cafés."));
        // Number of pages the campaign carousel's adapter holds for this user and position.
        assertEquals(6, ((ViewPager) find(R.id.promotions_view_pager)).getAdapter().getCount());
        assertEquals("2", text(R.id.tv_dashboard_notifications_unread_count));
    }

    @Test
    public void eachCardOfTheDashboardOpensItsScreen() {
        signIn();
        // The same fix is given as the last known GPS position; the directions intent below
        // carries the station's coordinates, not these.
        Location here = fix(41.1600, -8.6300);
        grantLocation(here);
        startMain();
        assertTrue(host.waitUntil(() -> texts().contains("Posto Boavista"), WAIT));

        // The discount card opens the discounts screen on its second tab (index 1), which is
        // selected asynchronously, hence the poll.
        click(R.id.lay_dashboard_discount);
        DiscountMainFragment discounts = (DiscountMainFragment) top();
        assertTrue(host.waitUntil(() -> ((TabLayout) discounts.getView().findViewById(R.id.tabLayout))
                .getSelectedTabPosition() == 1, WAIT));
        back();

        click(R.id.lay_btn_station_details);
        Fragment station = top();
        assertTrue(station instanceof StationDetailFragment);
        assertTrue(host.waitUntil(() -> Host.visibleTexts(station.getView())
                .contains("Outside wash, wax and interior vacuum for 7.50 €."), WAIT));
        back();

        // Uses performClick directly instead of click(), because this button starts an outside
        // activity; its intent is then read from the application's started-activity queue.
        find(R.id.lay_btn_directions).performClick();
        Intent directions = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The geo URI starts with the station's coordinates, which differ from the user's fix
        // above.
        assertTrue(directions.getData().toString().startsWith("geo:41.1579,-8.6291"));

        click(R.id.btn_share_with_friends);
        assertTrue(top() instanceof InviteFriendsFragment);
        back();

        click(R.id.lay_dashboard_insert_promo_code);
        assertTrue(top() instanceof PromoCodeFragment);
        back();

        // The last card is not followed by back(); the test ends on the inbox screen.
        click(R.id.btn_dashboard_notifications);
        assertTrue(top() instanceof InboxFragment);
    }

    @Test
    public void campaignTapOpensWhereToUseItItsAppScreenOrItsWebPage() throws IOException {
        signIn();
        // Permission is granted but there is no known position, so no nearest station loads and
        // the test waits for the savings amount instead.
        grantLocation(null);
        startMain();
        assertTrue(host.waitUntil(() -> texts().contains("65,23€"), WAIT));

        // The three campaigns lead to different places: the list of stores where the campaign can
        // be used, the in-app discounts screen, and a web page.
        tapCampaign("A coffee and a custard tart for 1.20 € at our cafés.");
        Fragment where = top();
        assertTrue(where instanceof StoreWhereFragment);
        assertTrue(host.waitUntil(() -> Host.visibleTexts(where.getView()).contains("Posto Antas"), WAIT));
        back();

        tapCampaign("See the vouchers you have earned.");
        DiscountMainFragment discounts = (DiscountMainFragment) top();
        assertTrue(host.waitUntil(() -> ((TabLayout) discounts.getView().findViewById(R.id.tabLayout))
                .getSelectedTabPosition() == 1, WAIT));
        back();

        tapCampaign("Two 1.5 l bottles of water for 1 € at every shop.");
        Fragment page = top();
        assertTrue(page instanceof WebViewFragment);
        WebView webView = page.getView().findViewById(R.id.web_view);
        // The URL is matched by path only; the query string after "?" is left unchecked.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("/app/campaigns/3.html?"));
        // Fetches the URL the WebView last loaded so the page body can be checked as text.
        String html = Host.fetch(shadowOf(webView).getLastLoadedUrl());
        assertTrue(html, html.contains("Two bottles of water") && html.contains("Two 1.5 l bottles of water for 1 €"));
    }

    @Test
    public void loggedOutUserWhoRefusesTheLocationGetsTheDashboardWithTheLoginOffer() {
        // No signIn here, so the user is logged out even though one unread message is waiting.
        receiveInboxMessage(false);
        startMain();
        // Called after startMain because the permission request comes from the running activity;
        // the answer is delivered to that activity.
        refuseLocation();
        assertTrue(host.waitUntil(() -> texts().contains("A coffee and a custard tart for 1.20 € at our cafés."), WAIT));

        assertEquals(View.VISIBLE, find(R.id.lay_logged_out).getVisibility());
        assertEquals(View.GONE, find(R.id.lay_logged_in).getVisibility());
        // The unread badge stays hidden when logged out, even with an unread message in the inbox.
        assertFalse(find(R.id.tv_dashboard_notifications_unread_count).isShown());
        assertFalse(find(R.id.cv_dashboard_nearest_station).isShown());

        click(R.id.btnLogin);
        assertTrue(top() instanceof LoginSelectionFragment);
    }

    @Test
    public void signingInFromTheDashboardKeepsItsCopyUnderTheUsersId() {
        grantLocation(fix(38.7200, -9.1400));
        startMain();
        // A visible btnLogin shows that the logged-out layout is up before the login flow starts.
        assertTrue(host.waitUntil(() -> find(R.id.btnLogin).isShown(), WAIT));
        click(R.id.btnLogin);
        find(R.id.lay_btn_facebook).performClick();
        // Runs the main looper's queued work from the Facebook click before Host.signIn completes
        // the login on the current activity.
        shadowOf(Looper.getMainLooper()).idle();
        Host.signIn(host.current(), "ana");

        assertTrue(host.waitUntil(() -> texts().contains("Ana"), WAIT));
        // Read only after the name appears, so the session has been stored by then.
        int ana = UserUtils.getLoggedUser().getId();
        // Exactly one DashboardData row saved under the signed-in user's id; a count of zero or
        // two both fail the poll.
        assertTrue(host.waitUntil(() -> Realm.getDefaultInstance().where(DashboardData.class)
                .equalTo("userId", ana).findAll().size() == 1, WAIT));
    }

    @Test
    public void laterLocationFixBringsTheNearestStationAndANewCampaignShowsAfterAnEmptyCarousel() {
        // Sets the backend clock to a moment with no active campaign, so the carousel starts empty
        // and hidden.
        AppTestRunner.backend().setNow(Instant.parse("2018-05-31T12:00:00Z"));
        signIn();
        grantLocation(null);
        startMain();
        assertTrue(host.waitUntil(() -> texts().contains("65,23€"), WAIT));
        assertFalse(find(R.id.promotions_view_pager).isShown());
        assertFalse(find(R.id.cv_dashboard_nearest_station).isShown());

        // Moves the backend clock forward before the fix, so the reload that the new position
        // triggers also brings back a campaign.
        AppTestRunner.backend().setNow(Instant.parse("2018-06-01T12:00:00Z"));
        // Delivers the fix as a location update to registered listeners, not as the last known
        // position.
        shadowOf(locationManager).simulateLocation(fix(41.1600, -8.6300));

        assertTrue(host.waitUntil(() -> texts().contains("Posto Boavista"), WAIT));
        assertTrue(host.waitUntil(() -> texts().contains("Two ice creams for the price of one."), WAIT));
        assertTrue(find(R.id.promotions_view_pager).isShown());
    }

    // ---- helpers

    private void signIn() {
        // Stores a login response parsed from JSON directly, skipping the login screens; user id 1
        // with the access token the backend is given.
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"token-ana\",\"user\":{\"id\":1,"
                + "\"full_name\":\"Ana Silva\",\"has_complete\":true}}", LoginResponse.class));
    }

    /** The user allows the location, GPS is on, with this last known position (or none). */
    private void grantLocation(Location last) {
        // Grants the permission, turns GPS on and sets its last known fix; a null fix leaves the
        // provider enabled with no known position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
    }

    /** The user answers the location question with "deny". */
    private void refuseLocation() {
        // Robolectric records the permission request as an activity started for result with
        // ACTION_REQUEST_PERMISSIONS.
        ShadowActivity.IntentForResult question = shadowOf(host.current()).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, question.intent.getAction());
        // Takes the next entry off the application's started-activity queue, so later reads of
        // that queue start after this point.
        shadowOf(app).getNextStartedActivity();
        // Delivers a denial with the recorded request code, as the system would after the user
        // answers.
        host.current().onRequestPermissionsResult(question.requestCode,
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
    }


    private void receiveInboxMessage(boolean read) {
        // Ids come from the current list size, so each message in one test gets a distinct id (m0,
        // m1, m2).
        InboxCampaign message = new InboxCampaign("m" + inbox.size(), "Title", "Summary", new Date(),
                null, null, Collections.emptyMap());
        message.setRead(read);
        Localytics.addInboxCampaign(message);
        inbox.add(message);
    }

    private void startMain() {
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, WAIT));
    }

    private View find(int id) {
        // Looks up views in the current activity, not a given fragment, so ids must be unique on
        // the visible screen.
        return host.current().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private List<String> texts() {
        return Host.visibleTexts(host.current().getWindow().getDecorView());
    }

    private void click(int id) {
        find(id).performClick();
        // A condition that is never true makes waitUntil a fixed 500 pause, giving the fragment
        // transaction time to finish before the next check.
        host.waitUntil(() -> false, 500);
    }

    /** The screen on top of the back stack. */
    private Fragment top() {
        FragmentManager fragments = ((MainActivity) host.current()).getSupportFragmentManager();
        // Finds the fragment whose tag equals the name of the last back-stack entry, so it only
        // works for transactions named with their fragment's tag; an empty back stack asks for
        // entry -1.
        return fragments.findFragmentByTag(fragments.getBackStackEntryAt(fragments.getBackStackEntryCount() - 1).getName());
    }

    private void back() {
        host.current().onBackPressed();
        host.waitUntil(() -> false, 500);
    }

    /** Swipes the carousel to the campaign and taps its card. */
    private void tapCampaign(String description) {
        ViewPager pager = (ViewPager) find(R.id.promotions_view_pager);
        // Selects each page in turn without animation, then searches all of the pager's attached
        // children, because the pages next to the current one are attached too.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            // Short fixed pause so the newly selected page is laid out before its cards are read.
            host.waitUntil(() -> false, 200);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View card = pager.getChildAt(i);
                if (description.equals(((TextView) card.findViewById(R.id.tv_promotions)).getText().toString())) {
                    card.findViewById(R.id.cv_promotion_item).performClick();
                    host.waitUntil(() -> false, 500);
                    return;
                }
            }
        }
        // Reached only when no page's tv_promotions text equals the description exactly.
        throw new AssertionError("no campaign " + description);
    }
}
