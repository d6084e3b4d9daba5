/*
 * Drives MainActivity under Robolectric through adding a card: each test opens the card number
 * page, from the carousel's add page or from the menu grid's scan tile, submits a number that is
 * typed or read from a photographed barcode, and checks the answer. The answer is read from the
 * CardsAddStatusFragment found by its class-name tag, and the card list from the pager's
 * CardsAdapter. The Host rule launches the app and polls conditions with waitUntil, and the
 * session stored through UserUtils before launch decides which account's cards the server returns.
 * The find, statusTexts and cardNumbers helpers return null or empty lists while a screen is not
 * there yet, so they can be polled repeatedly.
 */
package pt.galp.android.zenvolio.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;


import com.asksira.loopingviewpager.LoopingViewPager;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.camera.CustomCameraActivity;
import pt.galp.android.zenvolio.cards.adapter.CardsAdapter;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

/**
 * Adding a card from the carousel's add page or the menu's card scan tile, typed or from a
 * photo, and the answers it gets, the replace case included.
 */
@RunWith(AppTestRunner.class)
public class IntroCardsFragmentTest {

    /**
     * Number submitted in the replace test; the checks expect the server to answer that it belongs
     * to another account.
     */
    private static final String BRUNOS_CARD = "7000300000000033";

    /**
     * A fresh Host for each test launches the app and gives waitUntil, current and describe.
     */
    @Rule
    public final Host host = new Host();
    /**
     * Application context for the preferences Utils writes before launch.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void typedNumberAddsTheCardToTheList() {
        MainActivity main = openAddCard();

        // Typed with spaces, yet the list check below looks for the digits without them, so the
        // spaces must be dropped along the way.
        submit(main, "7000 5000 0000 0041");
        assertTrue(host.waitUntil(() -> statusTexts(main).contains("Card added"), 10000));
        clickStatusButton(main, "See my cards");

        assertTrue(host.waitUntil(() -> cardNumbers(main).contains("7000500000000041"), 10000));
        // Three cards before, as openAddCard waits for, plus the new one makes 4.
        assertEquals(4, cardNumbers(main).size());
    }

    @Test
    public void invalidNumberIsRefusedAndTriedAgain() {
        MainActivity main = openAddCard();

        // Too short a number, which gets the not-valid answer and the not-added title together.
        submit(main, "123");
        assertTrue(host.waitUntil(() -> statusTexts(main).contains("The card number is not valid."), 10000));
        assertTrue(statusTexts(main).contains("Card not added"));
        clickStatusButton(main, "Try again");

        // Try again must both remove the status screen (no texts) and show the number field again.
        assertTrue(host.waitUntil(() -> statusTexts(main).isEmpty() && main.findViewById(R.id.et_card_number).isShown(), 10000));
    }

    @Test
    public void leavingBeforeTheAnswerOpensNoStatusScreen() {
        MainActivity main = openAddCard();

        submit(main, "123");
        ((View) main.findViewById(R.id.menu_menu_img).getParent()).performClick();
        assertTrue(host.waitUntil(() -> host.describe().contains("MenuGridFragment"), 10000));
        // A condition that is never true just lets two seconds pass, giving a late answer time to
        // arrive; the false it returns is ignored.
        host.waitUntil(() -> false, 2000);
        // Nothing on top after the wait means the answer arriving after the page was left opened
        // no status screen.
        assertTrue(statusTexts(main).isEmpty());
    }

    @Test
    public void suspendedCardShowsTheReasonAndTheSupportContact() {
        MainActivity main = openAddCard();

        // A number that the status check expects the server to answer as suspended.
        submit(main, "7000800000000058");

        assertTrue(host.waitUntil(() -> statusTexts(main).contains("Card suspended"), 10000));
        // The status screen shows the support contact next to the reason.
        assertTrue(statusTexts(main).contains("support@app.example"));
    }

    @Test
    public void cardOfAnotherAccountIsAddedAfterAgreeingToReplaceIt() {
        // Same add page, reached from the menu grid instead of the carousel.
        MainActivity main = openScanCardTile();

        submit(main, BRUNOS_CARD);
        // The answer for a card tied to another account is a question rather than an error.
        assertTrue(host.waitUntil(() -> statusTexts(main).contains("Do you want to associate it with your account instead?"), 10000));
        clickStatusButton(main, "Replace card");

        assertTrue(host.waitUntil(() -> statusTexts(main).contains("Card added"), 10000));
        clickStatusButton(main, "See my cards");
        // After the replace, the card shows up in this account's list.
        assertTrue(host.waitUntil(() -> cardNumbers(main).contains(BRUNOS_CARD), 10000));
    }

    @Test
    public void photoWithoutACodeAsksForTheNumber() {
        // No PhotoCamera shadow here, so whatever photo the host's camera hands back is decoded.
        MainActivity main = photographACard();

        // The host's camera gives a photo without a code on it.
        assertTrue(host.waitUntil(() -> Host.visibleTexts(main.getWindow().getDecorView()).contains(
                main.getString(R.string.intro_cards_scan_failed)), 10000));
    }

    /**
     * PhotoCamera replaces the camera's takePicture. NATIVE graphics decodes the PNG into real
     * pixels the barcode reader can scan.
     */
    @Test
    @Config(shadows = PhotoCamera.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoOfACardsBarcodeAddsTheCard() throws Exception {
        // Must be set before photographACard, since takePicture reads the static field at capture
        // time.
        PhotoCamera.photo = barcodePhoto("7000500000000041");
        MainActivity main = photographACard();

        assertTrue(host.waitUntil(() -> statusTexts(main).contains("Card added"), 10000));
        clickStatusButton(main, "See my cards");
        assertTrue(host.waitUntil(() -> cardNumbers(main).contains("7000500000000041"), 10000));
    }

    /** The host's camera, handing the jpeg callback the photo the test set. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow instance itself; the test reaches it only
         * through the class.
         */
        static byte[] photo;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the jpeg callback fires, with a null Camera; shutter and raw are never called.
            jpeg.onPictureTaken(photo, null);
        }
    }

    /** A PNG of the number's CODE_128 barcode, 3 pixels a module, with its quiet zone. */
    private static byte[] barcodePhoto(String number) throws Exception {
        // Width and height 0 ask for the smallest matrix: one column per module plus the writer's
        // default margin as quiet zone, in a single row read as row 0 below.
        BitMatrix code = new Code128Writer().encode(number, BarcodeFormat.CODE_128, 0, 0);
        // Each module becomes 3 pixels wide, the image 120 pixels tall; a 100-column matrix gives
        // a 300x120 image.
        BufferedImage image = new BufferedImage(code.getWidth() * 3, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // x / 3 maps pixels 0 to 2 onto module 0 and 3 to 5 onto module 1; a set module is
                // black, every other pixel white.
                image.setRGB(x, y, code.get(x / 3, 0) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // ImageIO encodes the image as PNG into memory; the bytes are what the jpeg callback hands
        // the app.
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** The add-card page's scan, the camera chosen and a photo taken with the host's camera. */
    private MainActivity photographACard() {
        // Granted on the application shadow before the activity opens, so choosing the camera
        // finds the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = openAddCard();

        main.findViewById(R.id.iv_scan_card).performClick();
        // Runs the queued main-thread work so the dialog opened by the click exists when
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_photo_camera).performClick();
        // Lets the camera choice run, so its startActivityForResult is recorded before takePhoto
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        takePhoto(main);
        return main;
    }

    /** The camera screen opened for a result: the photo is taken and its result handed back. */
    private void takePhoto(MainActivity main) {
        // Robolectric records the request instead of starting the activity; reading it also
        // removes it from the queue.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Started here, so the host must not start it a second time on top of the main screen.
        assertEquals(request, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(CustomCameraActivity.class.getName(), request.getComponent().getClassName());
        // The camera screen is built from the recorded intent itself; setup takes it through
        // create, start and resume.
        ActivityController<CustomCameraActivity> camera = Robolectric.buildActivity(CustomCameraActivity.class, request).setup();
        camera.get().findViewById(R.id.button_capture).performClick();
        // The capture must finish the screen, or no result would be handed back.
        assertTrue(camera.get().isFinishing());
        int result = shadowOf(camera.get()).getResultCode();
        Intent data = shadowOf(camera.get()).getResultIntent();
        // Taken down first, as the system would after finish, before the result reaches the main
        // screen.
        camera.pause().stop().destroy();
        // Matches the request to the request code recorded when it was started and delivers the
        // result to the main activity's onActivityResult.
        shadowOf(main).receiveResult(request, result, data);
    }

    /** From the launcher to the discounts tab with Ana's session, then the carousel's add page. */
    private MainActivity openAddCard() {
        MainActivity main = launchWithAnasSession();
        ((View) main.findViewById(R.id.cards_menu_img).getParent()).performClick();
        // The signed-in user starts with three cards; waiting for exactly three also means the
        // adapter has loaded.
        assertTrue(host.waitUntil(() -> cardNumbers(main).size() == 3, 10000));

        // The add button lives inside a carousel page, so it is searched for within the pager's
        // tree.
        find(main.findViewById(R.id.vp_card_list), v -> v.getId() == R.id.scan_card_button).performClick();
        // findViewById gives null until the add-card page is on screen.
        assertTrue(host.waitUntil(() -> main.findViewById(R.id.et_card_number) != null, 10000));
        return main;
    }

    /** From the launcher with Ana's session to the menu's card scan tile. */
    private MainActivity openScanCardTile() {
        MainActivity main = launchWithAnasSession();
        ((View) main.findViewById(R.id.menu_menu_img).getParent()).performClick();
        // Polls until a GridView appears anywhere in the window, which shows the menu has loaded.
        assertTrue(host.waitUntil(() -> find(main.getWindow().getDecorView(), v -> v instanceof GridView) != null, 10000));

        GridView grid = (GridView) find(main.getWindow().getDecorView(), v -> v instanceof GridView);
        // The tile is found by its label; the matching TextView sits somewhere below the grid's
        // item view.
        View tile = find(grid, v -> v instanceof TextView && "Scan card".equals(((TextView) v).getText().toString()));
        // Climbs to the grid's direct child, the item view performItemClick expects.
        while (tile.getParent() != grid) {
            tile = (View) tile.getParent();
        }
        // indexOfChild counts only visible children; adding the first visible position gives the
        // adapter position, e.g. child 2 with first visible 4 is position 6.
        int position = grid.indexOfChild(tile) + grid.getFirstVisiblePosition();
        grid.performItemClick(tile, position, grid.getItemIdAtPosition(position));
        assertTrue(host.waitUntil(() -> main.findViewById(R.id.et_card_number) != null, 10000));
        return main;
    }

    /**
     * The first-run flag, permission and session are all stored before host.launch, so the app
     * finds them as it starts.
     */
    private MainActivity launchWithAnasSession() {
        Utils.saveFirstTimeApplication(context, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Gson builds the LoginResponse from JSON with an access token and user id 1, marked as
        // complete.
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"token-ana\",\"user\":{\"id\":1,"
                + "\"has_complete\":true}}", LoginResponse.class));
        host.launch();
        // A long wait, since the launch passes through the launcher before MainActivity is
        // current.
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        return (MainActivity) host.current();
    }

    /**
     * The click only sends the number; the answer comes later, which callers wait for.
     */
    private static void submit(MainActivity main, String number) {
        ((EditText) main.findViewById(R.id.et_card_number)).setText(number);
        main.findViewById(R.id.btn_add_card).performClick();
    }

    /**
     * Empty while the pager or its adapter is not there yet, so it can be polled.
     */
    private static List<String> cardNumbers(MainActivity main) {
        List<String> numbers = new ArrayList<>();
        LoopingViewPager pager = main.findViewById(R.id.vp_card_list);
        if (pager != null && pager.getAdapter() != null) {
            CardsAdapter adapter = (CardsAdapter) pager.getAdapter();
            // getListCount counts the cards themselves, whereas the looping pager's page count can
            // include repeated pages.
            for (int i = 0; i < adapter.getListCount(); i++) {
                numbers.add(adapter.getItem(i).getCardNumber());
            }
        }
        return numbers;
    }

    /** The texts of the status screen on top, none when there is none. */
    private static List<String> statusTexts(MainActivity main) {
        // The status screen is looked up by its class name used as the fragment tag.
        Fragment status = main.getSupportFragmentManager().findFragmentByTag(CardsAddStatusFragment.class.getName());
        // Empty both when there is no status fragment and when it has no view.
        return status != null && status.getView() != null ? Host.visibleTexts(status.getView()) : new ArrayList<>();
    }

    private static void clickStatusButton(MainActivity main, String label) {
        // Unlike statusTexts, this expects the status screen to be there and throws if it is not.
        View status = main.getSupportFragmentManager().findFragmentByTag(CardsAddStatusFragment.class.getName()).getView();
        // isShown skips a hidden view that carries the same label.
        View button = find(status, v -> v instanceof TextView && v.isShown() && label.equals(((TextView) v).getText().toString()));
        // The label is the failure message, naming the button that was not found.
        assertNotNull(label, button);
        button.performClick();
    }

    /**
     * Depth-first, the root before its children in order; returns the first view that matches, or
     * null.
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
}
