/*
 * Tests the coupons tab of the Discounts screen: a logged-in user's vouchers in a ViewPager, the
 * copy stored for offline use, the login offered with no session, an expired token clearing the
 * session and opening the profile, the terms page behind the info icon, and the page and order
 * kept after a return and a pause. The reset empties stored vouchers but stores no session; each
 * test that needs one calls storeSession itself, which is what lets the logged-out test run.
 * openCoupons and openCouponsWithVouchers lead into the pager, and ids and currentPage read it
 * through VouchersPagerAdapter.
 */
package zenvolio.promos.vouchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewFragment;
import pt.galp.android.zenvolio.login.LoginSelectionFragment;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.Voucher;
import pt.galp.android.zenvolio.profile.ProfileActivity;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.BottomTabsView;

/** The user's vouchers in the Discounts screen's coupons tab. */
@RunWith(AppTestRunner.class)
public class VouchersFragmentTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset() throws ReflectiveOperationException {
        // Emptying the Voucher table leaves the offline test depending only on what its own first
        // visit stored.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.delete(Voucher.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Utils.saveFirstTimeApplication(context, false);
    }

    private void storeSession(String token, int userId, String name) {
        // The values are pasted into the JSON text as they are, so a token or name must hold no
        // quote characters.
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"" + token + "\",\"user\":{\"id\":"
                + userId + ",\"full_name\":\"" + name + "\",\"has_complete\":true}}", LoginResponse.class));
    }

    private MainActivity launchMain() {
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        return (MainActivity) host.current();
    }

    /** Bottom bar "Discounts", then the coupons tab. */
    private ViewPager openCoupons(MainActivity main) {
        BottomTabsView tabs = main.findViewById(R.id.bottom_navigation_bar);
        tabs.getViewOption(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.PROMOS).performClick();
        assertTrue(host.waitUntil(() -> main.findViewById(R.id.tabLayout) != null, 10000));
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Returned at once, possibly before the pager has an adapter; callers that need vouchers
        // wait on it themselves.
        return main.findViewById(R.id.promo_vouchers_view_pager);
    }

    private ViewPager openCouponsWithVouchers(MainActivity main) {
        ViewPager pager = openCoupons(main);
        // A count above zero means the vouchers arrived; the logged-out test uses openCoupons
        // instead, since its pager never gets an adapter.
        assertTrue(host.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 10000));
        return pager;
    }

    private static List<String> ids(ViewPager pager) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            ids.add(((VouchersPagerAdapter) pager.getAdapter()).getItemAtPosition(i).getId());
        }
        return ids;
    }

    /** The page view of the pager's current item. */
    private static View currentPage(ViewPager pager) {
        // Finds the current item's Voucher, then the child whose tag is that same object; when no
        // built page carries it, the AssertionError names the voucher id.
        Voucher shown = ((VouchersPagerAdapter) pager.getAdapter()).getItemAtPosition(pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getTag() == shown) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page for voucher " + shown.getId());
    }

    @Test
    public void couponsTabPagesTheUsersValidVouchersNewestFirst() {
        storeSession("token-ana", 1, "Ana Silva");
        ViewPager pager = openCouponsWithVouchers(launchMain());

        // Ids 2, 1, 5 in that order; "1/3" is the position label for the first of three pages.
        assertEquals(Arrays.asList("2", "1", "5"), ids(pager));
        assertTrue(Host.visibleTexts(currentPage(pager)).contains("Free coffee"));
        assertTrue(Host.visibleTexts(pager.getRootView()).contains("1/3"));
    }

    @Test
    public void offlineTheTabShowsTheCopyKeptOnTheLastVisit() {
        storeSession("token-ana", 1, "Ana Silva");
        openCouponsWithVouchers(launchMain());
        // The wait's result is ignored, so a missing store only shows later as a wrong list.
        host.waitUntil(() -> Realm.getDefaultInstance().where(Voucher.class).findAll().size() == 3, 5000);

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the next launch look offline, so the pager must be filled
        // from the stored vouchers.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ViewPager pager = openCouponsWithVouchers(launchMain());

        assertEquals(Arrays.asList("2", "1", "5"), ids(pager));
        assertTrue(Host.visibleTexts(pager.getRootView()).stream().anyMatch(t -> t.startsWith("Updated on ")));
    }

    @Test
    public void loggedOutTheTabOffersTheLogin() {
        MainActivity main = launchMain();
        ViewPager pager = openCoupons(main);

        // loginIn is polled because the login fragment appears after the tab opens; the adapter
        // staying null shows that no voucher pager was built.
        assertTrue(host.waitUntil(() -> loginIn(main, R.id.promo_vouchers_container), 10000));
        assertNull(pager.getAdapter());
    }

    /**
     * Searches the activity's top-level fragments for a visible LoginSelectionFragment whose
     * view's parent has the given container id, so a login shown in another container does not
     * count; isVisible is checked first and needs the view attached, so getView is not null when
     * its parent is read.
     */
    private static boolean loginIn(FragmentActivity activity, int containerId) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginSelectionFragment && fragment.isVisible()
                    && ((View) fragment.getView().getParent()).getId() == containerId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anExpiredSessionIsClearedAndTheProfileOpens() {
        storeSession("token-ana", 1, "Ana Silva");
        MainActivity main = launchMain();
        // The token is expired on the backend after the launch, so it is the coupons request that
        // meets it; the test then expects the profile activity and no logged-in user.
        AppTestRunner.backend().expireToken("token-ana");
        openCoupons(main);

        assertTrue(host.waitUntil(() -> host.current() instanceof ProfileActivity, 10000));
        assertFalse(UserUtils.isLoggedIn());
    }

    @Test
    public void theInfoIconOpensTheVouchersTerms() {
        storeSession("token-ana", 1, "Ana Silva");
        MainActivity main = launchMain();
        ViewPager pager = openCouponsWithVouchers(main);
        assertTrue(host.waitUntil(() -> pager.getChildCount() == 3, 5000));

        // The info icon's id comes from a library's R class rather than the app's own.
        currentPage(pager).findViewById(com.facebook.R.id.info).performClick();

        assertTrue(host.waitUntil(() -> main.getSupportFragmentManager()
                .findFragmentByTag(WebViewFragment.class.getName()) != null, 5000));
        WebView web = main.getSupportFragmentManager().findFragmentByTag(WebViewFragment.class.getName())
                .getView().findViewById(R.id.web_view);
        // Only the prefix of the loaded URL is compared, built from the test backend's address and
        // the terms page path, so anything appended after it is allowed.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(
                "http://" + AppTestRunner.backend().address() + "/app/vouchers/3/terms.html"));
    }

    /** Back from the barcode of the second voucher, which moves it last; then the screen goes off and on. */
    @Test
    public void aResumeKeepsThePageAndTheOrderTheUserLeft() {
        storeSession("token-ana", 1, "Ana Silva");
        MainActivity main = launchMain();
        ViewPager pager = openCouponsWithVouchers(main);
        assertTrue(host.waitUntil(() -> pager.getChildCount() == 3, 5000));
        // In the order 2, 1, 5, page 1 holds voucher "1".
        pager.setCurrentItem(1);
        currentPage(pager).findViewById(R.id.promos_vouchers_button).performClick();
        assertTrue(host.waitUntil(() -> host.current() instanceof VoucherDetailsActivity, 5000));
        Activity details = host.current();
        details.onBackPressed();
        // The details activity's result code and intent are handed to the main activity by hand,
        // then start and resume are called as on a real return.
        shadowOf(main).receiveResult(details.getIntent(), shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        // After the return the visited voucher "1" has moved last, giving 2, 5, 1.
        assertTrue(host.waitUntil(() -> ids(pager).equals(Arrays.asList("2", "5", "1")), 5000));

        // Page 1 now holds voucher "5"; the pause and resume that follow stand for the screen
        // going off and on.
        pager.setCurrentItem(1);
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        // The condition is never true, so this only lets 1.5 seconds pass for work queued by the
        // resume before the checks run.
        host.waitUntil(() -> false, 1500);

        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList("2", "5", "1"), ids(pager));
    }
}
