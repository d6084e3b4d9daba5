/*
 * Tests of MainActivity as a user reaches it. Each test may store a session, then starts the app
 * with an intent: the launcher's, the launcher's with push extras, or a shortcut the app declares.
 * It lets the Host run the looper and start whatever the app opens, until the expected fragment is
 * on top and resumed. Small helpers read the toolbar title, which bottom tab is selected and the
 * pager page of the two tabbed screens. All of them read views of the MainActivity they are given.
 */
package pt.galp.android.zenvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.galp.android.zenvolio.Host.top;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

import pt.galp.android.zenvolio.info.InfoFragment;
import pt.galp.android.zenvolio.localytics.inbox.InboxFragment;
import pt.galp.android.zenvolio.menu.MenuGridFragment;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.profile.personaldata.PersonalDataFragment;
import pt.galp.android.zenvolio.stations.StationDetailFragment;
import pt.galp.android.zenvolio.stations.StationsMainFragment;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.BottomTabsView;
import pt.galp.android.zenvolio.views.BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS;
import zenvolio.dashboard.DashboardFragmentNew;
import zenvolio.promos.DiscountMainFragment;
import zenvolio.promos.PromosMainFragment;
import zenvolio.social.InviteFriendsFragment;

/** The main screen, reached from the launcher; pushes and shortcuts. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

    /**
     * Before each test the rule clears EventBus's default instance and resets the backend. After
     * each test it destroys every activity it started, so no test sees another's bus or backend
     * state.
     */
    @Rule
    public final Host host = new Host();
    /**
     * The application context, used for preferences, strings and the package manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Granted before any activity starts, so it holds from the first screen on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Set in preferences before the first start of every test.
        Utils.saveFirstTimeApplication(context, false);
    }

    /**
     * The token is pasted into the JSON unescaped, so it must hold no quote. For example,
     * ("token-ana", 1) parses {"access_token":"token-ana","user":{"id":1,"has_complete":true}}.
     */
    private void storeSession(String token, int userId) {
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"" + token + "\",\"user\":{\"id\":"
                + userId + ",\"has_complete\":true}}", LoginResponse.class));
    }

    /**
     * The started activity need not be MainActivity, because waitUntil also starts whatever the
     * app opens. This returns once MainActivity is current, or fails the test after 30 s.
     */
    private MainActivity start(Intent intent) {
        host.start(intent);
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        return (MainActivity) host.current();
    }

    private Intent launcher() {
        return context.getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /**
     * A tab counts as highlighted when its view in the bottom bar reports isSelected.
     */
    private static boolean selected(MainActivity main, BOTTOM_TAB_VIEW_OPTIONS tab) {
        return ((BottomTabsView) main.findViewById(R.id.bottom_navigation_bar)).getViewOption(tab).isSelected();
    }

    /**
     * Reads the pager inside the given fragment's own view. A fragment without a view makes this
     * throw NullPointerException.
     */
    private static int page(Fragment tabs) {
        return ((ViewPager) tabs.getView().findViewById(R.id.promos_fragment_view_pager)).getCurrentItem();
    }

    private void click(MainActivity main, BOTTOM_TAB_VIEW_OPTIONS tab) {
        ((BottomTabsView) main.findViewById(R.id.bottom_navigation_bar)).getViewOption(tab).performClick();
    }

    /**
     * Both conditions are needed: the right type alone can still be on its way to resumed. On
     * failure the message carries host.describe(), the activity, visible fragments and texts.
     */
    private void waitFor(MainActivity main, Class<? extends Fragment> screen) {
        assertTrue(screen.getSimpleName() + " did not open: " + host.describe(),
                host.waitUntil(() -> screen.isInstance(top(main)) && top(main).isResumed(), 15000));
    }

    @Test
    public void theFiveTabsOpenTheirScreensAndTitles() {
        storeSession("token-ana", 1);
        MainActivity main = start(launcher());
        waitFor(main, DashboardFragmentNew.class);
        assertTrue(selected(main, BOTTOM_TAB_VIEW_OPTIONS.DASHBOARD));
        // On the dashboard the app bar is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.layout_appbar).getVisibility());

        // Each row holds the tab to click, the fragment expected on top and the toolbar title. The
        // menu's title is the empty string.
        Object[][] tabs = {
                {BOTTOM_TAB_VIEW_OPTIONS.STATIONS, StationsMainFragment.class, "Stations"},
                {BOTTOM_TAB_VIEW_OPTIONS.PROMOS, DiscountMainFragment.class, "Discounts"},
                {BOTTOM_TAB_VIEW_OPTIONS.STORE, PromosMainFragment.class, "Promotions"},
                {BOTTOM_TAB_VIEW_OPTIONS.MENU, MenuGridFragment.class, ""},
        };
        for (Object[] tab : tabs) {
            BOTTOM_TAB_VIEW_OPTIONS option = (BOTTOM_TAB_VIEW_OPTIONS) tab[0];
            click(main, option);
            waitFor(main, (Class<? extends Fragment>) tab[1]);
            assertTrue(selected(main, option));
            // The dashboard must lose its highlight as each other tab gains it.
            assertFalse(selected(main, BOTTOM_TAB_VIEW_OPTIONS.DASHBOARD));
            assertEquals(View.VISIBLE, main.findViewById(R.id.layout_appbar).getVisibility());
            assertEquals(tab[2], title(main));
        }
        click(main, BOTTOM_TAB_VIEW_OPTIONS.DASHBOARD);
        waitFor(main, DashboardFragmentNew.class);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.layout_appbar).getVisibility());
    }

    @Test
    public void upAndBackPopTheStackAndBackFromARootLeaves() {
        MainActivity main = start(launcher());
        click(main, BOTTOM_TAB_VIEW_OPTIONS.MENU);
        waitFor(main, MenuGridFragment.class);
        GridView grid = main.findViewById(R.id.custom_menu_grid_view);
        // performItemClick needs the child view, the position and its id. Position 7 of the menu
        // grid is expected to open the About screen.
        grid.performItemClick(grid.getChildAt(7), 7, grid.getItemIdAtPosition(7));
        waitFor(main, InfoFragment.class);
        ActionBar bar = main.getSupportActionBar();
        assertEquals("About", title(main));
        // Up shows only on a pushed screen; checked here and cleared after popping.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // android.R.id.home is the Up arrow of the action bar.
        shadowOf(main).clickMenuItem(android.R.id.home);
        waitFor(main, MenuGridFragment.class);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("", title(main));
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) == 0);
        assertFalse(main.isFinishing());

        // With the back stack empty at a root screen, back finishes the activity instead of
        // popping.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushScreenIdsOpenTheirScreens() {
        storeSession("token-ana", 1);
        // screenID, paramID, screen on top, tab highlighted (null: not checked), page of its tabs, title
        Object[][] pushes = {
                {"0", null, DashboardFragmentNew.class, BOTTOM_TAB_VIEW_OPTIONS.DASHBOARD, null, null},
                {"2", null, DiscountMainFragment.class, BOTTOM_TAB_VIEW_OPTIONS.PROMOS, 1, null},
                {"7", null, DiscountMainFragment.class, BOTTOM_TAB_VIEW_OPTIONS.PROMOS, 0, null},
                {"3", null, PromosMainFragment.class, BOTTOM_TAB_VIEW_OPTIONS.STORE, 0, null},
                {"4", null, PromosMainFragment.class, BOTTOM_TAB_VIEW_OPTIONS.STORE, 1, null},
                {"5", "3", StationDetailFragment.class, BOTTOM_TAB_VIEW_OPTIONS.STATIONS, null, "Posto Alcântara"},
                {"6", null, PersonalDataFragment.class, BOTTOM_TAB_VIEW_OPTIONS.MENU, null, null},
                {"8", null, InboxFragment.class, null, null, null},
                {"99", null, DashboardFragmentNew.class, BOTTOM_TAB_VIEW_OPTIONS.DASHBOARD, null, null},
        };
        for (Object[] push : pushes) {
            // A null paramID is still put as an extra. Each row starts a new launcher intent, and
            // host.start pauses and stops the MainActivity of the row before.
            Intent intent = launcher().putExtra("screenID", (String) push[0]).putExtra("paramID", (String) push[1]);
            MainActivity main = start(intent);
            waitFor(main, (Class<? extends Fragment>) push[2]);
            if (push[3] != null) {
                assertTrue("screenID " + push[0], selected(main, (BOTTOM_TAB_VIEW_OPTIONS) push[3]));
            }
            // Waits up to 5 s instead of reading once, so the pager can still be moving after the
            // fragment resumes. For example, screenID "2" expects page 1 of DiscountMainFragment
            // and "7" expects page 0.
            if (push[4] != null) {
                assertTrue("screenID " + push[0], host.waitUntil(() -> page(top(main)) == (int) push[4], 5000));
            }
            // Only row "5" checks a title: station "3" must show "Posto Alcântara", awaited up to
            // 15 s.
            if (push[5] != null) {
                assertTrue(host.waitUntil(() -> push[5].equals(title(main)), 15000));
            }
        }
    }

    @Test
    public void launcherShortcutsOpenTheStoreAndTheDiscounts() throws Exception {
        storeSession("token-ana", 1);
        List<Intent> shortcuts = declaredShortcuts();
        // The order is that of the intent tags in the shortcuts XML: the store first, then the
        // discounts.
        assertEquals(2, shortcuts.size());

        MainActivity main = start(shortcuts.get(0));
        waitFor(main, PromosMainFragment.class);
        assertTrue(selected(main, BOTTOM_TAB_VIEW_OPTIONS.STORE));

        main = start(shortcuts.get(1));
        waitFor(main, DiscountMainFragment.class);
        assertTrue(selected(main, BOTTOM_TAB_VIEW_OPTIONS.PROMOS));
    }

    /** The intents of the shortcuts the launcher activity declares, as the launcher sends them. */
    private List<Intent> declaredShortcuts() throws Exception {
        Intent launcher = launcher();
        // Without GET_META_DATA, info.metaData is not filled. Its "android.app.shortcuts" entry
        // holds the XML resource id.
        ActivityInfo info = context.getPackageManager().getActivityInfo(launcher.getComponent(), PackageManager.GET_META_DATA);
        XmlResourceParser xml = context.getResources().getXml(info.metaData.getInt("android.app.shortcuts"));
        List<Intent> intents = new ArrayList<>();
        // The shortcut attributes are in the android namespace, so they are looked up with it.
        String ns = "http://schemas.android.com/apk/res/android";
        // Walks the whole document and turns each intent tag into an Intent. The tag gives the
        // action, package and class, and the flags are added as the launcher sends them.
        for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
            if (event == XmlPullParser.START_TAG && xml.getName().equals("intent")) {
                intents.add(new Intent(xml.getAttributeValue(ns, "action"))
                        .setClassName(xml.getAttributeValue(ns, "targetPackage"), xml.getAttributeValue(ns, "targetClass"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        }
        return intents;
    }

    @Test
    public void aRefusedStoredTokenClearsTheUserAndScreensShowTheLoggedOutState() {
        storeSession("token-ana", 1);
        MainActivity main = start(launcher());
        String loggedOut = context.getString(R.string.no_login_description_dashboard);
        // Waits until the logged user has vouchers info, then checks that the logged-out text is
        // not on screen.
        assertTrue(host.waitUntil(() -> UserUtils.getLoggedUser().getVouchersInfo() != null, 15000));
        assertFalse(Host.visibleTexts(main.getWindow().getDecorView()).contains(loggedOut));

        // From here on the backend refuses this token.
        AppTestRunner.backend().expireToken("token-ana");
        click(main, BOTTOM_TAB_VIEW_OPTIONS.MENU);
        waitFor(main, MenuGridFragment.class);
        GridView grid = main.findViewById(R.id.custom_menu_grid_view);
        // Position 1 of the menu grid opens InviteFriendsFragment. The session must end within 15
        // s of this screen opening.
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        waitFor(main, InviteFriendsFragment.class);
        assertTrue(host.waitUntil(() -> !UserUtils.isLoggedIn(), 15000));

        click(main, BOTTOM_TAB_VIEW_OPTIONS.DASHBOARD);
        // The dashboard must show the logged-out description once the user is cleared.
        assertTrue(host.waitUntil(() -> Host.visibleTexts(main.getWindow().getDecorView()).contains(loggedOut), 15000));
    }
}
