/*
 * Checks that logging out ends the session on the device, in the Facebook SDK and at the backend.
 * startLoggedIn sets up a returning user with a stored session and a Facebook token and waits for
 * MainActivity. One test logs out from the personal data screen. The other expects the app to log
 * out by itself at start. Both end in assertLoggedOut, which checks the stored session, the
 * dashboard's login button, the Facebook token and a direct request to the backend.
 */
package pt.galp.android.zenvolio.profile.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.facebook.AccessToken;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;


import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

/** Log out, from the personal data screen and at the start when consent is missing. */
@RunWith(AppTestRunner.class)
public class ProfileManagerTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    /** A later run of a user who logged in with Facebook. */
    private Activity startLoggedIn(String token, int userId) {
        // The first-run flag is cleared so launch skips the tutorial. The stored session and
        // Facebook token make the app start as a user who is already logged in.
        Utils.saveFirstTimeApplication(context, false);
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"" + token + "\",\"user\":{\"id\":"
                + userId + ",\"has_complete\":true}}", LoginResponse.class));
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token"));
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        return host.current();
    }

    /** The status of GET users/me with this session token at the stand-in backend. */
    private static int backendStatus(String token) throws IOException {
        // Builds the URL from the address the backend reports and sends the session token in the
        // Authorization header with the Basic scheme. It returns the HTTP status without reading
        // the body.
        HttpURLConnection me = (HttpURLConnection) URI.create("http://" + AppTestRunner.backend().address()
                + "/evo/v3/users/me").toURL().openConnection();
        me.setRequestProperty("Authorization", "Basic " + token);
        return me.getResponseCode();
    }

    private void assertLoggedOut(Activity main, String token) throws IOException {
        // After logout the stored session must be null and the dashboard must show its login
        // button. A 401 for the old token proves the app also ended the session at the backend.
        assertTrue(host.waitUntil(() -> UserUtils.getSessionData() == null
                && main.findViewById(R.id.btnLogin) != null && main.findViewById(R.id.btnLogin).isShown(), 30000));
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(401, backendStatus(token));
    }

    @Test
    public void logOutFromPersonalDataEndsTheSessionAndShowsTheLoggedOutDashboard() throws IOException {
        Activity main = startLoggedIn("token-ana", 1);
        // While logged in, the login button exists on the dashboard but must be hidden, which
        // makes its later showing a real change.
        assertTrue(host.waitUntil(() -> main.findViewById(R.id.btnLogin) != null, 10000));
        assertFalse(main.findViewById(R.id.btnLogin).isShown());
        ((View) main.findViewById(R.id.tv_menu).getParent()).performClick();
        assertTrue(host.waitUntil(() -> main.findViewById(R.id.custom_menu_grid_view) != null, 10000));
        GridView menu = main.findViewById(R.id.custom_menu_grid_view);
        // Position 5 is the profile tile. The null view is enough here because only the position
        // and id are passed on.
        menu.performItemClick(null, 5, 5);
        assertTrue(host.waitUntil(() -> main.findViewById(R.id.profile_logout_button) != null
                && main.findViewById(R.id.profile_logout_button).isShown(), 10000));

        main.findViewById(R.id.profile_logout_button).performClick();
        assertLoggedOut(main, "token-ana");
    }

    @Test
    public void atTheStartAStoredSessionWithoutConsentIsLoggedOut() throws IOException {
        Activity main = startLoggedIn("token-bruno", 2);
        // No action is taken. The second user's stored session must be logged out on its own
        // during start.
        assertLoggedOut(main, "token-bruno");
    }
}
