/*
 * Checks the settings screen that ProfileActivity hosts and the screens its rows lead to. setUp
 * stores a complete user with consent values for every test. openSettings starts the activity and
 * waits until the fragment tagged ProfileFragment shows the server's user. The tests then click
 * rows through tapRow, which only reads the intent each click started. Two tests go further, into
 * the personal data editor and the city autocomplete.
 */
package pt.galp.android.zenvolio.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewActivity;
import pt.galp.android.zenvolio.models.City;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.profile.personaldata.PersonalDataActivity;
import pt.galp.android.zenvolio.profile.personaldata.PersonalDataEditFragment;
import pt.galp.android.zenvolio.utils.UserUtils;
import zenvolio.intro.IntroActivity;

/** The old profile and settings screens (ProfileActivity and what it opens). */
@RunWith(AppTestRunner.class)
public class ProfileActivityTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A complete session with all consent fields set, so the settings screen opens without
        // asking for anything more.
        UserUtils.setSessionData(new Gson().fromJson(
                "{\"access_token\":\"token-ana\",\"user\":{\"id\":1,\"has_complete\":true,\"has_user_consent\":true,"
                + "\"user_consent\":{\"news\":true,\"surveys\":false,\"offers\":true,\"all_purposes\":true,"
                + "\"notification_contact\":true,\"email_contact\":true,\"sms_contact\":false}}}", LoginResponse.class));
    }

    /** ProfileActivity as the app's other screens start it, once the server's user is shown. */
    private View openSettings() {
        // host.start launches ProfileActivity from a plain intent. The wait needs both the tagged
        // fragment and the user's name, because the name only appears after the server answers.
        FragmentActivity settings = (FragmentActivity) host.start(new Intent(context, ProfileActivity.class));
        assertTrue(host.waitUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("ProfileFragment") != null
                && Host.visibleTexts(settings.getWindow().getDecorView()).contains("Ana Silva"), 15000));
        return settings.getSupportFragmentManager().findFragmentByTag("ProfileFragment").getView();
    }

    /**
     * Clicks a row, idles the main looper so a posted start runs, and takes the next started
     * activity from the application shadow. Taking it consumes it, so each row's intent is read on
     * its own, and a row that starts nothing returns null.
     */
    private Intent tapRow(View profile, int row) {
        profile.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensWhatTheCodeNames() {
        View profile = openSettings();
        // The help row restarts the intro by its class name.
        assertEquals(IntroActivity.class.getName(), tapRow(profile, R.id.profile_help).getComponent().getClassName());
        Intent mail = tapRow(profile, R.id.profile_improve_app);
        // The improve-app row starts a chooser. Its wrapped intent under EXTRA_INTENT must be a
        // mailto address.
        assertEquals("mailto", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getScheme());
        // pages and pageRows are matched by index. Each row must open WebViewActivity with a
        // bundle_data_url ending in that path.
        String[] pages = {"/evo/v3/pages/about", "/app/terms_and_policy/privacy_policy.html",
                "/app/terms_and_policy/terms_conditions.html"};
        int[] pageRows = {R.id.profile_about_app, R.id.profile_privacy_policy, R.id.profile_terms_and_conditions};
        for (int i = 0; i < pages.length; i++) {
            Intent page = tapRow(profile, pageRows[i]);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("bundle_data_url").endsWith(pages[i]));
        }
        assertEquals(PersonalDataActivity.class.getName(), tapRow(profile, R.id.personal_data).getComponent().getClassName());
        assertEquals(PrivacyActivity.class.getName(), tapRow(profile, R.id.notifications).getComponent().getClassName());
    }

    @Test
    public void personalDataActivityEditsAndShowsTheSavedData() {
        View profile = openSettings();
        profile.findViewById(R.id.personal_data).performClick();
        // The wait needs the stored phone to be visible, which proves the data screen has loaded
        // the user.
        assertTrue(host.waitUntil(() -> host.current() instanceof PersonalDataActivity
                && Host.visibleTexts(host.current().getWindow().getDecorView()).contains("912345678"), 15000));
        FragmentActivity data = (FragmentActivity) host.current();
        data.findViewById(R.id.edit_profile).performClick();
        assertTrue(host.waitUntil(() -> data.getSupportFragmentManager()
                .findFragmentByTag(PersonalDataEditFragment.class.getName()) != null, 10000));
        ((EditText) data.findViewById(R.id.et_profile_user_phone)).setText("910000000");
        // The save action is a custom action view, so its view is clicked rather than the menu
        // item.
        shadowOf(data).getOptionsMenu().findItem(R.id.action_check).getActionView().performClick();
        // The edit fragment must be gone and the new number shown, which means the save returned
        // to the data screen with the updated user.
        assertTrue(host.waitUntil(() -> data.getSupportFragmentManager()
                .findFragmentByTag(PersonalDataEditFragment.class.getName()) == null
                && Host.visibleTexts(data.getWindow().getDecorView()).contains("910000000"), 15000));
        // The toolbar must show the data screen's title again once the editor is closed.
        assertEquals("Personal data", ((TextView) data.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void theCityFieldSuggestsFromTheStoredCities() {
        View profile = openSettings();
        // AutoCompleteTextView shows its drop-down only when it has focus and its window has
        // focus. The window is therefore marked visible and given focus before typing.
        View window = profile.getRootView();
        window.getViewRootImpl().dispatchAppVisibility(true);
        ((ShadowViewRootImpl) Shadow.extract(window.getViewRootImpl())).callWindowFocusChanged(true);
        AutoCompleteTextView city = profile.findViewById(R.id.activity_profile_user_city_autocomplete);
        city.requestFocus();
        // Clearing and then appending turns the two letters into a text change, which runs the
        // filter. Two letters meet the default threshold.
        city.setText("");
        city.getText().append("ma");
        // The wait needs the popup open with four matching cities from the stored list, with Maia
        // at position 2.
        assertTrue(host.waitUntil(() -> city.isPopupShowing() && city.getAdapter().getCount() == 4, 5000));
        assertEquals("Maia", ((City) city.getAdapter().getItem(2)).getName());
        // Selecting position 2 and then completing writes that city's name into the field.
        city.setListSelection(2);
        city.performCompletion();
        assertEquals("Maia", city.getText().toString());
    }
}
