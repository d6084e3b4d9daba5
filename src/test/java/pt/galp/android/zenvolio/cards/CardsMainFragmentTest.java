/*
 * Drives MainActivity from the launcher into the discounts tab under different sessions. It checks
 * the listed cards, their barcodes and screen brightness, and the options sheet and its actions:
 * transactions, favourite, delete and terms. It also checks that the screen can turn with the
 * sheet open. cardNumbers and card read the CardsAdapter's list. page finds the pager child
 * showing a given number. openOptions opens the sheet and returns its window's decor view, which
 * clickText and Host.visibleTexts search. openTab detects a fresh tab by comparing the pager
 * instance with the one there before the click.
 */
package pt.galp.android.zenvolio.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;


import com.asksira.loopingviewpager.LoopingViewPager;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewFragment;
import pt.galp.android.zenvolio.burnedcoupons.BurnedCouponsFragmentNew;
import pt.galp.android.zenvolio.cards.adapter.CardsAdapter;
import pt.galp.android.zenvolio.login.LoginSelectionFragment;
import pt.galp.android.zenvolio.models.Cards;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

/** The user's cards in the discounts tab, the options sheet, favourite, delete, terms. */
@RunWith(AppTestRunner.class)
public class CardsMainFragmentTest {

    /**
     * The two cards user 1 has, listed in this order.
     */
    private static final String PLUS = "7000500000000017";
    private static final String FLEET = "7000700000000025";

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cardsShowWithTheirBarcodesAtFullBrightness() {
        // Opens the tab as user 1 with that user's token.
        MainActivity main = openDiscounts("token-ana", 1);

        // The trailing null is the extra page with no card number, the one for adding a card.
        assertEquals(Arrays.asList(PLUS, FLEET, null), cardNumbers(main));
        // The barcode image is drawn asynchronously, so the test waits until it has a drawable.
        assertTrue(host.waitUntil(() -> ((ImageView) page(main, FLEET).findViewById(R.id.iv_barcode_card)).getDrawable() != null, 10000));
        // Brightness is raised to the full 1.0 while cards with barcodes are shown.
        assertEquals(1.0f, main.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void loggedOutTheTabOffersTheLogin() {
        // No token stores no session, so the tab shows the login choice instead of the cards
        // layout.
        MainActivity main = openDiscounts(null, 0);

        assertTrue(host.waitUntil(() -> visible(main, LoginSelectionFragment.class), 10000));
        assertFalse(main.findViewById(R.id.layout_cards).isShown());
    }

    @Test
    public void withoutCardsOnlyTheAddPageShows() {
        // User 3 has no cards, so the list holds only the add page and brightness stays below
        // full.
        MainActivity main = openDiscounts("token-carla", 3);

        assertEquals(Collections.singletonList(null), cardNumbers(main));
        assertTrue(find(main.findViewById(R.id.vp_card_list), v -> v.getId() == R.id.scan_card_button).isShown());
        assertTrue(main.getWindow().getAttributes().screenBrightness < 1.0f);
    }

    @Test
    public void optionsSheetOpensTheSavingsOfTheCard() {
        MainActivity main = openDiscounts("token-ana", 1);

        View sheet = openOptions(main, PLUS);
        // The sheet lists the card type first and then the four actions in this order.
        assertEquals(List.of("Galp+", "Favourite card", "Transactions", "Terms and conditions", "Delete card"),
                Host.visibleTexts(sheet));
        clickText(sheet, "Transactions");

        // Transactions opens the history filtered to this card's type, recognised by its filtered
        // savings line.
        assertTrue(host.waitUntil(() -> visible(main, BurnedCouponsFragmentNew.class)
                && Host.visibleTexts(main.getWindow().getDecorView()).contains("You saved 19,12€ on Galp+"), 10000));
    }

    @Test
    public void theScreenTurnsWithTheOptionsSheetOpenAndTheAppStartsAgainOnTheDashboard() {
        openOptions(openDiscounts("token-ana", 1), PLUS);
        // Recreating with the sheet open must not crash; the app comes back on the dashboard.
        host.recreate();
        assertTrue(host.waitUntil(() -> host.describe().contains("DashboardFragmentNew"), 10000));
    }

    @Test
    public void favouriteIsSetFromTheHeartAndUnsetFromTheSheet() {
        MainActivity main = openDiscounts("token-ana", 1);

        // The heart on the second card's page sets it as favourite, and only that card is
        // favourite.
        page(main, FLEET).findViewById(R.id.iv_favorite_card).performClick();
        assertTrue(host.waitUntil(() -> card(main, FLEET).isFavorite(), 10000));
        assertFalse(card(main, PLUS).isFavorite());

        // Leaving and reopening the tab fetches the cards again, so the favourite is checked as
        // stored, not just as drawn.
        reopenDiscounts(main);
        assertTrue(card(main, FLEET).isFavorite());
        assertFalse(card(main, PLUS).isFavorite());

        // The sheet's Favourite card entry on a card that is already favourite unsets it.
        clickText(openOptions(main, FLEET), "Favourite card");
        assertTrue(host.waitUntil(() -> !card(main, FLEET).isFavorite(), 10000));
        reopenDiscounts(main);
        assertFalse(card(main, FLEET).isFavorite() || card(main, PLUS).isFavorite());
    }

    @Test
    public void deleteAfterConfirmingTakesTheCardShownOffTheList() throws InterruptedException {
        MainActivity main = openDiscounts("token-ana", 1);
        LoopingViewPager pager = main.findViewById(R.id.vp_card_list);
        // Moves to the second card without animation and runs the main looper so the page is in
        // place before its options open.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        shadowOf(Looper.getMainLooper()).idle();

        clickText(openOptions(main, FLEET), "Delete card");
        // Runs pending tasks so the confirmation dialog exists before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The list as the delete's answer leaves it, before the list is fetched again.
        CardsAdapter adapter = (CardsAdapter) pager.getAdapter();
        // Steps the looper one task at a time and stops as soon as the list shrinks, before the
        // list is fetched again.
        runTasksUntil(() -> adapter.getListCount() < 3, 10000);
        assertEquals(Arrays.asList(PLUS, null), cardNumbers(main));
        // The refetch installs a new adapter, and the list it brings must match what the delete's
        // answer left.
        assertTrue(host.waitUntil(() -> pager.getAdapter() != adapter, 10000));
        assertEquals(Arrays.asList(PLUS, null), cardNumbers(main));
    }

    @Test
    public void termsOpenTheCardsTermsPage() {
        MainActivity main = openDiscounts("token-ana", 1);

        clickText(openOptions(main, FLEET), "Terms and conditions");

        assertTrue(host.waitUntil(() -> visible(main, WebViewFragment.class)
                && find(main.getWindow().getDecorView(), v -> v instanceof WebView) != null, 10000));
        WebView web = (WebView) find(main.getWindow().getDecorView(), v -> v instanceof WebView);
        // The terms page for the second card is loaded from the backend under its card id, 7.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(
                "http://" + AppTestRunner.backend().address() + "/app/cards/7/terms.html"));
    }

