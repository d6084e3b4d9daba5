/*
 * Drives the intro tutorial by touch up to its login button and checks two social sign-ins end to
 * end. openLoginFromTutorial launches the app, swipes the tutorial five times through swipeLeft
 * and clicks login. Each test then clicks a provider button, signs in through Host.signIn and
 * waits for the screen that should follow. The Host rule is the state that the helpers and both
 * tests share.
 */
package pt.galp.android.zenvolio.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.galp.android.zenvolio.Host.signIn;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.profile.GdprActivity;
import pt.galp.android.zenvolio.utils.UserUtils;
import zenvolio.intro.NewIntroActivity;

/** Log in with Facebook or Google from the tutorial's last step. */
@RunWith(AppTestRunner.class)
public class LoginSelectionFragmentTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Host.
     */
    @Rule
    public final Host host = new Host();

    private Activity openLoginFromTutorial() {
        host.launch();
        // The class check fails at once if the first screen that follow hands back is not the new
        // intro.
        Activity intro = host.follow(2000, 30000);
        assertEquals(NewIntroActivity.class, intro.getClass());
        View tutorial = intro.findViewById(R.id.tutorial_info);
        // Each swipe goes to the tutorial's first child, and five of them bring up the step that
        // holds the login button.
        for (int i = 0; i < 5; i++) {
            swipeLeft(((ViewGroup) tutorial).getChildAt(0));
        }
        intro.findViewById(R.id.login_button).performClick();
        // Idling the main looper for a second lets the work posted by the click run before the
        // caller looks for the provider buttons.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return intro;
    }

    /**
     * A leftward drag from x 600 to x 150 at y 500, in three 150 px steps 10 ms apart. Every event
     * shares the down time t, so the view reads them as one gesture. The two-second idle lets what
     * the gesture posted finish before the next swipe.
     */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 450, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 150, 500, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void facebookLoginWithConsentStoresTheSessionAndOpensTheMainScreen() {
        Activity intro = openLoginFromTutorial();
        intro.findViewById(R.id.lay_btn_facebook).performClick();
        signIn(intro, "ana");

        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        // The stored session must hold a token issued by the backend, checked only by its prefix,
        // and the stored user must carry the account's e-mail.
        assertTrue(UserUtils.getSessionData().getAccessToken().startsWith("tok-"));
        assertEquals("ana.silva@example.com", UserUtils.getLoggedUser().getEmail());
    }

    @Test
    public void googleLoginWithoutConsentOpensTheConsentScreen() {
        Activity intro = openLoginFromTutorial();
        intro.findViewById(R.id.lay_btn_google).performClick();
        signIn(intro, "bruno");

        // An account without consent stops at the consent screen, yet the user is already stored,
        // as the e-mail check shows.
        assertTrue(host.waitUntil(() -> host.current() instanceof GdprActivity, 30000));
        assertEquals("bruno.costa@example.com", UserUtils.getLoggedUser().getEmail());
    }
}
