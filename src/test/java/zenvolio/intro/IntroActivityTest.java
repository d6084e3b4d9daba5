/*
 * Robolectric test of the old help walkthrough, opened from the help entry on ProfileActivity. It
 * swipes through each page in turn and checks the pager's index and the title and text shown in
 * the switchers. Swipes are dispatched as real touch events, followed by drawn frames, because the
 * pager's settling scroll only advances as it is drawn. At the end it taps skip and checks that
 * the activity finishes without starting another.
 */
package zenvolio.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.profile.ProfileActivity;

/** The old help walkthrough, from the old settings screen. */
@RunWith(AppTestRunner.class)
public class IntroActivityTest {

    @Rule
    public final Host host = new Host();

    /**
     * A finger drawn across the screen from right to left, then the frames the device draws while
     * the pager settles (its scroll moves on as it is drawn).
     */
    private static void swipeLeft(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // The swipe runs at mid-height from 80% to 20% of the width; for a width of 1000 that is
        // 800, then moves to 600, 400 and 200, then up at 200.
        int y = screen.getHeight() / 2;
        int from = screen.getWidth() * 8 / 10;
        int to = screen.getWidth() * 2 / 10;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 3; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 3, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, y, 0));
        // Off-screen bitmap the size of the window, used only as a target for drawing frames.
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty 16 ms frames, about one second, each advancing the looper clock and then drawing.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(frame);
        }
    }

    /**
     * The texts the switcher holds (Robolectric's stand-in for ViewAnimator keeps its own displayed
     * index, apart from the one TextSwitcher.setText writes to, so the shown child is not asked).
     */
    private static String texts(Activity activity, int switcher) {
        ViewGroup view = activity.findViewById(switcher);
        // Joins both children with "|", so contains() finds a text whether it ended up in the
        // first or the second child.
        return ((TextView) view.getChildAt(0)).getText() + "|" + ((TextView) view.getChildAt(1)).getText();
    }

    @Test
    public void helpFromTheOldSettingsWalksThePagesToTheLoginPanelAndSkipReturns() {
        Activity settings = host.start(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        settings.findViewById(R.id.profile_help).performClick();
        assertTrue(host.waitUntil(() -> host.current() instanceof IntroActivity, 10000));
        Activity help = host.current();
        ViewPager pager = help.findViewById(R.id.help_dummy_pager);
        String[] titles = help.getResources().getStringArray(R.array.help_titles);
        String[] texts = help.getResources().getStringArray(R.array.help_texts);

        // Starts at page 1 because page 0 is already shown on opening; each swipe must move
        // exactly one page forward.
        for (int page = 1; page < titles.length; page++) {
            // The final panel must stay hidden on every page before the last swipe.
            assertFalse(help.findViewById(R.id.final_panel).isShown());
            swipeLeft(help);
            assertEquals(page, pager.getCurrentItem());
            assertTrue(texts(help, R.id.help_title).contains(titles[page]));
            assertTrue(texts(help, R.id.help_text).contains(texts[page]));
        }
        // After the last swipe the login button shows on the final page.
        assertTrue(help.findViewById(R.id.login_button).isShown());

        help.findViewById(R.id.help_jump_text).performClick();
        assertTrue(help.isFinishing());
        // Skip closes the walkthrough without starting any activity, returning to the screen that
        // opened it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
