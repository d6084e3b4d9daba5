/*
 * Opens the old settings screen directly and signs in from its no-login panel, once through the
 * Facebook button and once through Google, passing a named test account to Host.signIn. The first
 * account ends on the old dashboard with a stored token and email. The second is routed to the
 * consent screen, where saving leads to the main activity with the user still logged in.
 */
package pt.galp.android.zenvolio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pt.galp.android.zenvolio.Host.signIn;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.profile.GdprActivity;
import pt.galp.android.zenvolio.profile.ProfileActivity;
import pt.galp.android.zenvolio.utils.UserUtils;
import zenvolio.dashboard.DashboardActivity;

/** Log in with Facebook or Google from the old settings screen's no-login panel. */
@RunWith(AppTestRunner.class)
public class NoLoginFragmentTest {

    @Rule
    public final Host host = new Host();

    /**
     * Starts ProfileActivity through the host instead of launching the app, so each test begins on
     * that screen.
     */
    private Activity openOldSettings() {
        return host.start(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
    }

    @Test
    public void facebookLoginWithConsentStoresTheSessionAndOpensTheOldDashboard() {
        Activity settings = openOldSettings();
        settings.findViewById(R.id.help_login_facebook).performClick();
        signIn(settings, "ana");

        assertTrue(host.waitUntil(() -> host.current() instanceof DashboardActivity, 30000));
        // Only the token's prefix is checked, because the rest of it is not fixed by the test.
        assertTrue(UserUtils.getSessionData().getAccessToken().startsWith("tok-"));
        assertEquals("ana.silva@example.com", UserUtils.getLoggedUser().getEmail());
    }

    @Test
    public void googleLoginWithoutConsentOpensTheConsentScreenWhoseSaveKeepsTheUserLoggedIn() {
        Activity settings = openOldSettings();
        settings.findViewById(R.id.help_login_google).performClick();
        signIn(settings, "bruno");

        assertTrue(host.waitUntil(() -> host.current() instanceof GdprActivity, 30000));
        assertEquals("bruno.costa@example.com", UserUtils.getLoggedUser().getEmail());
        Activity gdpr = host.current();
        // The promotions switch is read through its inner switch_settings view and must show as
        // checked before save is pressed.
        assertTrue(host.waitUntil(() -> ((CompoundButton) gdpr.findViewById(R.id.contacts_pref_switch_promos)
                .findViewById(R.id.switch_settings)).isChecked(), 10000));
        gdpr.findViewById(R.id.settings_save).performClick();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 15000));
        assertTrue(UserUtils.isLoggedIn());
    }
}
