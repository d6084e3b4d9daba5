/*
 * Drives the app from launch through the bottom bar's menu tab to a menu tile and checks the
 * personal data screen it opens, once with a stored session and once without. The shared
 * openProfileTile helper waits at each hop: first the main activity, then a resumed menu grid with
 * all eight tiles laid out, then a resumed PersonalDataFragment. Each test stores or leaves out
 * the session before calling the helper, because the screen's content depends on it.
 */
package pt.galp.android.zenvolio.profile.personaldata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.galp.android.zenvolio.Host.top;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.login.LoginSelectionFragment;
import pt.galp.android.zenvolio.menu.MenuGridFragment;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.BottomTabsView;

/** The personal data screen, from the menu's profile tile. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalDataFragmentTest {

    /**
     * The Host rule launches and tracks activities; every waitUntil result is wrapped in
     * assertTrue, so a condition that never holds within its limit in milliseconds fails the test.
     */
    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Location is granted and the first-time flag cleared before any launch, so the app starts
        // as an already-used install with location access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Utils.saveFirstTimeApplication(context, false);
    }

    private MainActivity openProfileTile() {
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        MainActivity main = (MainActivity) host.current();
        ((BottomTabsView) main.findViewById(R.id.bottom_navigation_bar))
                .getViewOption(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.MENU).performClick();
        // Both the type and isResumed are checked, so the grid click below happens only once the
        // menu fragment is on top and running, not merely added.
        assertTrue(host.waitUntil(() -> top(main) instanceof MenuGridFragment && top(main).isResumed(), 15000));
        GridView grid = main.findViewById(R.id.custom_menu_grid_view);
        // The item click below needs the child view at position 5, so the grid must have laid out
        // all eight tiles first.
        assertTrue(host.waitUntil(() -> grid.getChildCount() == 8, 5000));
        // performItemClick takes the child view, its position and its id; position 5 is the
        // profile tile named in the class comment.
        grid.performItemClick(grid.getChildAt(5), 5, grid.getItemIdAtPosition(5));
        assertTrue(host.waitUntil(() -> top(main) instanceof PersonalDataFragment && top(main).isResumed(), 15000));
        return main;
    }

    @Test
    public void theServersUserFillsTheFieldsAndThePhoto() {
        // The stored session carries a stale name, and the test then waits for a different name to
        // appear, which shows the screen fills its fields from the server rather than from the
        // session.
        UserUtils.setSessionData(new Gson().fromJson(
                "{\"access_token\":\"token-ana\",\"user\":{\"id\":1,\"full_name\":\"Old name\"}}", LoginResponse.class));
        MainActivity main = openProfileTile();
        TextView name = main.findViewById(R.id.activity_profile_user_name);
        assertTrue(host.waitUntil(() -> "Ana Silva".equals(name.getText().toString()), 15000));

        // Passing the collected list as the assertion message prints every text found when one of
        // the expected fields is missing.
        List<String> shown = Host.visibleTexts(main.findViewById(R.id.fragment_profile_my_data));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("ana.silva@example.com", "912345678",
                "12-04-1988", "Female", "1250-143", "Lisboa", "123456789", "12-AB-34")));
        ImageView photo = main.findViewById(R.id.profile_user_image);
        // The photo counts as loaded only once it is a bitmap that was not created from the
        // placeholder resource.
        assertTrue(host.waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable
                && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.profile_image_ph, 10000));
    }

    @Test
    public void loggedOutItAsksToLogIn() {
        // No session is stored, so the profile tile leads to the login selection fragment, which
        // is found by using its class name as the tag.
        MainActivity main = openProfileTile();
        assertTrue(host.waitUntil(() -> main.getSupportFragmentManager()
                .findFragmentByTag(LoginSelectionFragment.class.getName()) instanceof LoginSelectionFragment, 5000));
        assertTrue(Host.visibleTexts(main.findViewById(R.id.data_container_view)).contains("Continue with Google"));
        // With no user signed in, the email field stays empty and the logout panel is not shown.
        assertEquals("", ((TextView) main.findViewById(R.id.activity_profile_user_email_edit_text)).getText().toString());
        assertFalse(main.findViewById(R.id.profile_logout_panel).isShown());
    }
}
