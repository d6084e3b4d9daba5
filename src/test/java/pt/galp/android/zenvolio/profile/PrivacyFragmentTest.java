/*
 * Checks the contact preference switches, both from the menu's privacy tile and on the consent
 * screen after a login. states turns the seven switches into a string of '1' and '0' in the order
 * of SWITCHES. Comparing whole strings checks every switch at once. Each test sets a session,
 * loads the screen, flips chosen switches and saves. It then reopens the privacy tile and expects
 * the server to return the same string.
 */
package pt.galp.android.zenvolio.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.galp.android.zenvolio.Host.top;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.widget.GridView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.menu.MenuGridFragment;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.BottomTabsView;

/** Contact preferences and consent, from the menu's privacy tile and after a login without consent. */
@RunWith(AppTestRunner.class)
public class PrivacyFragmentTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The order of these ids fixes each switch's position in the string that states builds: 0
     * promos, 1 notifications, 2 email, 3 sms, 4 quiz, 5 offers, 6 group promos.
     */
    private static final int[] SWITCHES = {R.id.contacts_pref_switch_promos, R.id.contacts_pref_switch_notifications,
            R.id.contacts_pref_switch_email, R.id.contacts_pref_switch_sms, R.id.contacts_pref_switch_quiz,
            R.id.contacts_pref_switch_offers, R.id.contacts_pref_switch_group_promos};

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Utils.saveFirstTimeApplication(context, false);
    }

    /**
     * Launches into MainActivity and opens the menu tab. It returns only once the menu grid
     * fragment is on top and resumed.
     */
    private MainActivity openMenu() {
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        MainActivity main = (MainActivity) host.current();
        ((BottomTabsView) main.findViewById(R.id.bottom_navigation_bar))
                .getViewOption(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.MENU).performClick();
        assertTrue(host.waitUntil(() -> top(main) instanceof MenuGridFragment && top(main).isResumed(), 15000));
        return main;
    }

    private PrivacyFragment openPrivacyTile(MainActivity main) {
        GridView grid = main.findViewById(R.id.custom_menu_grid_view);
        // The grid must have eight children laid out before tile 6 is clicked, since a child that
        // is not there yet could not be clicked.
        assertTrue(host.waitUntil(() -> grid.getChildCount() == 8 && !grid.isLayoutRequested(), 5000));
        // Position 6 is the contact preferences tile, clicked through the grid's item click path
        // with that child's own item id.
        grid.performItemClick(grid.getChildAt(6), 6, grid.getItemIdAtPosition(6));
        assertTrue(host.waitUntil(() -> top(main) instanceof PrivacyFragment && top(main).isResumed(), 15000));
        return (PrivacyFragment) top(main);
    }

    /**
     * Each id in SWITCHES names a row layout; the actual SwitchCompat inside it carries the shared
     * id switch_settings.
     */
    private static SwitchCompat sw(Fragment f, int id) {
        return f.getView().findViewById(id).findViewById(R.id.switch_settings);
    }

    /**
     * Builds one character per switch in SWITCHES order. For example, promos, notifications,
     * email, offers and group promos on, with sms and quiz off, give "1110011".
     */
    private static String states(Fragment f) {
        StringBuilder b = new StringBuilder();
        for (int id : SWITCHES) {
            b.append(sw(f, id).isChecked() ? '1' : '0');
        }
        return b.toString();
    }

    @Test
    public void savedAndReadBack() {
        UserUtils.setSessionData(new Gson().fromJson(
                "{\"access_token\":\"token-ana\",\"user\":{\"id\":1,\"has_complete\":true}}", LoginResponse.class));
        MainActivity main = openMenu();
        PrivacyFragment privacy = openPrivacyTile(main);
        // The wait is needed because the switches only reach "1110011" once the server's answer
        // has loaded.
        assertTrue(host.waitUntil(() -> "1110011".equals(states(privacy)), 10000));
        // Flipping notifications (index 1) and quiz (index 4) turns "1110011" into "1010111",
        // which the next line checks before saving.
        sw(privacy, R.id.contacts_pref_switch_notifications).performClick();
        sw(privacy, R.id.contacts_pref_switch_quiz).performClick();
        assertEquals("1010111", states(privacy));
        // Saving must return to the menu grid, and the wait below proves it.
        privacy.getView().findViewById(R.id.settings_save).performClick();
        assertTrue(host.waitUntil(() -> top(main) instanceof MenuGridFragment && top(main).isResumed(), 15000));

        // the next load reads what the server kept, the notifications switch off included
        PrivacyFragment again = openPrivacyTile(main);
        assertTrue(host.waitUntil(() -> "1010111".equals(states(again)), 10000));
    }

    @Test
    public void theConsentScreenAfterALoginWithoutConsentSavesIt() {
        UserUtils.setSessionData(new Gson().fromJson(
                "{\"access_token\":\"token-bruno\",\"user\":{\"id\":2,\"has_complete\":true}}", LoginResponse.class));
        // GdprActivity is started directly, the way the app would open it after a login without
        // consent, with GDPR_LOGGED set to true.
        Intent login = new Intent(context, GdprActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("GDPR_LOGGED", true);
        GdprActivity gdpr = (GdprActivity) host.start(login);
        Fragment privacy = gdpr.getSupportFragmentManager().findFragmentById(R.id.lay_fragment_placeholder);
        // The consent form loads as "1100000". Flipping sms (index 3) must then set that character
        // to '1'.
        assertTrue(host.waitUntil(() -> "1100000".equals(states(privacy)), 10000));
        sw(privacy, R.id.contacts_pref_switch_sms).performClick();
        // The full string is kept after the flip, so the reopened screen can be checked against
        // exactly what was saved.
        String chosen = states(privacy);
        assertEquals('1', chosen.charAt(3));
        gdpr.findViewById(R.id.settings_save).performClick();
        // Saving consent must go on to MainActivity with the user logged in.
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 15000));
        assertTrue(UserUtils.isLoggedIn());

        MainActivity main = (MainActivity) host.current();
        ((BottomTabsView) main.findViewById(R.id.bottom_navigation_bar))
                .getViewOption(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.MENU).performClick();
        assertTrue(host.waitUntil(() -> top(main) instanceof MenuGridFragment && top(main).isResumed(), 15000));
        PrivacyFragment again = openPrivacyTile(main);
        // The privacy tile reads from the server, so a match shows that the consent screen's
        // choices were stored.
        assertTrue(host.waitUntil(() -> chosen.equals(states(again)), 10000));
    }
}
