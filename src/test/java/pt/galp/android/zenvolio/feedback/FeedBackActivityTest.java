/*
 * Covers feedback from two entry points. The first launches the app with the stored session, opens
 * the menu tab, clicks its fourth grid tile, and reads the survey URL passed to
 * QualtricsSurveyActivity in the targetURL extra, checking the user's id, name and email in its
 * query. The second starts FeedBackActivity directly: the email comes prefilled from the session,
 * an invalid email gets a field error and no fragment, and a valid send ends on
 * ErrorFeedBackFragment, whose try again starts FeedBackActivity anew. setUp stores the session
 * before any activity starts, since both paths read it.
 */
package pt.galp.android.zenvolio.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.galp.android.zenvolio.Host.top;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.qualtrics.digital.QualtricsSurveyActivity;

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

/** Feedback, the survey from the menu's tile and FeedBackActivity's form. */
@RunWith(AppTestRunner.class)
public class FeedBackActivityTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Permission and first-run flag set before any activity of either test starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Utils.saveFirstTimeApplication(context, false);
        // The id, name and email here are what the survey query and the prefilled form are checked
        // against.
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"token-ana\",\"user\":{\"id\":1,"
                + "\"full_name\":\"Ana Silva\",\"email\":\"ana.silva@example.com\"}}", LoginResponse.class));
    }

    @Test
    public void theFeedbackTileOpensTheSurveyWithTheUser() {
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        MainActivity main = (MainActivity) host.current();
        ((BottomTabsView) main.findViewById(R.id.bottom_navigation_bar))
                .getViewOption(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.MENU).performClick();
        // Resumed as well as on top, so the grid is attached before it is read.
        assertTrue(host.waitUntil(() -> top(main) instanceof MenuGridFragment && top(main).isResumed(), 15000));
        GridView grid = main.findViewById(R.id.custom_menu_grid_view);
        // Once all eight tiles are laid out, child 3 is adapter position 3, the fourth tile.
        assertTrue(host.waitUntil(() -> grid.getChildCount() == 8 && !grid.isLayoutRequested(), 5000));
        grid.performItemClick(grid.getChildAt(3), 3, grid.getItemIdAtPosition(3));
        assertTrue(host.waitUntil(() -> host.current() instanceof QualtricsSurveyActivity, 15000));
        // The survey screen receives its address as the targetURL string extra.
        Uri survey = Uri.parse(host.current().getIntent().getStringExtra("targetURL"));
        // The user id 1 from the session travels as text in the query.
        assertEquals("1", survey.getQueryParameter("UserID"));
        assertEquals("Ana Silva", survey.getQueryParameter("UserName"));
        assertEquals("ana.silva@example.com", survey.getQueryParameter("Email"));
    }

    @Test
    public void theFormRefusesAWrongEmailThenShowsItsErrorScreenWhoseTryAgainStartsOver() {
        // host.start returns the started activity, so its views can be used directly.
        FeedBackActivity feedback = (FeedBackActivity) host.start(new Intent(context, FeedBackActivity.class));
        EditText email = feedback.findViewById(R.id.edit_email_input);
        // Prefilled from the stored session.
        assertEquals("ana.silva@example.com", email.getText().toString());
        // No domain after the @, which the form must refuse.
        email.setText("ana.silva@");
        ((EditText) feedback.findViewById(R.id.edit_message_input)).setText("The map is slow.");
        // The toolbar view acts as the send button.
        feedback.findViewById(R.id.toolbar_menu).performClick();
        assertEquals("Please enter a valid email address.",
                ((TextInputLayout) feedback.findViewById(R.id.email_input)).getError().toString());
        // No fragment in the container shows the refused form went no further.
        assertNull(feedback.getSupportFragmentManager().findFragmentById(R.id.data_container_view_fast));

        email.setText("ana.silva@example.com");
        feedback.findViewById(R.id.toolbar_menu).performClick();
        // Runs the queued work so the fragment transaction has been committed before the container
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // With a valid form the send ends on the error screen here; its title text is checked as
        // well.
        assertTrue(feedback.getSupportFragmentManager().findFragmentById(R.id.data_container_view_fast)
                instanceof ErrorFeedBackFragment);
        assertTrue(Host.visibleTexts(feedback.findViewById(R.id.data_container_view_fast))
                .contains(context.getString(R.string.feedback_error_title)));
        feedback.findViewById(R.id.try_again).performClick();
        // Try again asks for a new FeedBackActivity, which Robolectric records instead of starting
        // it.
        Intent again = shadowOf(feedback).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), again.getComponent().getClassName());
    }
}
