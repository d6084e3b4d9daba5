package pt.galp.android.zenvolio.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.galp.android.zenvolio.Host.top;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.menu.MenuGridFragment;
import pt.galp.android.zenvolio.profile.personaldata.PersonalDataFragment;
import pt.galp.android.zenvolio.views.BottomTabsView;
import pt.galp.android.zenvolio.views.BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS;
import zenvolio.promos.DiscountMainFragment;

/** Galp:// links, as Android delivers them, open the screens MainActivity names. */
@RunWith(AppTestRunner.class)
public class DeepLinkActivityTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Granted before each test, ahead of any activity starting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The link as Android delivers it: to the activity whose intent filter takes it. */
    private Intent link(String uri) {
        // BROWSABLE is the category a browser adds, so only intent filters that declare it can
        // take the link.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity returns null when no filter matches, and then the next line fails the
        // test with a NullPointerException.
        ResolveInfo target = context.getPackageManager().resolveActivity(view, 0);
        // Made explicit, so host.start opens the activity that resolved rather than choosing
        // again.
        return view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    private MainActivity open(String uri) {
        host.start(link(uri));
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 15000));
        return (MainActivity) host.current();
    }

    private void waitFor(MainActivity main, Class<? extends Fragment> screen) {
        // The failure message carries host.describe() to show what was on screen instead.
        assertTrue(screen.getSimpleName() + " did not open: " + host.describe(),
                host.waitUntil(() -> screen.isInstance(top(main)) && top(main).isResumed(), 15000));
    }

    private static boolean selected(MainActivity main, BOTTOM_TAB_VIEW_OPTIONS tab) {
        return ((BottomTabsView) main.findViewById(R.id.bottom_navigation_bar)).getViewOption(tab).isSelected();
    }

    @Test
    public void cardsVouchersAndProfileLinksOpenTheirScreens() {
        // The index of each link is the pager page it must open: cards 0, vouchers 1.
        String[] links = {"galp://cards", "galp://vouchers"};
        for (int page = 0; page < links.length; page++) {
            MainActivity main = open(links[page]);
            waitFor(main, DiscountMainFragment.class);
            assertTrue(selected(main, BOTTOM_TAB_VIEW_OPTIONS.PROMOS));
            ViewPager tabs = top(main).getView().findViewById(R.id.promos_fragment_view_pager);
            // Copied into a final local so the lambda can use it.
            int expected = page;
            assertTrue(links[page], host.waitUntil(() -> tabs.getCurrentItem() == expected, 5000));
        }

        MainActivity main = open("galp://profile");
        waitFor(main, PersonalDataFragment.class);
        assertTrue(selected(main, BOTTOM_TAB_VIEW_OPTIONS.MENU));
        // Profile sits one back-stack entry above the menu, so going back returns to
        // MenuGridFragment.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        main.onBackPressed();
        waitFor(main, MenuGridFragment.class);
    }
}
