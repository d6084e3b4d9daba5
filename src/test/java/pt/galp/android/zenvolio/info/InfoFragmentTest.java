/*
 * Walks from launch to the menu's about screen and checks what it shows and what its rows open.
 * Two rows open a web page fragment whose title and loaded address are checked; a third row starts
 * the tutorial activity. openAbout goes through the bottom tab bar and the menu grid, and waitFor
 * blocks until the wanted fragment is on top, resumed and laid out. Before each test, setUp grants
 * fine location and saves the first-run flag as false.
 */
package pt.galp.android.zenvolio.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.galp.android.zenvolio.Host.tap;
import static pt.galp.android.zenvolio.Host.top;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewFragment;
import pt.galp.android.zenvolio.menu.MenuGridFragment;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.BottomTabsView;
import zenvolio.intro.NewIntroActivity;

/** About, from the menu: the app version, the terms and privacy pages, the tutorial again. */
@RunWith(AppTestRunner.class)
public class InfoFragmentTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Utils.saveFirstTimeApplication(context, false);
    }

    /**
     * waitFor allows up to fifteen seconds and adds host.describe() to the failure message, so a
     * timeout reports what was current. Checking isLayoutRequested keeps the next tap from landing
     * on a view that has not been measured yet.
     */
    private void waitFor(MainActivity main, Class<? extends Fragment> screen) {
        assertTrue(screen.getSimpleName() + " did not open: " + host.describe(),
                host.waitUntil(() -> screen.isInstance(top(main)) && top(main).isResumed()
                        && !top(main).getView().isLayoutRequested(), 15000));
    }

    private MainActivity openAbout() {
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        MainActivity main = (MainActivity) host.current();
        // The menu is reached through the bottom bar's MENU tab, as a user would reach it.
        tap(((BottomTabsView) main.findViewById(R.id.bottom_navigation_bar))
                .getViewOption(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.MENU));
        waitFor(main, MenuGridFragment.class);
        // The about entry is taken as the grid child at index 7, so this tap depends on the order
        // of the menu grid.
        tap(((GridView) main.findViewById(R.id.custom_menu_grid_view)).getChildAt(7));
        waitFor(main, InfoFragment.class);
        return main;
    }

    @Test
    public void showsTheVersionOpensTheTermsAndPrivacyPagesAndTheTutorial() {
        MainActivity main = openAbout();
        View about = top(main).getView();
        assertEquals("2.0.6", ((TextView) about.findViewById(R.id.tv_app_version_value)).getText().toString());
        ListView rows = about.findViewById(R.id.list_view);

        // row, its text (the page's title), the page
        Object[][] pages = {{1, "Termos e Condições", Globals.TERMS_URL}, {0, "Política de Privacidade", Globals.PRIVACY_POLICY_URL}};
        // Terms is row 1 and privacy is row 0. Each page is opened and checked, then closed with
        // back, so every row is tapped from the about screen.
        for (Object[] page : pages) {
            tap(rows.getChildAt((int) page[0]));
            waitFor(main, WebViewFragment.class);
            assertEquals(page[1], ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
            String loaded = shadowOf((WebView) top(main).getView().findViewById(R.id.web_view)).getLastLoadedUrl();
            // Only the start is fixed: the address must be the page URL followed by "?", whatever
            // the query holds.
            assertTrue(loaded, loaded.startsWith(page[2] + "?"));
            main.onBackPressed();
            waitFor(main, InfoFragment.class);
        }

        // Row 2 starts a new activity instead of a fragment, so the wait is on host.current()
        // rather than waitFor.
        tap(rows.getChildAt(2));
        assertTrue(host.waitUntil(() -> host.current() instanceof NewIntroActivity, 15000));
        NewIntroActivity tutorial = (NewIntroActivity) host.current();
        View close = tutorial.findViewById(R.id.btn_close);
        // The close button is tapped only once it is shown and laid out, so the tap lands on a
        // measured view.
        assertTrue(host.waitUntil(() -> close.isShown() && !close.isLayoutRequested(), 5000));
        tap(close);
        // After closing, the tutorial must be finishing, and assertSame checks that no other
        // activity took its place as current.
        assertTrue(host.waitUntil(tutorial::isFinishing, 5000));
        assertSame("closing the tutorial again opens nothing new", tutorial, host.current());
    }
}
