/*
 * Drives the main activity through its bottom bar into the Store screen and checks both of its
 * tabs, the campaigns list and the offers list, against the test backend's data. Each test starts
 * from a reset that empties the stored promotions and offers, grants fine location, skips the
 * first-run flow and stores a logged-in session. open is the shared path: it taps the bar entry,
 * picks the tab and waits for a first row, reading the list through list and tabView, which search
 * the Store fragment's child fragments. The like tests tap a heart, wait for the confirmation
 * text, then leave and reopen the screen, so the icon they check comes from a fresh Store fragment
 * rather than the tapped row.
 */
package zenvolio.promos.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.Offerts;
import pt.galp.android.zenvolio.models.Promotion;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.BottomTabsView;
import zenvolio.promos.PromosMainFragment;
import zenvolio.promos.offerts.OffertsFragment;

/** The store campaigns and the offers, the Store screen's two tabs. */
@RunWith(AppTestRunner.class)
public class StoreFragmentTest {

    /**
     * The rule launches the app, reports the current activity and offers the polling waits that
     * every screen change below goes through.
     */
    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Both tables are emptied, so the offline tests can only pass if their own online visit
        // wrote the campaigns and offers again.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.delete(Promotion.class);
            realm.delete(Offerts.class);
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The stored flag says this is not the app's first run, so the launch is not treated as
        // one.
        Utils.saveFirstTimeApplication(context, false);
        // Parsed with the login response's field names: an access token and a user with id 1 whose
        // profile is complete, so the app starts logged in.
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"token-ana\",\"user\":{\"id\":1,"
                + "\"full_name\":\"Ana Silva\",\"has_complete\":true}}", LoginResponse.class));
    }

    private MainActivity launchMain() {
        host.launch();
        // The launch gets 30 seconds; a failed wait fails the test here instead of as a cast error
        // on the next line.
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        return (MainActivity) host.current();
    }

    private void tab(MainActivity main, BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS option) {
        ((BottomTabsView) main.findViewById(R.id.bottom_navigation_bar)).getViewOption(option).performClick();
    }

    /** The view of the tab's fragment in the newest Store screen. */
    private static View tabView(MainActivity main, Class<? extends Fragment> tabFragment) {
        // The Store screen is found by the tag equal to its class name; a missing or removed
        // fragment yields null, so the callers' waits keep polling.
        Fragment store = main.getSupportFragmentManager().findFragmentByTag(PromosMainFragment.class.getName());
        if (store == null || !store.isAdded()) {
            return null;
        }
        // Both tabs are child fragments, and only one whose view has been created counts, since a
        // tab not yet built has no view to search.
        for (Fragment child : store.getChildFragmentManager().getFragments()) {
            if (tabFragment.isInstance(child) && child.getView() != null) {
                return child.getView();
            }
        }
        return null;
    }

    private static RecyclerView list(MainActivity main, Class<? extends Fragment> tabFragment) {
        View tab = tabView(main, tabFragment);
        // Both tabs use the same list id, so the fragment class passed in decides which list comes
        // back.
        return tab == null ? null : tab.findViewById(R.id.promo_store_recycle_view);
    }

    /** Bottom bar "Store", then the tab (the offers are the second), once its list's first row is shown. */
    private RecyclerView open(MainActivity main, Class<? extends Fragment> tabFragment) {
        tab(main, BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.STORE);
        // The campaigns test never selects a tab, so it depends on the first tab being the one
        // shown; the offers sit at index 1.
        if (tabFragment == OffertsFragment.class) {
            assertTrue(host.waitUntil(() -> main.findViewById(R.id.tablayout) != null, 10000));
            ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(1).select();
        }
        // list is called again on each poll because a reopened screen builds a new RecyclerView; a
        // child count above zero means the first row, which heart and the text checks read, is
        // laid out.
        assertTrue(host.waitUntil(() -> list(main, tabFragment) != null && list(main, tabFragment).getChildCount() > 0, 10000));
        return list(main, tabFragment);
    }

    /**
     * Returns the resource id the first row's heart drawable was created from, which the tests
     * compare with like_on and like_off.
     */
    private static int heart(RecyclerView list) {
        return shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.like)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the first row's heart, waits for the answer, then leaves the Store screen and opens it again. */
    private RecyclerView tapHeartAndReload(MainActivity main, Class<? extends Fragment> tabFragment, RecyclerView list,
            String answer) {
        // The wait on the answer text, such as "Liked!", makes sure the change finished before the
        // screen is left.
        list.getChildAt(0).findViewById(R.id.like).performClick();
        assertTrue(host.waitUntil(() -> Host.visibleTexts(main.getWindow().getDecorView()).contains(answer), 5000));
        // Waiting until the Store fragment's tag is gone ensures the reopened screen is a new
        // fragment that loads the like state again.
        tab(main, BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.DASHBOARD);
        assertTrue(host.waitUntil(() -> main.getSupportFragmentManager()
                .findFragmentByTag(PromosMainFragment.class.getName()) == null, 5000));
        return open(main, tabFragment);
    }

    @Test
    public void storeListsTheRunningCampaignsAndTheBackendKeepsUnlikeAndLike() {
        MainActivity main = launchMain();
        RecyclerView list = open(main, StoreFragment.class);
        // Three running campaigns; the first row's text and its filled heart show it starts out
        // liked.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(Host.visibleTexts(list.getChildAt(0)).contains("A coffee and a custard tart for 1.20 € at our cafés."));
        assertEquals(R.drawable.like_on, heart(list));

        // Starting from liked, the first tap unlikes and the second likes again, so the test
        // leaves the like state as it found it.
        list = tapHeartAndReload(main, StoreFragment.class, list, "Like removed.");
        assertEquals(R.drawable.like_off, heart(list));

        list = tapHeartAndReload(main, StoreFragment.class, list, "Liked!");
        assertEquals(R.drawable.like_on, heart(list));
    }

    @Test
    public void offlineTheStoreShowsTheCampaignsKeptOnTheLastVisit() {
        MainActivity main = launchMain();
        open(main, StoreFragment.class);
        // Waits for the online visit to store 3 campaigns and 4 offers; the result is not
        // asserted, so a slow write only shows up later as a wrong count.
        host.waitUntil(() -> Realm.getDefaultInstance().where(Promotion.class).findAll().size() == 3
                && Realm.getDefaultInstance().where(Offerts.class).findAll().size() == 4, 5000);

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline for the next launch, so the list
        // must come from the stored copy.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A new main activity is launched so the campaigns are read again with no network.
        RecyclerView list = open(launchMain(), StoreFragment.class);

        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(Host.visibleTexts(list.getChildAt(0)).contains("A coffee and a custard tart for 1.20 € at our cafés."));
        // Only the "Updated on " prefix is matched, anywhere in the window, because the date after
        // it varies.
        assertTrue(Host.visibleTexts(list.getRootView()).stream().anyMatch(t -> t.startsWith("Updated on ")));
    }

    @Test
    public void offersTabListsTheRunningOffersAndTheBackendKeepsLikeAndUnlike() {
        MainActivity main = launchMain();
        RecyclerView list = open(main, OffertsFragment.class);
        // Four running offers whose first starts unliked, so this test likes and then unlikes, the
        // reverse of the campaigns test.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(Host.visibleTexts(list.getChildAt(0)).contains("Add your discount card and save on every refuel."));
        assertEquals(R.drawable.like_off, heart(list));

        list = tapHeartAndReload(main, OffertsFragment.class, list, "Liked!");
        assertEquals(R.drawable.like_on, heart(list));

        list = tapHeartAndReload(main, OffertsFragment.class, list, "Like removed.");
        assertEquals(R.drawable.like_off, heart(list));
    }

    @Test
    public void offlineTheOffersTabShowsTheOffersKeptOnTheLastVisit() {
        open(launchMain(), OffertsFragment.class);
        // Only the offers table is awaited here, since this visit never opens the campaigns tab.
        host.waitUntil(() -> Realm.getDefaultInstance().where(Offerts.class).findAll().size() == 4, 5000);

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = launchMain();
        RecyclerView list = open(main, OffertsFragment.class);

        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(Host.visibleTexts(list.getChildAt(0)).contains("Add your discount card and save on every refuel."));
        // The update label is read by its id inside the offers tab's own view rather than searched
        // for anywhere on screen.
        assertTrue(((TextView) tabView(main, OffertsFragment.class).findViewById(R.id.update_text_store)).getText()
                .toString().startsWith("Updated on "));
    }
}
