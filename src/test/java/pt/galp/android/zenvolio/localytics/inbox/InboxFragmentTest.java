/*
 * Exercises the message inbox opened from the dashboard's bell, feeding it messages through the
 * marketing SDK's inbox API. setUp empties that inbox, marks the first run as done, grants
 * location and stores a session. message builds a campaign dated some hours back. openInbox
 * launches the app, waits for the bell to show the expected unread count, opens the inbox, and
 * waits until every adapter item has a laid-out row. The tests then read titles and row colours,
 * swipe rows to delete them, and follow a coupon button into the promos screen.
 */
package pt.galp.android.zenvolio.localytics.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.galp.android.zenvolio.Host.tap;

import android.Manifest;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.localytics.android.InboxCampaign;
import com.localytics.android.Localytics;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.BottomTabsView;
import zenvolio.dashboard.DashboardFragmentNew;
import zenvolio.promos.PromosMainFragment;

/** The inbox from the dashboard's bell: list, open and read, delete, coupon button, unread count. */
@RunWith(AppTestRunner.class)
public class InboxFragmentTest {

    /**
     * Every wait in this class uses this thirty-second limit.
     */
    private static final long WAIT = 30000;
    /**
     * Milliseconds in an hour. Because this is a long, hoursAgo * HOUR is computed in long
     * arithmetic: 120 hours gives 432,000,000 ms.
     */
    private static final long HOUR = 3600000L;