    /** From the launcher to the discounts tab, with the session of the token (none when null). */
    private MainActivity openDiscounts(String token, int userId) {
        // Marks the first run as done so the launch lands on MainActivity.
        Utils.saveFirstTimeApplication(context, false);
        // Granted on an earlier run, so the dashboard asks nothing on the way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With a null token no session is stored, which is the logged-out case.
        if (token != null) {
            UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"" + token + "\",\"user\":{\"id\":"
                    + userId + ",\"has_complete\":true}}", LoginResponse.class));
        }
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        MainActivity main = (MainActivity) host.current();
        // Waits for an adapter only when signed in, since logged out the tab shows the login
        // choice and no card list.
        openTab(main, R.id.cards_menu_img, token != null);
        return main;
    }

    /** Leaves the tab for the menu and comes back, so the cards are fetched anew. */
    private void reopenDiscounts(MainActivity main) {
        // Switching to the menu first removes the card pager, so coming back builds it anew.
        openTab(main, R.id.menu_menu_img, false);
        openTab(main, R.id.cards_menu_img, true);
    }

    private void openTab(MainActivity main, int icon, boolean cardsListed) {
        // Kept so the wait can tell the new pager from the one already there.
        View old = main.findViewById(R.id.vp_card_list);
        ((View) main.findViewById(icon).getParent()).performClick();
        assertTrue(host.waitUntil(() -> {
            LoopingViewPager pager = main.findViewById(R.id.vp_card_list);
            // For the menu icon the tab is open once the pager is gone; otherwise a pager other
            // than the old one must exist, with an adapter when cards are expected.
            return icon == R.id.menu_menu_img ? pager == null
                    : pager != null && pager != old && (!cardsListed || pager.getAdapter() != null);
        }, 10000));
    }

    private static List<String> cardNumbers(MainActivity main) {
        // Counts the adapter's list, not the looping pager's pages.
        CardsAdapter adapter = (CardsAdapter) ((LoopingViewPager) main.findViewById(R.id.vp_card_list)).getAdapter();
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < adapter.getListCount(); i++) {
            numbers.add(adapter.getItem(i).getCardNumber());
        }
        return numbers;
    }

    private static View page(MainActivity main, String number) {
        ViewGroup pager = main.findViewById(R.id.vp_card_list);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Children without a barcode value view, such as the add page, are skipped.
            TextView shown = pager.getChildAt(i).findViewById(R.id.tv_card_barcode_value);
            if (shown != null && number.equals(shown.getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page for card " + number);
    }

    /** The card the list shows under the number. */
    private static Cards card(MainActivity main, String number) {
        CardsAdapter adapter = (CardsAdapter) ((LoopingViewPager) main.findViewById(R.id.vp_card_list)).getAdapter();
        for (int i = 0; i < adapter.getListCount(); i++) {
            // Comparing from the wanted number keeps the add page's null number from throwing.
            if (number.equals(adapter.getItem(i).getCardNumber())) {
                return adapter.getItem(i);
            }
        }
        throw new AssertionError("no card " + number);
    }

    private View openOptions(MainActivity main, String number) {
        page(main, number).findViewById(R.id.iv_more_options).performClick();
        // Runs pending tasks so the sheet is shown and its dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = Host.cardOptionsSheet(main).getDialog();
        assertNotNull(sheet);
        // The sheet's views live in the dialog's own window, not in the activity's.
        return sheet.getWindow().getDecorView();
    }

    private static void clickText(View root, String text) {
        // Only a shown TextView whose text matches exactly counts, and the click goes to its
        // parent.
        View label = find(root, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
        // Fails with the wanted text as the message when no such label is shown.
        assertNotNull(text, label);
        ((View) label.getParent()).performClick();
    }

    private static boolean visible(MainActivity main, Class<? extends Fragment> type) {
        // Checks the activity's fragments and their direct children only, and a match must also be
        // visible.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return true;
            }
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child) && child.isVisible()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first search that returns the first view passing the test, the root first, or null
     * when none does.
     */
    private static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper one task at a time, so a state between two answers can be seen. */
    private static void runTasksUntil(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        // Deadline in wall-clock time, since the looper is driven by hand.
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            // One task at a time, so the state between two answers can be seen before the next
            // task changes it.
            shadowOf(Looper.getMainLooper()).runOneTask();
            // A short sleep gives answers arriving off the main thread time to post their tasks.
            Thread.sleep(5);
        }
    }
}
