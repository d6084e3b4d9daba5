/*
 * Checks the personal data editor inside MainActivity, from typing and pickers through saving to
 * what the data screen and stored user then hold. openEdit walks from the menu to the profile tile
 * and then the edit button, and waits until the form holds the server's data. Fields are changed
 * by typing one key at a time, by the date picker, by list dialogs, or by photo intents that Host
 * collects and the test answers. saveAndWaitForTheDataScreen clicks the check action and waits for
 * the editor to close. NATIVE graphics lets the generated JPEG photos be encoded and their pixels
 * read back.
 */
package pt.galp.android.zenvolio.profile.personaldata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.galp.android.zenvolio.Host.top;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.menu.MenuGridFragment;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.profile.personaldata.datePicker.CustomDatePicker;
import pt.galp.android.zenvolio.profile.personaldata.datePicker.SimpleMonthView;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.BottomTabsView;

/** Edit the personal data, from the personal data screen, and save. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalDataEditFragmentTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Camera and storage permissions are granted so the photo chooser can start both the
        // gallery and the camera intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        Utils.saveFirstTimeApplication(context, false);
        // The stored user holds only an id, so the visible data must come from the server.
        UserUtils.setSessionData(new Gson().fromJson(
                "{\"access_token\":\"token-ana\",\"user\":{\"id\":1}}", LoginResponse.class));
    }

    /**
     * The editor is found by its class name as the tag, and is null once it has closed.
     */
    private static PersonalDataEditFragment edit(MainActivity main) {
        return (PersonalDataEditFragment) main.getSupportFragmentManager()
                .findFragmentByTag(PersonalDataEditFragment.class.getName());
    }

    /** The menu's profile tile, then the edit button, until the edit form shows the server's data. */
    private MainActivity openEdit() {
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        MainActivity main = (MainActivity) host.current();
        ((BottomTabsView) main.findViewById(R.id.bottom_navigation_bar))
                .getViewOption(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.MENU).performClick();
        assertTrue(host.waitUntil(() -> top(main) instanceof MenuGridFragment && top(main).isResumed(), 15000));
        GridView grid = main.findViewById(R.id.custom_menu_grid_view);
        // The grid needs all eight tiles before position 5, the profile tile, is clicked.
        assertTrue(host.waitUntil(() -> grid.getChildCount() == 8, 5000));
        grid.performItemClick(grid.getChildAt(5), 5, grid.getItemIdAtPosition(5));
        assertTrue(host.waitUntil(() -> "Ana Silva".equals(text(main, R.id.activity_profile_user_name)), 15000));
        // the edit form fills first from the stored user, then from its own server answer, which
        // overwrites what is typed before it comes: without the stored phone, the phone shows it came
        LoginResponse stored = UserUtils.getSessionData();
        stored.getUser().setPhone(null);
        UserUtils.setSessionData(stored);
        main.findViewById(R.id.edit_profile).performClick();
        assertTrue(host.waitUntil(() -> edit(main) != null && edit(main).isResumed()
                && "912345678".equals(text(main, R.id.et_profile_user_phone)), 15000));
        return main;
    }

    /**
     * The save action is a custom action view in the options menu, so its view is clicked.
     */
    private void save(MainActivity main) {
        shadowOf(main).getOptionsMenu().findItem(R.id.action_check).getActionView().performClick();
    }

    private void saveAndWaitForTheDataScreen(MainActivity main) {
        save(main);
        assertTrue(host.describe(), host.waitUntil(() -> edit(main) == null, 15000));
    }

    /**
     * Takes either a view or an activity as the place to search, and returns null when the id is
     * not found there.
     */
    private static String text(Object screen, int id) {
        TextView view = screen instanceof View ? ((View) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Keys typed one by one at the cursor, as the keyboard does. */
    private static void type(EditText field, String keys) {
        // Each key goes in at the selection end, so text watchers see one change per key and any
        // cursor move they make places the next key.
        for (char key : keys.toCharArray()) {
            field.getText().insert(field.getSelectionEnd(), String.valueOf(key));
        }
    }

    /**
     * A depth-first search that checks the root before its children. It returns the first view of
     * that type, or null when none is found.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger tap on the day's cell of the month shown. */
    private static void tapDay(SimpleMonthView month, int day) {
        // Scans the month view in 4 px steps, row by row, for the first point that maps to the
        // day. A down and an up at that point, 50 ms apart, make a tap. If no point maps to the
        // day, the day is not in the month shown.
        for (int y = 0; y < month.getHeight(); y += 4) {
            for (int x = 0; x < month.getWidth(); x += 4) {
                if (month.getDayFromLocation(x, y) == day) {
                    long t = SystemClock.uptimeMillis();
                    month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                    return;
                }
            }
        }
        throw new AssertionError("day " + day + " is not on the month shown");
    }

    /** A photo as a camera or the gallery keeps it: a JPEG, 800 by 600, of one colour. */
    private static byte[] photo(int color) {
        // A one-colour bitmap keeps its colour at the centre after scaling, which lets
        // centreOfTheShownPhoto compare it exactly.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    /** The photo button, then the chooser's item (0: gallery, 1: camera); the intent for the other app. */
    private Intent choosePhoto(MainActivity main, int item) {
        // Opens the photo dialog and clicks item 0 for gallery or 1 for camera. It then waits for
        // Host to record an intent meant for another app and removes it, so a later call only sees
        // new intents.
        edit(main).getView().findViewById(R.id.take_photo).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(item), item, item);
        assertTrue(host.waitUntil(() -> !host.external.isEmpty(), 5000));
        return host.external.remove(0);
    }

    /**
     * Reads the pixel at the middle of the shown bitmap, using that bitmap's own size.
     * Color.TRANSPARENT stands for an image that is not a bitmap drawable.
     */
    private static int centreOfTheShownPhoto(MainActivity main) {
        Object drawn = ((ImageView) main.findViewById(R.id.profile_user_image)).getDrawable();
        if (!(drawn instanceof BitmapDrawable)) {
            return Color.TRANSPARENT; // nothing drawn yet
        }
        Bitmap shown = ((BitmapDrawable) drawn).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    public void changedFieldsAreSavedAndThePersonalDataShowsThem() {
        MainActivity main = openEdit();
        View form = edit(main).getView();
        EditText name = form.findViewById(R.id.et_profile_user_name);
        name.setText("");
        type(name, "Ana Maria Silva");

        // Idling shows the picker fragment tagged Calendar. Tapping day 20 and OK must show the
        // date in the form's day-month-year format.
        form.findViewById(R.id.birthdate_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CustomDatePicker picker = (CustomDatePicker) main.getSupportFragmentManager().findFragmentByTag("Calendar");
        tapDay(find(picker.getView(), SimpleMonthView.class), 20);
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("20-04-1988", text(form, R.id.activity_profile_user_birthday_edit_text));

        form.findViewById(R.id.sex_container).performClick();
        // The gender list comes from a support-library dialog. Item 2 must show as Other.
        ListView genders = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        genders.performItemClick(genders.getChildAt(2), 2, 2);
        assertEquals("Other", text(form, R.id.activity_profile_user_gender_edit_text));

        // a complete postal code brings its city
        EditText postal = form.findViewById(R.id.et_profile_user_postal);
        postal.setText("");
        type(postal, "4100115");
        // The seven digits typed must gain a hyphen after the fourth, giving 4100-115. The
        // completed code then fills the city.
        assertEquals("4100-115", postal.getText().toString());
        assertTrue(host.waitUntil(() -> "Porto".equals(text(form, R.id.activity_profile_user_city_autocomplete)), 10000));

        saveAndWaitForTheDataScreen(main);
        assertTrue(host.waitUntil(() -> "Ana Maria Silva".equals(text(main, R.id.activity_profile_user_name)), 10000));
        assertTrue(Host.visibleTexts(main.findViewById(R.id.fragment_profile_my_data))
                .containsAll(Arrays.asList("20-04-1988", "Other", "4100-115", "Porto")));
        // The same date is stored in year-month-day order, so the form's 20-04-1988 becomes
        // 1988-04-20.
        assertEquals("1988-04-20", UserUtils.getLoggedUser().getBirthday());
    }

    @Test
    public void aPhotoFromTheGalleryIsSentAndShownThenClearingItRemovesIt() {
        MainActivity main = openEdit();
        Intent gallery = choosePhoto(main, 0);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The picked content URI is given a red JPEG in the shadow content resolver. The result
        // then hands the editor that URI, as the gallery would.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(context.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo(Color.RED)));
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        saveAndWaitForTheDataScreen(main);
        assertTrue(host.waitUntil(() -> centreOfTheShownPhoto(main) == Color.RED, 10000));

        // The edit button is pressed again. The clear control must be showing, since the saved
        // photo now exists.
        main.findViewById(R.id.edit_profile).performClick();
        assertTrue(host.waitUntil(() -> edit(main) != null && edit(main).getView().findViewById(R.id.iv_clear_photo).isShown(), 10000));
        edit(main).getView().findViewById(R.id.iv_clear_photo).performClick();
        saveAndWaitForTheDataScreen(main);
        ImageView photo = main.findViewById(R.id.profile_user_image);
        // After clearing, the shown image must be built from the placeholder drawable and the
        // stored profile image must be null.
        assertTrue(host.waitUntil(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() == R.drawable.profile_image_ph, 10000));
        assertEquals(null, UserUtils.getLoggedUser().getProfile().getImage());
    }

    @Test
    public void aPhotoTakenWithTheCameraIsSentAndShown() {
        MainActivity main = openEdit();
        Intent camera = choosePhoto(main, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes its picture where it was asked to
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The blue JPEG is registered at the EXTRA_OUTPUT URI from the camera intent. The result
        // carries no data because the picture is read from that URI.
        shadowOf(context.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(photo(Color.BLUE)));
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        saveAndWaitForTheDataScreen(main);
        assertTrue(host.waitUntil(() -> centreOfTheShownPhoto(main) == Color.BLUE, 10000));
    }

    @Test
    public void aWrongEmailIsRefusedOnTheScreen() {
        MainActivity main = openEdit();
        EditText email = edit(main).getView().findViewById(R.id.activity_profile_user_email_edit_text);
        email.setText("");
        // An address without a top-level domain must be refused on screen. The editor stays
        // resumed and the stored e-mail keeps its old value.
        type(email, "ana.silva@example");
        save(main);
        assertTrue(host.waitUntil(() -> Host.visibleTexts(main.getWindow().getDecorView())
                .contains("The e-mail address is not valid."), 10000));
        assertTrue(edit(main).isResumed());
        assertEquals("ana.silva@example.com", UserUtils.getLoggedUser().getEmail());
    }

    @Test
    public void theCarPlateShowsTheHyphensItAddsWhileTyped() {
        MainActivity main = openEdit();
        EditText plate = edit(main).getView().findViewById(R.id.et_profile_user_plate_car);
        plate.setText("");
        // The watcher adds a hyphen after each pair, so 12 becomes 12-, then 12-AB-. The last
        // pair, 34, gets none, and the stored plate is 12-AB-34.
        type(plate, "12");
        assertEquals("12-", plate.getText().toString());
        type(plate, "AB");
        assertEquals("12-AB-", plate.getText().toString());
        type(plate, "34");
        saveAndWaitForTheDataScreen(main);
        assertEquals("12-AB-34", UserUtils.getLoggedUser().getLicensePlateCar());
    }
}
