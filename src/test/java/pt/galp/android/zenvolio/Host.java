package pt.galp.android.zenvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pt.galp.android.zenvolio.cards.CardsMainFragment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run: starts each activity the app asks for, and lets time pass on the main
 * looper while the app's background calls to the stand-in backend answer. As a test rule, each test
 * is a fresh run: a new default event bus, the stand-in backend at its seed, and at the end every
 * activity it started is destroyed, so none of them takes the next test's events.
 */
public final class Host extends ExternalResource {

    private ActivityController<? extends Activity> current;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** Intents for other apps or the system (permission requests, browser, dialer, maps...). */
    public final List<Intent> external = new ArrayList<>();

    @Override
    protected void before() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        AppTestRunner.backend().reset();
    }

    @Override
    protected void after() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = started.get(i);
            try {
                if (controller == current) {
                    controller.pause().stop();
                }
                if (!controller.get().isDestroyed()) {
                    controller.destroy();
                }
            } catch (RuntimeException teardown) {
                // the app's own teardown failing is not what the test is about
            }
        }
    }

    /** A GPS fix at the point, taken now, as a run or test hands it to the platform's LocationManager. */
    public static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /**
     * The location allowed and GPS on, its last fix at the point, as on a device whose user stands
     * there.
     */
    public static void gpsAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(latitude, longitude));
    }

    /** From the launcher to the main screen's dashboard, then a tap on its stations tab. */
    public Activity openStationsTab() {
        launch();
        assertTrue(waitUntil(() -> current() instanceof MainActivity
                && describe().contains("DashboardFragmentNew"), 30000));
        Activity main = current();
        ((ViewGroup) main.findViewById(R.id.menu_tabs)).getChildAt(1).performClick();
        return main;
    }

    /** The stations tab, then this page of its tab bar (1 the list, 2 the favourites). */
    public Activity openStationsPage(int page) {
        Activity main = openStationsTab();
        assertTrue(waitUntil(() -> main.findViewById(R.id.tablayout) != null, 30000));
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(page).performClick();
        return main;
    }

    /** The fragment in the activity's content frame, the screen on top. */
    public static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.base_activity_content);
    }

    /** The card options sheet, which the cards screen (a page of the discounts tab) shows as its child. */
    public static DialogFragment cardOptionsSheet(FragmentActivity activity) {
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof CardsMainFragment) {
                    return (DialogFragment) page.getChildFragmentManager().findFragmentByTag("option_card_selected_fragment");
                }
            }
        }
        throw new AssertionError("no cards screen");
    }

    /** A finger tap on the middle of the view, given to the window as the screen would. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The sign-in screen the app opened for a result: the account typed, continue, the answer
     * handed back. The caller stays resumed meanwhile, as the Host keeps no controller for a
     * covered activity.
     */
    public static void signIn(Activity caller, String account) {
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(classOf(request), request).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(account);
        ((Button) form.getChildAt(2)).performClick();
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    public Activity launch() {
        return start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID));
    }

    public Activity start(Intent intent) {
        if (current != null) {
            current.pause().stop();
            if (current.get().isFinishing()) {
                current.destroy();
            }
        }
        current = Robolectric.buildActivity(classOf(intent), intent).setup();
        started.add(current);
        return current.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        return current.get();
    }

    /** The screen turned: the activity is made again from the state it saved. */
    public Activity recreate() {
        current.recreate();
        return current.get();
    }

    /** Runs the app, starting what it opens, until nothing new opens for quietMillis. */
    public Activity follow(long quietMillis, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMillis) {
            Intent next = step();
            if (next != null) {
                start(next);
                quietSince = System.currentTimeMillis();
            }
        }
        return current();
    }

    /** Lets the app run until the condition holds; false if it does not within maxMillis. */
    public boolean waitUntil(BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Intent next = step();
            if (next != null) {
                start(next);
            }
        }
        return true;
    }

    private Intent step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && (next.getComponent() == null
                || !next.getComponent().getPackageName().equals(BuildConfig.APPLICATION_ID))) {
            external.add(next);
            return null;
        }
        if (next == null) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return next;
    }

    /** What the stand-in backend answers for an address the app opens, as a browser would fetch it. */
    public static String fetch(String url) throws IOException {
        HttpURLConnection get = (HttpURLConnection) URI.create(url).toURL().openConnection();
        assertEquals(200, get.getResponseCode());
        return new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The screen: activity, visible fragments and visible texts. */
    public String describe() {
        Activity activity = current();
        StringBuilder out = new StringBuilder("Activity: ").append(activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            out.append("\nFragments:");
            appendFragments(((FragmentActivity) activity).getSupportFragmentManager(), out);
        }
        out.append("\nTexts:");
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            out.append("\n  ").append(text);
        }
        return out.toString();
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void appendFragments(FragmentManager manager, StringBuilder out) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != null && fragment.isVisible()) {
                out.append(' ').append(fragment.getClass().getSimpleName());
                appendFragments(fragment.getChildFragmentManager(), out);
            }
        }
    }

    /** Draws the screen to a PNG (needs Robolectric's native graphics). */
    public void screenshot(String path) throws IOException {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
