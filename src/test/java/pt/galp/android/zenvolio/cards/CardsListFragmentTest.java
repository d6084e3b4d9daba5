/*
 * Starts CardsActivity directly by intent and checks the header above the card pager. The header
 * must show the number of the page in view, the terms panel must show that card's terms, and
 * deleting the shown card must leave the other card in the header. Back with no card shown must
 * finish the screen without starting another. shownCardNumber finds the page in view by its
 * position against the pager's scroll, not by the pager's current index.
 */
package pt.galp.android.zenvolio.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;


import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.utils.UserUtils;

/** The old cards screen (CardsActivity, as it starts itself): the list and a card's terms. */
@RunWith(AppTestRunner.class)
public class CardsListFragmentTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    /** Ana, signed in, on the cards screen as it starts itself, once her cards are listed. */
    private CardsActivity openAnasCards() {
        // Stores a session for user 1, whose cards the backend lists, before the activity starts.
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"token-ana\",\"user\":{\"id\":1,"
                + "\"has_complete\":true}}", LoginResponse.class));
        CardsActivity cards = (CardsActivity) host.start(new Intent(context, CardsActivity.class));
        // The pager exists only once the cards are listed, so this wait also covers the fetch.
        assertTrue(host.waitUntil(() -> cards.findViewById(R.id.cards_list_view_pager) != null, 10000));
        return cards;
    }

    @Test
    public void headerAndTermsAreThoseOfTheCardShown() {
        CardsActivity cards = openAnasCards();
        ViewPager pager = cards.findViewById(R.id.cards_list_view_pager);
        // The first card listed is the one in view at start, and the header repeats its number.
        assertEquals("7000500000000017", shownCardNumber(pager));
        assertEquals(shownCardNumber(pager), ((TextView) cards.findViewById(R.id.card_number)).getText().toString());

        // Moves one page on without smooth scrolling; the header update is waited for, since it
        // follows the page change.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        assertTrue(host.waitUntil(() -> "7000700000000025".equals(shownCardNumber(pager)), 10000));
        assertEquals(shownCardNumber(pager), ((TextView) cards.findViewById(R.id.card_number)).getText().toString());

        // The info button opens the terms of the card in view, here the second card.
        cards.findViewById(R.id.card_info).performClick();
        assertTrue(host.waitUntil(() -> cards.findViewById(R.id.terms_conditions_title) != null
                && "Fleet card terms".equals(((TextView) cards.findViewById(R.id.terms_conditions_title)).getText().toString()), 10000));
        assertTrue(((TextView) cards.findViewById(R.id.terms_conditions_description)).getText().toString()
                .startsWith("The fleet card gives 8 cent per litre off"));
    }

    @Test
    public void deletingTheCardShownLeavesTheOtherInTheHeader() {
        CardsActivity cards = openAnasCards();
        TextView header = cards.findViewById(R.id.card_number);
        assertEquals("7000500000000017", header.getText().toString());

        // Delete asks for confirmation, and the latest dialog's positive button confirms it.
        cards.findViewById(R.id.card_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.waitUntil(() -> "7000700000000025".equals(header.getText().toString()), 10000));
        // After the delete the card size view is no longer shown.
        assertFalse(cards.findViewById(R.id.card_size).isShown());
    }

    @Test
    public void backWithNoCardShownLeavesTheScreen() {
        // Started with no session stored, so no card is shown.
        CardsActivity cards = (CardsActivity) host.start(new Intent(context, CardsActivity.class));
        cards.onBackPressed();
        assertTrue(cards.isFinishing());
        // No next started activity means back only finished this screen.
        assertNull(shadowOf(cards).getNextStartedActivity());
    }

    /** The number on the page that fills the pager's view. */
    private static String shownCardNumber(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page is in view when its left edge, less the pager's scroll, equals the left
            // padding; for example with scrollX 1080 and padding 0 it is the page at left 1080.
            if (page.getLeft() - pager.getScrollX() == pager.getPaddingLeft()) {
                return ((TextView) page.findViewById(R.id.tv_card_barcode_value)).getText().toString();
            }
        }
        // Reached when no child lines up, such as before the pager has laid out its pages.
        throw new AssertionError("no page in view");
    }
}
