package zenvolio.promos.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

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

/** Job 27: the store campaigns, in the Store screen's first tab. */
@RunWith(AppTestRunner.class)
public class StoreFragmentTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.delete(Promotion.class);
            realm.delete(Offerts.class);
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Utils.saveFirstTimeApplication(context, false);
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"token-ana\",\"user\":{\"id\":1,"
                + "\"full_name\":\"Ana Silva\",\"has_complete\":true}}", LoginResponse.class));
    }

    private MainActivity launchMain() {
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        return (MainActivity) host.current();
    }

    private void tab(MainActivity main, BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS option) {
        ((BottomTabsView) main.findViewById(R.id.bottom_navigation_bar)).getViewOption(option).performClick();
    }

    /** The store fragment's list in the newest Store screen. */
    private static RecyclerView storeList(MainActivity main) {
        Fragment store = main.getSupportFragmentManager().findFragmentByTag(PromosMainFragment.class.getName());
        if (store == null || !store.isAdded()) {
            return null;
        }
        for (Fragment child : store.getChildFragmentManager().getFragments()) {
            if (child instanceof StoreFragment && child.getView() != null) {
                return child.getView().findViewById(R.id.promo_store_recycle_view);
            }
        }
        return null;
    }

    /** Bottom bar "Store": the store tab's list, once its first row is shown. */
    private RecyclerView openStore(MainActivity main) {
        tab(main, BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.STORE);
        assertTrue(host.waitUntil(() -> storeList(main) != null && storeList(main).getChildCount() > 0, 10000));
        return storeList(main);
    }

    private static int heart(RecyclerView list) {
        return shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.like)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the first row's heart, waits for the answer, then leaves the Store screen and opens it again. */
    private RecyclerView tapHeartAndReload(MainActivity main, RecyclerView list, String answer) {
        list.getChildAt(0).findViewById(R.id.like).performClick();
        assertTrue(host.waitUntil(() -> Host.visibleTexts(main.getWindow().getDecorView()).contains(answer), 5000));
        tab(main, BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.DASHBOARD);
        assertTrue(host.waitUntil(() -> main.getSupportFragmentManager()
                .findFragmentByTag(PromosMainFragment.class.getName()) == null, 5000));
        return openStore(main);
    }

    @Test
    public void storeListsTheRunningCampaignsAndTheBackendKeepsUnlikeAndLike() {
        MainActivity main = launchMain();
        RecyclerView list = openStore(main);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(Host.visibleTexts(list.getChildAt(0)).contains("A coffee and a custard tart for 1.20 € at our cafés."));
        assertEquals(R.drawable.like_on, heart(list));

        list = tapHeartAndReload(main, list, "Like removed.");
        assertEquals(R.drawable.like_off, heart(list));

        list = tapHeartAndReload(main, list, "Liked!");
        assertEquals(R.drawable.like_on, heart(list));
    }

    @Test
    public void offlineTheStoreShowsTheCampaignsKeptOnTheLastVisit() {
        MainActivity main = launchMain();
        openStore(main);
        host.waitUntil(() -> Realm.getDefaultInstance().where(Promotion.class).findAll().size() == 3
                && Realm.getDefaultInstance().where(Offerts.class).findAll().size() == 4, 5000);

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RecyclerView list = openStore(launchMain());

        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(Host.visibleTexts(list.getChildAt(0)).contains("A coffee and a custard tart for 1.20 € at our cafés."));
        assertTrue(Host.visibleTexts(list.getRootView()).stream().anyMatch(t -> t.startsWith("Updated on ")));
    }
}
