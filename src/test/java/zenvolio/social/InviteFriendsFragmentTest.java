/*
 * Opens the invite-friends screen from the menu grid with a stored session and checks the user's
 * own code, the counter of vouchers earned by invitations, and the share chooser carrying the
 * server's text. A second test redeems that code as another user, straight against the API, and
 * expects the counter to rise on the next visit to the screen. launch waits until the user data
 * refreshed at start carries vouchers info, which the counter and the check before the redemption
 * read. host.external holds the intents the app sent out, which is how the share is observed.
 */
package zenvolio.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.menu.MenuGridFragment;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.BottomTabsView;

/** Invite friends from the menu: own code, progress, sharing; a friend's redemption credits the inviter. */
@RunWith(AppTestRunner.class)
public class InviteFriendsFragmentTest {

    /**
     * The single 30-second limit used by every wait in this class.
     */
    private static final long WAIT = 30000;

    @Rule
    public final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Utils.saveFirstTimeApplication(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"token-ana\",\"user\":{\"id\":1,"
                + "\"full_name\":\"Ana Silva\",\"has_complete\":true}}", LoginResponse.class));
    }

    private MainActivity main() {
        return (MainActivity) host.current();
    }

    private Fragment top() {
        // Host.top gives the main activity's fragment that the waits compare with the menu and
        // invite screens.
        return Host.top(main());
    }

    /** Launched with Ana's session, once the start has refreshed her user data. */
    private void launch() {
        host.launch();
        // The session JSON stored in setUp has no vouchers info, so a non-null value shows the
        // refreshed user data has been saved.
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity
                && UserUtils.getLoggedUser().getVouchersInfo() != null, WAIT));
    }

    private void openInviteFriends() {
        ((BottomTabsView) main().findViewById(R.id.bottom_navigation_bar))
                .getViewOption(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.MENU).performClick();
        assertTrue(host.waitUntil(() -> top() instanceof MenuGridFragment, WAIT));
        GridView grid = main().findViewById(R.id.custom_menu_grid_view);
        // More than one cell is needed because the invite entry is the grid's second cell, at
        // position 1.
        assertTrue(host.waitUntil(() -> grid.getChildCount() > 1, WAIT));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(host.waitUntil(() -> top() instanceof InviteFriendsFragment && top().isResumed(), WAIT));
    }

    private String counter() {
        return ((TextView) main().findViewById(R.id.invite_friends_max_vouchers_counter)).getText().toString();
    }

    @Test
    public void showsOwnCodeAndProgressAndSharesTheServersTextThroughTheChooser() {
        launch();
        openInviteFriends();
        assertEquals("ANA2019", ((TextView) main().findViewById(R.id.invite_friends_share_promotional_code_value)).getText().toString());
        // Two of five invitation vouchers are earned before any redemption.
        assertEquals("2 of 5 vouchers earned", counter());

        main().findViewById(R.id.invite_friends_share_button).performClick();
        // The first external intent must be the chooser, whose EXTRA_INTENT wraps the ACTION_SEND
        // intent holding the text.
        assertTrue(host.waitUntil(() -> !host.external.isEmpty(), WAIT));
        Intent chooser = host.external.get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Join me on the app and save on your next refuel: sign up with my code ANA2019.",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aFriendsRedemptionOfTheCodeCreditsTheInviterOnHerNextVisit() throws IOException {
        launch();
        // Carla, on her own phone, redeems Ana's code
        HttpURLConnection put = (HttpURLConnection) new URL(Globals.API_URL + "users/me/redeem/new").openConnection();
        put.setRequestMethod("PUT");
        put.setRequestProperty("Authorization", "Basic token-carla");
        put.setRequestProperty("Content-Type", "application/json");
        put.setDoOutput(true);
        try (OutputStream body = put.getOutputStream()) {
            body.write("{\"code\":\"ANA2019\"}".getBytes(StandardCharsets.UTF_8));
        }
        // The server accepts the redemption, while the stored user still shows 2 because the app
        // has not refreshed yet.
        assertEquals(200, put.getResponseCode());
        assertEquals(2, UserUtils.getLoggedUser().getVouchersInfo().getSocial().getTotal());

        openInviteFriends();
        // Opening the screen again fetches fresh data, so the counter is polled until it reads 3
        // of 5.
        assertTrue(host.waitUntil(() -> "3 of 5 vouchers earned".equals(counter()), WAIT));
    }
}