    @Rule
    public final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // the marketing SDK keeps its inbox for the whole run: empty it
        Localytics.refreshInboxCampaigns(campaigns -> campaigns.forEach(InboxCampaign::delete));
        // The deletes run in the refresh callback; idling the main looper lets that callback run
        // before setup goes on.
        shadowOf(Looper.getMainLooper()).idle();
        Utils.saveFirstTimeApplication(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"token-ana\",\"user\":{\"id\":1,"
                + "\"full_name\":\"Ana Silva\",\"has_complete\":true}}", LoginResponse.class));
    }

    /** A message as the marketing service delivers it, received hoursAgo. */
    private static InboxCampaign message(String title, int hoursAgo, String creative, Map<String, String> attributes) {
        // The title is passed twice and also used in the summary text. The received date is now
        // minus hoursAgo hours, which sets the list order. A null creative gives a message with no
        // content address.
        return new InboxCampaign(title, title, "About " + title, new Date(System.currentTimeMillis() - hoursAgo * HOUR),
                null, creative == null ? null : Uri.parse(creative), attributes);
    }

    private MainActivity main() {
        return (MainActivity) host.current();
    }

    private Fragment top() {
        return Host.top(main());
    }

    /**
     * Returns an empty string when the count is hidden, so a bell with no unread messages compares
     * equal to "".
     */
    private String bell() {
        TextView count = main().findViewById(R.id.tv_dashboard_notifications_unread_count);
        return count.isShown() ? count.getText().toString() : "";
    }

    /** From the launcher to the dashboard, then the bell, once it counts the unread messages. */
    private RecyclerView openInbox(String unread) {
        host.launch();
        // Waiting for the expected count also ensures the SDK's messages have reached the
        // dashboard before the bell is tapped.
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity && unread.equals(bell()), WAIT));
        main().findViewById(R.id.btn_dashboard_notifications).performClick();
        assertTrue(host.waitUntil(() -> top() instanceof InboxFragment && top().isResumed(), WAIT));
        RecyclerView list = main().findViewById(R.id.rv_inbox);
        // Rows are later read by child index, so the wait holds until layout is done and there is
        // a child for every adapter item.
        assertTrue(host.waitUntil(() -> !list.isLayoutRequested() && list.getChildCount() == list.getAdapter().getItemCount(), WAIT));
        return list;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_inbox_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Row state is read as a plain colour; the cast fails if a row's background is not a
     * ColorDrawable.
     */
    private static int background(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    /** A finger drawn from the right of the view to the left, slowly. */
    private static void swipeLeft(View view) {
        // The finger goes down at 90% of the width, moves left by 6% of the width every 50 ms for
        // ten steps, and lifts 60% left of the start at 600 ms. For a 1000-pixel view that is a
        // drag from x+900 to x+300.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * 0.9f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Events enter at the root view so they pass through normal dispatch down to the row, as a
        // real touch would.
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, MotionEvent.ACTION_MOVE, x - i * view.getWidth() * 0.06f, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, x - view.getWidth() * 0.6f, y, 0));
    }

    /** Swipes the row open and taps the delete behind it. */
    private void delete(RecyclerView list, int row) {
        View front = list.getChildAt(row).findViewById(R.id.front_layout);
        View delete = list.getChildAt(row).findViewById(R.id.delete_layout);
        // The front layer's closed left edge is kept to tell when the swipe has slid it open by
        // exactly the width of the delete area.
        int closed = front.getLeft();
        swipeLeft(front);
        assertTrue(host.waitUntil(() -> front.getLeft() == closed - delete.getWidth(), WAIT));
        tap(delete);
    }

    @Test
    public void bellCountsTheUnreadListShowsNewestFirstAndOpeningOneShowsItAndReadsIt() {
        // Messages are added in mixed order, but the list must show them newest first: Fuel week
        // (1 hour), Summer (24), Old news (120). Old news is marked read, so the bell counts 2.
        Localytics.addInboxCampaign(message("Summer", 24, "file:///creatives/summer.html", null));
        Localytics.addInboxCampaign(message("Fuel week", 1, "file:///creatives/fuel-week.html", null));
        InboxCampaign read = message("Old news", 120, null, null);
        read.setRead(true);
        Localytics.addInboxCampaign(read);

        RecyclerView list = openInbox("2");
        assertEquals(List.of("Fuel week", "Summer", "Old news"), titles(list));
        int unread = app.getResources().getColor(R.color.message_unread);
        assertEquals(unread, background(list.getChildAt(0)));

        // Tapping the front layer opens the detail, which loads the message's creative address
        // into its WebView.
        tap(list.getChildAt(0).findViewById(R.id.front_layout));
        assertTrue(host.waitUntil(() -> top() instanceof InboxDetailFragment && top().isResumed(), WAIT));
        assertEquals("file:///creatives/fuel-week.html",
                shadowOf((WebView) main().findViewById(R.id.inbox_detail_web_view)).getLastLoadedUrl());
        assertTrue(Host.visibleTexts(main().findViewById(R.id.toolbar)).contains("Fuel week"));

        main().onBackPressed();
        // Back on the list, the first row's background has turned white, showing the opened
        // message is now read; one more back shows the bell dropping from 2 to 1.
        assertTrue(host.waitUntil(() -> top() instanceof InboxFragment
                && background(list.getChildAt(0)) == app.getResources().getColor(R.color.white), WAIT));
        main().onBackPressed();
        assertTrue(host.waitUntil(() -> top() instanceof DashboardFragmentNew && "1".equals(bell()), WAIT));
    }

    @Test
    public void swipingARowOpensItsDeleteWhichRemovesTheMessageForGood() {
        Localytics.addInboxCampaign(message("Fuel week", 1, null, null));
        Localytics.addInboxCampaign(message("Summer", 24, null, null));
        RecyclerView list = openInbox("2");

        // The delete view is kept before deleting, because once the row leaves, index 1 no longer
        // finds it.
        View secondDelete = list.getChildAt(1).findViewById(R.id.delete_layout);
        delete(list, 1);
        secondDelete.performClick(); // a second tap on the row as it goes does nothing more
        assertTrue(host.waitUntil(() -> titles(list).equals(List.of("Fuel week")), WAIT));
        // The confirmation text is searched across the whole window, since it is not shown inside
        // the list.
        assertTrue(Host.visibleTexts(main().getWindow().getDecorView()).contains("Message deleted."));
        // The refresh swaps in a new adapter. Comparing with the old one tells when it has
        // finished, and the deleted message must not come back from the SDK.
        RecyclerView.Adapter<?> before = list.getAdapter();
        ((InboxFragment) top()).onRefresh();
        assertTrue(host.waitUntil(() -> list.getAdapter() != before && !list.isLayoutRequested()
                && titles(list).equals(List.of("Fuel week")), WAIT));

        // Deleting the last row empties the inbox: the empty-inbox text shows and the list hides.
        delete(list, 0);
        assertTrue(host.waitUntil(() -> main().findViewById(R.id.tv_empty_inbox).isShown() && !list.isShown(), WAIT));
    }

    @Test
    public void couponButtonOpensTheScreenOfItsScreenId() {
        // Only the first message has a button name. The second has a screen id alone, and its row
        // must show no button.
        Localytics.addInboxCampaign(message("Offers", 1, null,
                Map.of("buttonName", "See the offers", "screenID", "4", "paramID", "0")));
        Localytics.addInboxCampaign(message("News", 2, null, Map.of("screenID", "4")));
        RecyclerView list = openInbox("2");
        assertTrue(list.getChildAt(0).findViewById(R.id.btn_cupon).isShown());
        assertEquals("See the offers", ((TextView) list.getChildAt(0).findViewById(R.id.btn_cupon)).getText().toString());
        assertTrue(!list.getChildAt(1).findViewById(R.id.btn_cupon).isShown());

        // With screen id 4 and param id 0, the tap must land on the promos fragment showing pager
        // item 1, with the store tab selected.
        tap(list.getChildAt(0).findViewById(R.id.btn_cupon));
        assertTrue(host.waitUntil(() -> top() instanceof PromosMainFragment
                && ((ViewPager) main().findViewById(R.id.promos_fragment_view_pager)).getCurrentItem() == 1, WAIT));
        assertTrue(((BottomTabsView) main().findViewById(R.id.bottom_navigation_bar))
                .getViewOption(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.STORE).isSelected());
    }
}
