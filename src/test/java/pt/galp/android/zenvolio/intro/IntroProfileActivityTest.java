/*
 * Covers the profile-completion screen reached at launch when the stored user is incomplete. The
 * screen loads the user; the test then picks a birth date through a date picker and a gender
 * through a list dialog. Confirming saves both and moves on to the stations screen. pickBirthDate
 * opens the picker by focusing the birthday field, selects a day and presses one of the picker's
 * buttons, idling the main looper after each step so dialogs and callbacks run. The check action
 * is hidden at first and visible once a date and a gender are set.
 */
package pt.galp.android.zenvolio.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.User;
import pt.galp.android.zenvolio.utils.UserUtils;
import zenvolio.stations.StationsActivity;

/** Profile completion after a first login, from the start. */
@RunWith(AppTestRunner.class)
public class IntroProfileActivityTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void fillingTheMissingFieldsSavesThemAndMovesOn() {
        // Only id 3 and an incomplete flag are stored, so the full name awaited below must come
        // from the user the screen fetches after launch.
        UserUtils.setSessionData(new Gson().fromJson(
                "{\"access_token\":\"token-carla\",\"user\":{\"id\":3,\"has_complete\":false}}", LoginResponse.class));
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof IntroProfileActivity, 30000));
        Activity activity = host.current();
        // Waiting for the fetched name ensures the screen has its user before any field is read.
        assertTrue(host.waitUntil(() -> "Carla Mendes".equals(UserUtils.getLoggedUser().getFullName()), 10000));
        Menu menu = shadowOf(activity).getOptionsMenu();
        TextView birthDate = activity.findViewById(R.id.activity_profile_user_birthday_edit_text);
        // The initial text is kept so later checks can tell whether a date was set, whatever
        // placeholder the field shows.
        String noDate = birthDate.getText().toString();
        assertFalse(menu.findItem(R.id.action_check).isVisible());

        // a refused future date and a cancelled picker each leave the field opening the picker again
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls the month and year as needed, so this stays a future date even on the
        // last day of a month or year.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickBirthDate(activity, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH),
                tomorrow.get(Calendar.DAY_OF_MONTH), com.wdullaer.materialdatetimepicker.R.id.mdtp_ok);
        assertEquals(noDate, birthDate.getText().toString());
        // Calendar months start at zero, so month 0 is January; the date is valid but Cancel is
        // pressed.
        pickBirthDate(activity, 1980, 0, 1, com.wdullaer.materialdatetimepicker.R.id.mdtp_cancel);
        assertEquals(noDate, birthDate.getText().toString());
        // today is taken
        Calendar today = Calendar.getInstance();
        pickBirthDate(activity, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH), com.wdullaer.materialdatetimepicker.R.id.mdtp_ok);
        // Only the year suffix is compared, so the check does not depend on the field's day and
        // month format.
        assertTrue(birthDate.getText().toString().endsWith(String.valueOf(today.get(Calendar.YEAR))));
        // Month 4 is May in zero-based numbering, which is why the saved birthday reads
        // 1990-05-12.
        pickBirthDate(activity, 1990, 4, 12, com.wdullaer.materialdatetimepicker.R.id.mdtp_ok);
        assertTrue(birthDate.getText().toString().endsWith("1990"));

        // Focusing the gender field opens its choice dialog, which ShadowDialog reports as the
        // latest dialog.
        activity.findViewById(R.id.activity_profile_user_gender_edit_text).requestFocus();
        AlertDialog genders = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking list position 1 is saved as gender 2, as the final assertions check; idling
        // lets the click handler run.
        genders.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(menu.findItem(R.id.action_check).isVisible());
        // The check action submits the form, and the wait that follows covers both the save and
        // the move to StationsActivity.
        menu.performIdentifierAction(R.id.action_check, 0);
        assertTrue(host.waitUntil(() -> host.current() instanceof StationsActivity, 30000));
        // The profile screen finishes rather than staying behind the stations screen.
        assertTrue(activity.isFinishing());
        User saved = UserUtils.getLoggedUser();
        assertEquals("1990-05-12", saved.getBirthday());
        assertEquals(2, saved.getGender());
        assertTrue(saved.isHasComplete());
    }

    private static void pickBirthDate(Activity activity, int year, int month, int day, int button) {
        // Focus, not a click, opens the picker. Idling lets the dialog fragment be added before it
        // is looked up by its tag.
        activity.findViewById(R.id.activity_profile_user_birthday_edit_text).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // The day is set as a tap in the calendar would set it, then the requested button is
        // pressed on the picker's own view.
        picker.onDayOfMonthSelected(year, month, day);
        picker.getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
