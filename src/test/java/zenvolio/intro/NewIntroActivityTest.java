/*
 * Robolectric tests of the first-run tutorial that a fresh launch opens. They swipe through the
 * steps to the login panel and back, then use the close button to reach MainActivity. They also
 * check the location button's permission request and the terms and privacy links, which must start
 * WebViewActivity with URLs from Globals. Swipes are touch events followed by one second of
 * main-looper time so the pager can settle before the screen is read.
 */
package zenvolio.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewActivity;

/** The first-run tutorial, from the launcher. */
@RunWith(AppTestRunner.class)
public class NewIntroActivityTest {

    @Rule
    public final Host host = new Host();

    private Activity openTutorial() {
        host.launch();
        // Takes the activity the launch leads to, which must be the tutorial, not the main screen.
        Activity intro = host.follow(2000, 30000);
        assertEquals(NewIntroActivity.class, intro.getClass());
        return intro;
    }

    /** A finger drawn across the middle of the screen, right to left (-1) or left to right (1). */
    private static void swipe(Activity activity, int direction) {
        View screen = activity.getWindow().getDecorView();
        int y = screen.getHeight() / 2;
        // Direction -1 swipes from 80% to 20% of the width, showing the next step; direction 1
        // swipes from 20% to 80%, going back one step.
        int from = screen.getWidth() * (direction < 0 ? 8 : 2) / 10;
        int to = screen.getWidth() * (direction < 0 ? 2 : 8) / 10;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 3; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 3, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, y, 0));
        // Advances the main looper by one second so the pager's settling scroll finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String title(Activity intro) {
        return ((TextView) intro.findViewById(R.id.above_text)).getText().toString();
    }

    @Test
    public void swipingWalksTheStepsToTheLoginPanelAndCloseOpensTheMainScreen() {
        Activity intro = openTutorial();
        assertEquals("Veja os postos mais próximos de si", title(intro));
        // Four swipes from the first step reach the fifth step's title; one more swipe shows the
        // login panel.
        for (int i = 0; i < 4; i++) {
            swipe(intro, -1);
        }
        assertEquals("Ganhe mais descontos ao convidar os seus amigos", title(intro));
        swipe(intro, -1);
        assertTrue(intro.findViewById(R.id.login_panel).isShown());
        assertTrue(intro.findViewById(R.id.btn_close).isShown());

        // Swiping back from the login panel hides both the panel and the close button again.
        swipe(intro, 1);
        assertEquals("Ganhe mais descontos ao convidar os seus amigos", title(intro));
        assertFalse(intro.findViewById(R.id.login_panel).isShown());
        assertFalse(intro.findViewById(R.id.btn_close).isShown());

        swipe(intro, -1);
        // Swipes forward again because the close button is only shown with the login panel.
        intro.findViewById(R.id.btn_close).performClick();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 10000));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void theLocationButtonAsksForThePermissionAndShowsItGranted() {
        Activity intro = openTutorial();
        View ask = intro.findViewById(R.id.btn_activate_location_services);
        assertTrue(ask.isShown());
        ask.performClick();

        // Robolectric records the request instead of showing a dialog; the test reads it, grants
        // the permission on the application, then delivers a granted result.
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        // On a grant, the ask button is replaced by the enabled indicator.
        assertFalse(ask.isShown());
        assertTrue(intro.findViewById(R.id.btn_location_enabled).isShown());
    }

    @Test
    public void theTermsAndPrivacyLinksOpenTheirPages() {
        Activity intro = openTutorial();
        // The terms link on the first step starts WebViewActivity directly.
        intro.findViewById(R.id.terms_and_conditions).performClick();
        assertEquals(Globals.TERMS_URL, nextPage());

        // Five swipes reach the login panel, whose text4 holds the terms and privacy links.
        for (int i = 0; i < 5; i++) {
            swipe(intro, -1);
        }
        TextView text = intro.findViewById(R.id.text4);
        tapLink(text, "Conditions of Use");
        assertEquals(Globals.TERMS_URL, nextPage());
        tapLink(text, "Privacy Policy");
        assertEquals(Globals.PRIVACY_POLICY_URL, nextPage());
    }

    private static void tapLink(TextView text, String words) {
        Spanned spanned = (Spanned) text.getText();
        // One character into the words, so getSpans finds the clickable span covering them; the
        // first span found is clicked.
        int at = spanned.toString().indexOf(words) + 1;
        spanned.getSpans(at, at, ClickableSpan.class)[0].onClick(text);
    }

    private static String nextPage() {
        // Takes the next activity started from the application, checks that it is WebViewActivity
        // and returns the URL passed in its extra.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra(WebViewActivity.BUNDLE_DATA_URL);
    }
}
