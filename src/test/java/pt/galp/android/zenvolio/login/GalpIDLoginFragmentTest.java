/*
 * Drives the identity-page login three ways: from the tutorial's sign-in button, through the
 * forgot-password link, and for a user who has not given consent. submit reads a page from the
 * test backend, finds its form and posts email and password without following the redirect. link
 * reads a page and pulls out one anchor's address. navigate passes an address to the WebViewClient
 * the screen installed. A true result means the client took the address over, and the tests then
 * wait for the screen the app opens next.
 */
package pt.galp.android.zenvolio.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;


import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.BuildConfig;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewActivity;
import pt.galp.android.zenvolio.profile.GdprActivity;
import pt.galp.android.zenvolio.utils.UserUtils;
import zenvolio.intro.NewIntroActivity;

/**
 * Log in with the identity web page. The WebView does not load pages here, so the test
 * is the browser: it fetches the page the fragment opened, submits its form, and hands the
 * redirect the stand-in answers with to the fragment's WebViewClient, as the WebView would.
 */
@RunWith(AppTestRunner.class)
public class GalpIDLoginFragmentTest {

    @Rule
    public final Host host = new Host();

    /**
     * Drags from 80% to 20% of the window width at mid height within 20 ms, then advances the main
     * looper by one second so the page change can finish.
     */
    private static void swipeLeft(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        int y = screen.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, screen.getWidth() * 0.8f, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, screen.getWidth() * 0.5f, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, screen.getWidth() * 0.2f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static WebView page(Activity activity) {
        return activity.findViewById(R.id.wv_login);
    }

    /** Fetches the page and posts its form with these fields; the Location it redirects to. */
    private static String submit(String url, String email, String password) throws IOException {
        String html = Host.fetch(url);
        // Only the first post form's action is used. It may be relative, so it is resolved against
        // the page address after escaped ampersands are turned back into plain ones.
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(html);
        assertTrue(html, action.find());
        HttpURLConnection post = (HttpURLConnection) URI.create(url).resolve(action.group(1).replace("&amp;", "&"))
                .toURL().openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read; that
        // Location is what the WebView would have loaded next.
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("email=" + URLEncoder.encode(email, StandardCharsets.UTF_8) + "&password="
                    + URLEncoder.encode(password, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        return post.getHeaderField("Location");
    }

    private static String link(String url, String id) throws IOException {
        // The id goes into the pattern unescaped, so it must hold no regex characters, and the
        // first matching anchor wins.
        Matcher href = Pattern.compile("<a id=\"" + id + "\" href=\"([^\"]+)\"").matcher(Host.fetch(url));
        assertTrue(href.find());
        return href.group(1).replace("&amp;", "&");
    }

    /** The WebView leaves for another address: the fragment's client may take it over. */
    private static boolean navigate(WebView page, String url) {
        // The client is read through the Robolectric shadow, where it was set by the screen under
        // test.
        WebViewClient client = shadowOf(page).getWebViewClient();
        return client.shouldOverrideUrlLoading(page, url);
    }

    private Activity openIdentityPage() {
        // Opens the WebView activity directly with the login title, skipping the tutorial. Idling
        // the looper lets it load its first address, which the tests read back.
        Intent login = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.BUNDLE_DATA_TITLE, RuntimeEnvironment.getApplication().getString(R.string.login));
        Activity activity = host.start(login);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void signInFromTheTutorialPostsTheIdTokenAndOpensTheMainScreen() throws IOException {
        host.launch();
        Activity intro = host.follow(2000, 30000);
        assertEquals(NewIntroActivity.class, intro.getClass());
        for (int i = 0; i < 5; i++) {
            swipeLeft(intro);
        }
        intro.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        intro.findViewById(R.id.lay_btn_galp).performClick();
        // One second of looper time lets the login page open and load its address before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        String url = shadowOf(page(intro)).getLastLoadedUrl();
        // The loaded address must be the identity URL from the build config and must point at the
        // test backend, so the fetch and post below reach it.
        assertEquals(BuildConfig.GALP_ID_URL, url);
        assertTrue(url.startsWith("http://" + AppTestRunner.backend().address() + "/"));
        String redirect = submit(url, "ana.silva@example.com", "ana-pass");
        // The client must take the redirect over and return true rather than leave it to the
        // WebView.
        assertTrue(navigate(page(intro), redirect));

        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        // The session saved by the login holds a token starting with "tok-" and the email entered
        // in the form.
        assertTrue(UserUtils.getSessionData().getAccessToken().startsWith("tok-"));
        assertEquals("ana.silva@example.com", UserUtils.getLoggedUser().getEmail());
    }

    @Test
    public void forgotPasswordOpensTheResetPageWhoseNewPasswordSignsIn() throws IOException {
        Activity activity = openIdentityPage();
        String signIn = shadowOf(page(activity)).getLastLoadedUrl();
        // Following the forgotPassword anchor through the client makes the WebView load the
        // recovery address from the build config.
        assertTrue(navigate(page(activity), link(signIn, "forgotPassword")));
        String reset = shadowOf(page(activity)).getLastLoadedUrl();
        assertEquals(BuildConfig.GALP_ID_PASSWORD_RECOVERY, reset);

        // The reset page's form is submitted just like the sign-in form, and its redirect also
        // ends in a signed-in session on the main screen.
        assertTrue(navigate(page(activity), submit(reset, "ana.silva@example.com", "new-pass")));
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        assertEquals("ana.silva@example.com", UserUtils.getLoggedUser().getEmail());
    }

    @Test
    public void aUserWithoutConsentGoesToTheConsentScreen() throws IOException {
        Activity activity = openIdentityPage();
        String url = shadowOf(page(activity)).getLastLoadedUrl();
        // This account has no consent, so the same flow ends on GdprActivity, even though the user
        // has already been stored.
        assertTrue(navigate(page(activity), submit(url, "bruno.costa@example.com", "bruno-pass")));

        assertTrue(host.waitUntil(() -> host.current() instanceof GdprActivity, 30000));
        assertEquals("bruno.costa@example.com", UserUtils.getLoggedUser().getEmail());
    }
}
