/*
 * Opens the menu tab and taps each grid tile in turn, checking its label and the screen it opens.
 * Labels and target screens sit in two arrays matched by position. waitFor makes each step wait
 * until that fragment is on top and resumed. Every fragment screen is left with a back press, so
 * the grid is reused for the next tile. The feedback tile, which leaves MainActivity, is tapped
 * last.
 */
package pt.galp.android.zenvolio.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.galp.android.zenvolio.Host.tap;
import static pt.galp.android.zenvolio.Host.top;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.qualtrics.digital.QualtricsSurveyActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.cards.IntroCardsFragment;
import pt.galp.android.zenvolio.info.InfoFragment;
import pt.galp.android.zenvolio.localytics.inbox.InboxFragment;
import pt.galp.android.zenvolio.profile.PrivacyFragment;
import pt.galp.android.zenvolio.profile.personaldata.PersonalDataFragment;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.BottomTabsView;
import zenvolio.social.InviteFriendsFragment;
import zenvolio.social.PromoCodeFragment;

/** Each tile of the menu grid opens its screen. */
@RunWith(AppTestRunner.class)
public class MenuGridFragmentTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Utils.saveFirstTimeApplication(context, false);
    }

    /**
     * Requires the fragment to be both on top and resumed. On a timeout the failure message
     * appends host.describe().
     */
    private void waitFor(MainActivity main, Class<? extends Fragment> screen) {
        assertTrue(screen.getSimpleName() + " did not open: " + host.describe(),
                host.waitUntil(() -> screen.isInstance(top(main)) && top(main).isResumed(), 15000));
    }

    @Test
    public void eachTileOpensItsScreen() {
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        MainActivity main = (MainActivity) host.current();
        tap(((BottomTabsView) main.findViewById(R.id.bottom_navigation_bar))
                .getViewOption(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.MENU));
        waitFor(main, MenuGridFragment.class);
        GridView grid = main.findViewById(R.id.custom_menu_grid_view);

        // labels[i] must be a visible text of grid child i, so this order is the grid's order of
        // tiles.
        String[] labels = {"Scan card", "Invite friends", "Add code", "Feedback", "Inbox", "Profile",
                "Contact preferences", "About"};
        for (int i = 0; i < labels.length; i++) {
            assertTrue(Host.visibleTexts(grid.getChildAt(i)).contains(labels[i]));
        }
        // Index 3 is null because the feedback tile opens an activity, not a fragment. The loop
        // skips it and the test taps it at the end, after every fragment screen is done.
        Class<?>[] screens = {IntroCardsFragment.class, InviteFriendsFragment.class, PromoCodeFragment.class,
                null, InboxFragment.class, PersonalDataFragment.class, PrivacyFragment.class, InfoFragment.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) {
                continue;
            }
            // Before each tap the grid must again have all eight children with no layout pending.
            // Coming back from a screen rebuilds the grid, and a tap made sooner could reach a
            // missing or stale child.
            assertTrue(host.waitUntil(() -> grid.getChildCount() == labels.length && !grid.isLayoutRequested(), 5000));
            tap(grid.getChildAt(i));
            // The cast is unchecked but holds for every non-null entry, since each one is a
            // fragment class.
            waitFor(main, (Class<? extends Fragment>) screens[i]);
            // Each tile must push exactly one back stack entry, so one back press is enough to
            // return to the grid.
            assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
            main.onBackPressed();
            waitFor(main, MenuGridFragment.class);
        }

        assertTrue(host.waitUntil(() -> grid.getChildCount() == labels.length && !grid.isLayoutRequested(), 5000));
        // Child 3 is the feedback tile; it must start the Qualtrics survey activity.
        tap(grid.getChildAt(3));
        assertTrue(host.waitUntil(() -> host.current() instanceof QualtricsSurveyActivity, 15000));
    }
}
