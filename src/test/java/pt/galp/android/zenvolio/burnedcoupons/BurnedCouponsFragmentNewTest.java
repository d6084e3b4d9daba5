/*
 * Tests the savings history screen, reached from the dashboard's total saved panel and from a
 * card's options sheet. A signed-in session and MainActivity are set up before each test. rows
 * reads the list the adapter holds rather than the drawn rows, so paging and filtering are checked
 * by counts and by each row's card type and discount. top takes the fragment whose tag is the name
 * of the last back stack entry. choose selects a spinner entry by its description's position in
 * spinnerEntries. The qualifiers fix the screen at 411 by 891 dp, so the same rows fit on each
 * run.
 */
package pt.galp.android.zenvolio.burnedcoupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.burnedcoupons.adapter.BurnedCouponsAdapterNew;
import pt.galp.android.zenvolio.models.BurnedCoupon;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.TransactionsResume;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

/** The savings history, from the dashboard and from a card's options. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BurnedCouponsFragmentNewTest {

    /**
     * Upper bound in milliseconds for each asynchronous step below.
     */
    private static final long WAIT = 30000;

    @Rule
    public final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        // Marks the first run as done so the launch lands on MainActivity, then stores a session
        // for user 1 before launching.
        Utils.saveFirstTimeApplication(app, false);
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"token-ana\",\"user\":{\"id\":1,"
                + "\"full_name\":\"Ana Silva\",\"has_complete\":true}}", LoginResponse.class));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, WAIT));
    }

    @Test
    public void totalSavedOpensTheHistoryWhichPagesByTenOnScrollUntilEveryTransactionIsShown() {
        assertTrue(host.waitUntil(() -> find(R.id.lay_total_saved).isShown(), WAIT));
        find(R.id.lay_total_saved).performClick();
        // Waits for the history screen and its first page of at least ten rows.
        assertTrue(host.waitUntil(() -> top() instanceof BurnedCouponsFragmentNew && rows().size() >= 10, WAIT));

        // The total is shown with a decimal comma and the euro sign.
        assertEquals("65,23€", ((TextView) find(R.id.tvTotalSaved)).getText().toString());
        assertEquals(List.of("Todos os descontos", "Galp+", "Galp Frota Business", "Cupões"), spinnerEntries());
        // The first load delivers whole pages of ten.
        assertEquals(0, rows().size() % 10);

        // Each pass scrolls to the last loaded row and waits for the count to grow, for example
        // 10, then 20, then 23 with 23 transactions.
        while (rows().size() < 23) {
            int shown = rows().size();
            recycler().scrollToPosition(shown - 1);
            assertTrue(host.waitUntil(() -> rows().size() > shown, WAIT));
        }
        // A condition that is never true just lets 3 seconds pass, so any extra page load would
        // show up as more than 23 rows.
        host.waitUntil(() -> false, 3000);
        assertEquals(23, rows().size());
        // The discounts are parsed from their strings; 23 of them must add up to the 65,23 total
        // within 0.001.
        assertEquals(65.23, rows().stream().mapToDouble(row -> Double.parseDouble(row.getDiscount())).sum(), 0.001);
    }

    @Test
    public void spinnerTypeFiltersTheTransactionsAndTheirTotal() {
        assertTrue(host.waitUntil(() -> find(R.id.lay_total_saved).isShown(), WAIT));
        find(R.id.lay_total_saved).performClick();
        assertTrue(host.waitUntil(() -> top() instanceof BurnedCouponsFragmentNew && rows().size() >= 10, WAIT));

        choose("Galp Frota Business");
        // Selecting a card type reloads the list, so the wait is on the count that type has, 8
        // here.
        assertTrue(host.waitUntil(() -> rows().size() == 8, WAIT));
        assertTrue(rows().stream().allMatch(row -> row.getCard_type().equals("Galp Frota Business")));
        assertEquals("You saved 31,11€ on Galp Frota Business", filteredText());

        choose("Cupões");
        assertTrue(host.waitUntil(() -> rows().size() == 5, WAIT));
        assertTrue(rows().stream().allMatch(row -> row.getCard_type().equals("Cupões")));
        assertEquals("You saved 15,00€ on Cupões", filteredText());

        choose("Todos os descontos");
        // Back on all types, the list must again hold at least ten rows of more than one card
        // type, and the filtered line is hidden.
        assertTrue(host.waitUntil(() -> rows().size() >= 10
                && rows().stream().map(BurnedCoupon::getCard_type).distinct().count() > 1, WAIT));
        assertEquals(View.GONE, find(R.id.tvFilteredSavingsText).getVisibility());
    }

    @Test
    public void transactionsOptionOfACardStartsOnThatCardsType() {
        ((View) find(R.id.tv_promo).getParent()).performClick();
        assertTrue(host.waitUntil(() -> find(R.id.iv_more_options) != null && find(R.id.iv_more_options).isShown(), WAIT));
        find(R.id.iv_more_options).performClick();
        // Half a second for the options sheet to appear before its texts are searched.
        host.waitUntil(() -> false, 500);
        assertTrue(clickText(Host.cardOptionsSheet((MainActivity) host.current()).getView(), "Transactions"));

        // From a card the history opens already filtered, with exactly one page of ten rows of
        // that card's type.
        assertTrue(host.waitUntil(() -> top() instanceof BurnedCouponsFragmentNew && rows().size() == 10, WAIT));
        Spinner spinner = (Spinner) find(R.id.spinner);
        assertEquals("Galp+", ((TransactionsResume.TransactionItem) spinner.getSelectedItem()).getDescription());
        assertTrue(rows().stream().allMatch(row -> row.getCard_type().equals("Galp+")));
        assertEquals("You saved 19,12€ on Galp+", filteredText());
    }

    // ---- helpers

    private View find(int id) {
        // Looks the id up in the current activity; null when that screen has no such view.
        return host.current().findViewById(id);
    }

    private Fragment top() {
        FragmentManager fragments = ((MainActivity) host.current()).getSupportFragmentManager();
        int count = fragments.getBackStackEntryCount();
        // Null with an empty back stack; otherwise the fragment tagged with the last entry's name.
        return count == 0 ? null : fragments.findFragmentByTag(fragments.getBackStackEntryAt(count - 1).getName());
    }

    private RecyclerView recycler() {
        // Only valid while the history screen is on top.
        return (RecyclerView) top().getView().findViewById(R.id.rvBurnedCoupons);
    }

    private List<BurnedCoupon> rows() {
        RecyclerView.Adapter<?> adapter = recycler().getAdapter();
        // An empty list before the adapter is set, so the waits that call rows never throw while
        // the screen loads.
        return adapter == null ? List.of() : ((BurnedCouponsAdapterNew) adapter).getBurntCouponList();
    }

    private String filteredText() {
        return ((TextView) find(R.id.tvFilteredSavingsText)).getText().toString();
    }

    /**
     * Descriptions in adapter order, so a description's index is its spinner position.
     */
    private List<String> spinnerEntries() {
        Spinner spinner = (Spinner) find(R.id.spinner);
        List<String> entries = new java.util.ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            entries.add(((TransactionsResume.TransactionItem) spinner.getAdapter().getItem(i)).getDescription());
        }
        return entries;
    }

    /** Picks an entry of the spinner, as its drop-down does. */
    private void choose(String entry) {
        ((Spinner) find(R.id.spinner)).setSelection(spinnerEntries().indexOf(entry), false);
        // setSelection without animation, then a 300 ms pause so the selection's handling and the
        // reload it starts can begin.
        host.waitUntil(() -> false, 300);
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly; the click goes to its
     * nearest clickable ancestor, or to itself if clickable. Returns false when no view matches.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            while (!row.isClickable()) {
                row = (View) row.getParent();
            }
            return row.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
