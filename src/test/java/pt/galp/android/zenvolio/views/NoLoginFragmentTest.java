package pt.galp.android.zenvolio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.profile.GdprActivity;
import pt.galp.android.zenvolio.profile.ProfileActivity;
import pt.galp.android.zenvolio.utils.UserUtils;
import zenvolio.dashboard.DashboardActivity;

/** Job 10: log in with Facebook or Google from the old settings screen's no-login panel. */
@RunWith(AppTestRunner.class)
public class NoLoginFragmentTest {

    @Rule
    public final Host host = new Host();

    /** The sign-in screen the app opened for a result: the account typed, continue, the answer handed back. */
    private static void signIn(Activity caller, String account) throws ClassNotFoundException {
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>)
                Class.forName(request.getComponent().getClassName()), request).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(account);
        ((Button) form.getChildAt(2)).performClick();
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private Activity openOldSettings() {
        return host.start(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
    }

    @Test
    public void facebookLoginWithConsentStoresTheSessionAndOpensTheOldDashboard() throws Exception {
        Activity settings = openOldSettings();
        settings.findViewById(R.id.help_login_facebook).performClick();
        signIn(settings, "ana");

        assertTrue(host.waitUntil(() -> host.current() instanceof DashboardActivity, 30000));
        assertTrue(UserUtils.getSessionData().getAccessToken().startsWith("tok-"));
        assertEquals("ana.silva@example.com", UserUtils.getLoggedUser().getEmail());
    }

    @Test
    public void googleLoginWithoutConsentOpensTheConsentScreenWhoseSaveKeepsTheUserLoggedIn() throws Exception {
        Activity settings = openOldSettings();
        settings.findViewById(R.id.help_login_google).performClick();
        signIn(settings, "bruno");

        assertTrue(host.waitUntil(() -> host.current() instanceof GdprActivity, 30000));
        assertEquals("bruno.costa@example.com", UserUtils.getLoggedUser().getEmail());
        Activity gdpr = host.current();
        assertTrue(host.waitUntil(() -> ((CompoundButton) gdpr.findViewById(R.id.contacts_pref_switch_promos)
                .findViewById(R.id.switch_settings)).isChecked(), 10000));
        gdpr.findViewById(R.id.settings_save).performClick();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 15000));
        assertTrue(UserUtils.isLoggedIn());
    }
}
