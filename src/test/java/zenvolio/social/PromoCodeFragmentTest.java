/*
 * Drives the app from its launcher through the menu tab's grid to the promo code screen, types
 * codes into its field and checks what the screen shows: the earned voucher and its link into the
 * vouchers pager, the refusal dialog's message for each rejected code, and the sign-in that covers
 * the form when no session is stored. Each test gets the screen through openAddCode or
 * openAddCodeAsIs, then uses submit and refusal, which look views up through the current
 * MainActivity, so they only work once the launch has reached it. The test backend's clock and
 * maintenance switch shape the server's answers.
 */
package zenvolio.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.Instant;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.login.LoginSelectionFragment;
import pt.galp.android.zenvolio.menu.MenuGridFragment;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.Voucher;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.BottomTabsView;
import zenvolio.promos.DiscountMainFragment;
import zenvolio.promos.vouchers.VouchersPagerAdapter;

/** Redeem a typed promo code from the menu's "Add code"; the codes the server or the screen refuse. */
@RunWith(AppTestRunner.class)
public class PromoCodeFragmentTest {

    /**
     * Upper bound in milliseconds for every host.waitUntil poll in these tests.
     */
    private static final long WAIT = 30000;

    /**
     * JUnit rule that owns the app for each test; launch, waitUntil and current all go through it.
     */
    @Rule
    public final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Stores the first-time flag as false and grants fine location before any launch, so each
        // test starts from the same stored state.
        Utils.saveFirstTimeApplication(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** From the launcher with Ana's stored session to the promo code screen of the menu. */
    private PromoCodeFragment openAddCode() {
        // Stores a session parsed from JSON, with a token and a user whose profile is marked
        // complete, so the menu entry opens the form itself rather than a sign-in.
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"token-ana\",\"user\":{\"id\":1,"
                + "\"full_name\":\"Ana Silva\",\"has_complete\":true}}", LoginResponse.class));
        return openAddCodeAsIs();
    }

    /**
     * Follows the route with whatever session is stored; the logged-out test calls it directly so
     * that none exists.
     */
    private PromoCodeFragment openAddCodeAsIs() {
        host.launch();
        // Each step waits for the screen it needs before touching its views, since findViewById on
        // a screen not yet shown returns null.
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, WAIT));
        ((BottomTabsView) main().findViewById(R.id.bottom_navigation_bar))
                .getViewOption(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.MENU).performClick();
        // The grid is filled after the fragment appears, so the next wait needs more than two
        // cells before position 2, the entry that opens the promo code screen, can be clicked.
        assertTrue(host.waitUntil(() -> top() instanceof MenuGridFragment, WAIT));
        GridView grid = main().findViewById(R.id.custom_menu_grid_view);
        assertTrue(host.waitUntil(() -> grid.getChildCount() > 2, WAIT));
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // Waiting for isResumed as well as the type makes sure the form's views exist and react to
        // clicks before submit uses them.
        assertTrue(host.waitUntil(() -> top() instanceof PromoCodeFragment && top().isResumed(), WAIT));
        return (PromoCodeFragment) top();
    }

    /**
     * Casts whatever activity the host has current; callers may only use it once MainActivity is
     * current, or the cast throws ClassCastException.
     */
    private MainActivity main() {
        return (MainActivity) host.current();
    }

    private Fragment top() {
        return Host.top(main());
    }

    /**
     * Replaces the field's text and clicks submit; an empty string is submitted as is, which the
     * empty-code case relies on.
     */
    private void submit(String code) {
        ((EditText) main().findViewById(R.id.promo_code_edit_text)).setText(code);
        main().findViewById(R.id.promo_code_submit_button).performClick();
    }

    /** The message of the refusal dialog, once it shows; the dialog is then closed. */
    private String refusal(PromoCodeFragment screen) {
        // Polls until the screen's child fragment manager holds the tagged dialog and it is
        // showing, reads the message from the view whose id comes from the Facebook library's
        // resources, clicks close and waits until the tag is gone, so the next submit starts with
        // no dialog.
        assertTrue(host.waitUntil(() -> dialog(screen) != null && dialog(screen).getDialog().isShowing(), WAIT));
        DialogFragment dialog = dialog(screen);
        String message = ((TextView) dialog.getView().findViewById(com.facebook.R.id.message)).getText().toString();
        dialog.getView().findViewById(R.id.close).performClick();
        assertTrue(host.waitUntil(() -> dialog(screen) == null, WAIT));
        return message;
    }

    /**
     * Looks the dialog up by tag in the screen's child fragment manager; null before it is added
     * and after it is dismissed.
     */
    private static DialogFragment dialog(PromoCodeFragment screen) {
        return (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("PromoCodeDialogFragment");
    }

    @Test
    public void typedCodeShowsTheVoucherItGaveAndSeeCouponOpensThatVoucher() {
        // the server's day before Ana's other vouchers, so the new one is the last of her vouchers
        AppTestRunner.backend().setNow(Instant.parse("2019-04-01T10:00:00Z"));
        openAddCode();
        // The backend clock is set before the launch, so the voucher this code adds carries that
        // day as its added date.
        submit("WELCOME10");

        // The see_cupon button only appears after a successful redemption, so its presence marks
        // the server's answer.
        assertTrue(host.waitUntil(() -> main().findViewById(R.id.see_cupon) != null, WAIT));
        assertTrue(Host.visibleTexts(main().findViewById(R.id.lay_promo_code_container))
                .containsAll(java.util.List.of("You have earned a 10 cent/L fuel discount.", "Fuel discount", "10 cent/L")));

        main().findViewById(R.id.see_cupon).performClick();
        assertTrue(host.waitUntil(() -> top() instanceof DiscountMainFragment, WAIT));
        // Both pagers fill after the fragment opens, so the poll checks for null first: the tabs
        // pager must be on its second page (index 1) and the vouchers pager must hold four items
        // with the last one, index 3, current.
        assertTrue(host.waitUntil(() -> {
            ViewPager tabs = main().findViewById(R.id.promos_fragment_view_pager);
            ViewPager vouchers = main().findViewById(R.id.promo_vouchers_view_pager);
            return tabs.getCurrentItem() == 1 && vouchers != null && vouchers.getAdapter() != null
                    && vouchers.getAdapter().getCount() == 4 && vouchers.getCurrentItem() == 3;
        }, WAIT));
        ViewPager vouchers = main().findViewById(R.id.promo_vouchers_view_pager);
        // Reading the voucher at the current page and comparing its added date with the backend
        // day set above proves the pager opened on the voucher this code gave.
        Voucher shown = ((VouchersPagerAdapter) vouchers.getAdapter()).getItemAtPosition(vouchers.getCurrentItem());
        assertEquals("2019-04-01", shown.getDateAdded());
    }

    @Test
    public void unknownUsedAndEmptyCodesAreRefusedWithTheirMessage() {
        // The three submissions share one screen; refusal closes each dialog, so every code starts
        // with none showing.
        PromoCodeFragment screen = openAddCode();

        // A code the server does not know, one this user already redeemed, and an empty field each
        // get their own message.
        submit("NOSUCHCODE");
        assertEquals("This code is not valid.", refusal(screen));
        submit("COFFEE2019");
        assertEquals("This code has already been used.", refusal(screen));
        submit("");
        assertEquals("Please enter a promotional code.", refusal(screen));

        // No refusal leaves a voucher button behind, and the form stays usable for another code.
        assertEquals(null, main().findViewById(R.id.see_cupon));
        assertTrue(main().findViewById(R.id.promo_code_submit_button).isShown());
    }

    @Test
    public void aRefusalWithoutItsTypeGetsTheGenericMessage() throws InterruptedException {
        PromoCodeFragment screen = openAddCode();
        // in maintenance the server's refusals carry only a message
        AppTestRunner.backend().setMaintenance(true);
        submit("WELCOME10");

        // the form's answer, seen before the maintenance screen that the app then opens
        for (long end = System.currentTimeMillis() + WAIT; dialog(screen) == null && System.currentTimeMillis() < end; ) {
            // Advances the main looper's clock in 100 ms steps and sleeps 20 ms of real time
            // between them, stopping as soon as the dialog fragment exists; if the deadline passes
            // with none, the lookup below gets null and the test fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // A last idle runs what the dialog's creation posted, so its view and message are set
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected text equals the empty-code message: without a refusal type the screen falls
        // back to that text.
        assertEquals("Please enter a promotional code.",
                ((TextView) dialog(screen).getView().findViewById(com.facebook.R.id.message)).getText().toString());
    }

    @Test
    public void loggedOutTheSignInCoversTheFormAndAfterItTheCodeGoesWithTheNewSession() {
        // No session is stored, so the route ends with a sign-in fragment placed in the promo code
        // container over the form.
        openAddCodeAsIs();
        assertTrue(host.waitUntil(() -> main().getSupportFragmentManager().findFragmentById(R.id.lay_promo_code_container)
                instanceof LoginSelectionFragment, WAIT));

        MainActivity main = main();
        // The click starts the Facebook sign-in activity for a result; idling lets that start be
        // recorded, so the helper can take it as the next started activity.
        main.findViewById(R.id.lay_btn_facebook).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        signInWithFacebook(main, "ana");
        // The container's fragment is gone and the submit button shows only once the sign-in has
        // produced a session.
        assertTrue(host.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.lay_promo_code_container) == null
                && main.findViewById(R.id.promo_code_submit_button).isShown(), WAIT));

        // The code now goes out with the session the sign-in created, as none existed before.
        submit("WELCOME10");
        assertTrue(host.waitUntil(() -> main.findViewById(R.id.see_cupon) != null, WAIT));
        assertTrue(Host.visibleTexts(main.findViewById(R.id.lay_promo_code_container))
                .contains("You have earned a 10 cent/L fuel discount."));
    }

    /** The Facebook sign-in screen the app opened for a result: the account typed, continue, the answer handed back. */
    private void signInWithFacebook(Activity caller, String account) {
        // Takes the intent the app started, builds the Facebook activity with it, types the
        // account into the form's second child and clicks its third, then hands that activity's
        // result code and intent back to the caller as its answer; the child positions follow the
        // sign-in screen's layout.
        Intent request = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(FacebookActivity.class, request).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(account);
        form.getChildAt(2).performClick();
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
