/*
 * Drives the app to the in-app web page in two ways and checks how the page is loaded. The first
 * way is the tutorial's terms link with no session. The second is the info list with a session,
 * which also covers failed and offline loads. The shadow WebView fetches nothing itself, so load
 * and failLoading act as the engine. load fetches the last loaded address over HTTP with the same
 * extra headers and then calls onPageFinished. failLoading calls onReceivedError. The Host rule
 * owns the running app, and waitFor polls it until the wanted fragment is on top, resumed and laid
 * out.
 */
package pt.galp.android.zenvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.galp.android.zenvolio.Host.tap;
import static pt.galp.android.zenvolio.Host.top;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import pt.galp.android.zenvolio.info.InfoFragment;
import pt.galp.android.zenvolio.menu.MenuGridFragment;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.BottomTabsView;
import zenvolio.intro.NewIntroActivity;

/** The in-app web page, its query parameters, header and error view. */
@RunWith(AppTestRunner.class)
public class WebViewFragmentTest {

    /**
     * As a JUnit rule the host is set up around each test, and both tests reach the app only
     * through it.
     */
    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Granted before launch so no location prompt stands between the launch and the pages
        // under test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void waitFor(FragmentActivity activity, Class<? extends Fragment> screen) {
        // The fragment must be of the given type, resumed and free of pending layout, so views
        // read right after have their final visibility; otherwise the assertion fails after 15
        // seconds with the host's description.
        assertTrue(screen.getSimpleName() + " did not open: " + host.describe(),
                host.waitUntil(() -> screen.isInstance(top(activity)) && top(activity).isResumed()
                        && !top(activity).getView().isLayoutRequested(), 15000));
    }

    /** The web engine's part: loads the page the app asked for, with its headers, and reports it loaded. */
    private static String load(WebView web) throws IOException {
        ShadowWebView engine = shadowOf(web);
        // Opens the exact address the fragment asked the WebView to load, query string included.
        HttpURLConnection page = (HttpURLConnection) new URL(engine.getLastLoadedUrl()).openConnection();
        // Copies the extra headers, such as Authorization, so the backend sees the request as the
        // app built it.
        for (Map.Entry<String, String> header : engine.getLastAdditionalHttpHeaders().entrySet()) {
            page.setRequestProperty(header.getKey(), header.getValue());
        }
        // A non-200 answer fails here, before the client hears the page finished.
        assertEquals(200, page.getResponseCode());
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The fragment's own client is told the page finished, which is what the later visibility
        // checks on the web view, loading image and error view depend on.
        engine.getWebViewClient().onPageFinished(web, engine.getLastLoadedUrl());
        return html;
    }

    /** The web engine's part: reports that loading this address failed. */
    private static void failLoading(WebView web, String url) {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            // A request for a .ttf address reports itself as not for the main frame, so the test
            // can tell a failed font from a failed page.
            public boolean isForMainFrame() { return !url.endsWith(".ttf"); }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        };
        // Calls the fragment's client directly with a refused connection, as the engine would on a
        // network error.
        shadowOf(web).getWebViewClient().onReceivedError(web, request, error);
    }

    @Test
    public void theTermsFromTheTutorialLoadFromTheBackendWithTheAppsQueryParameters() throws IOException {
        host.launch();
        // On a fresh start with no stored flags the launcher leads to the intro, which can take up
        // to 30 seconds.
        assertTrue(host.waitUntil(() -> host.current() instanceof NewIntroActivity, 30000));
        View terms = host.current().findViewById(R.id.terms_and_conditions);
        // The tap is only sent once the link is shown and laid out.
        assertTrue(host.waitUntil(() -> terms.isShown() && !terms.isLayoutRequested(), 5000));
        tap(terms);
        assertTrue(host.waitUntil(() -> host.current() instanceof WebViewActivity, 15000));
        WebViewActivity activity = (WebViewActivity) host.current();
        waitFor(activity, WebViewFragment.class);
        assertEquals("Terms and conditions", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        WebView web = top(activity).getView().findViewById(R.id.web_view);
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // The address must be the terms address followed directly by a query string, with the
        // parameters checked one by one below.
        assertTrue(url.toString().startsWith(Globals.TERMS_URL + "?"));
        assertEquals("2.0.6", url.getQueryParameter("version"));
        assertEquals("220", url.getQueryParameter("version_code"));
        assertEquals("pt.galp.android.zenvolio", url.getQueryParameter("bundle"));
        // Query values compare as strings, so the platform is the text "2".
        assertEquals("2", url.getQueryParameter("platform"));
        assertEquals("text/html", url.getQueryParameter("content_type"));
        assertFalse("no session, no Authorization", shadowOf(web).getLastAdditionalHttpHeaders().containsKey("Authorization"));

        assertTrue(load(web).contains("<h1>Terms and conditions</h1>"));
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, top(activity).getView().findViewById(R.id.loadingImageView).getVisibility());
        assertEquals(View.GONE, top(activity).getView().findViewById(R.id.error_view).getVisibility());
    }

    @Test
    public void aPageSendsTheSessionTokenAndAFailedLoadShowsTheErrorView() throws IOException {
        // Marks the first run as done so the launch goes to MainActivity rather than the intro.
        Utils.saveFirstTimeApplication(context, false);
        UserUtils.setSessionData(new Gson().fromJson(
                "{\"access_token\":\"token-ana\",\"user\":{\"id\":1,\"has_complete\":true}}", LoginResponse.class));
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        MainActivity main = (MainActivity) host.current();
        // Opens the menu tab through the bottom bar's menu option view.
        tap(((BottomTabsView) main.findViewById(R.id.bottom_navigation_bar))
                .getViewOption(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.MENU));
        waitFor(main, MenuGridFragment.class);
        // The eighth cell of the menu grid, index 7, is the one that opens InfoFragment, as the
        // next wait checks.
        tap(((GridView) main.findViewById(R.id.custom_menu_grid_view)).getChildAt(7));
        waitFor(main, InfoFragment.class);
        ListView rows = top(main).getView().findViewById(R.id.list_view);

        tap(rows.getChildAt(0));
        waitFor(main, WebViewFragment.class);
        View page = top(main).getView();
        WebView web = page.findViewById(R.id.web_view);
        // The header is "Basic " followed by the stored access token.
        assertEquals("Basic token-ana", shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
        assertTrue(load(web).contains("<h1>Privacy policy</h1>"));

        // A font under the backend's app path fails first; as a non-main-frame request it must
        // leave the error view hidden.
        failLoading(web, "http://" + BuildConfig.BACKEND + "/app/fonts/canaro-book.ttf");
        assertEquals("a font that fails is not a page error", View.GONE, page.findViewById(R.id.error_view).getVisibility());
        // Failing the page's own address is a main-frame error, which swaps the web view for the
        // error view.
        failLoading(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_view).getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        main.onBackPressed();
        waitFor(main, InfoFragment.class);
        // With no active network the next page must not load anything and must show the error view
        // straight away.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(rows.getChildAt(1));
        waitFor(main, WebViewFragment.class);
        View offline = top(main).getView();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.error_view).getVisibility());
        assertNull("nothing is loaded offline", shadowOf((WebView) offline.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
