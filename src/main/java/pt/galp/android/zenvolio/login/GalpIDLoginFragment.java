/*
 * Runs a Galp ID sign-in inside a WebView and turns the result into an app session.
 * onActivityCreated binds the views, sets up the WebView with caching off and cookies cleared,
 * then loads the login page, while the WebViewClient watches each navigation for the configured
 * redirect address. A token in that redirect leads to onLoginSuccess, which posts a login request;
 * on success it stores the user data and then either opens the GDPR consent screen or pops this
 * fragment and posts LoginCompleteEvent(true). Errors and cancellations post
 * LoginCompleteEvent(false). The mRedirectReached flag, shared by the client and the recovery
 * path, stops page events from toggling the loading view once the redirect has been handled.
 */
package pt.galp.android.zenvolio.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.crashlytics.android.Crashlytics;

import de.greenrobot.event.EventBus;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.BuildConfig;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.eventbus.LoginCompleteEvent;
import pt.galp.android.zenvolio.favorites.util.FavoritesLocalHandler;
import pt.galp.android.zenvolio.handlers.LogHandler;
import pt.galp.android.zenvolio.intro.IntroClient;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.profile.GdprActivity;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class GalpIDLoginFragment extends GalpBaseFragment {

    final public static String TAG = "GalpIDLoginFragment";

    /**
     * Marker in the redirect URL that comes just before the token; its ten characters are skipped
     * when the token is cut out.
     */
    private static final String GALP_ID_TOKEN = "#id_token=";
    /**
     * If this text is in the redirect, the password-recovery page is loaded instead of finishing
     * the login.
     */
    private static final String GALP_ID_PASSWORD_RECOVERY_ERROR = "error_description=AADB2C90118";

    private String mTitle;
    private EventBus mEventBus = EventBus.getDefault();
    private Context mContext;
    private WebView mWebView;
    private View mLoadingView;

    /**
     * Set once the redirect address is intercepted; while it is true, onPageStarted and
     * onPageFinished leave the loading view alone. Only onPasswordRecovery resets it.
     */
    private boolean mRedirectReached = false;

    public static GalpIDLoginFragment newInstance() {
        GalpIDLoginFragment fragment = new GalpIDLoginFragment();
        return fragment;
    }

    /**
     * Keeps the given title; a titled instance shows that title instead of the default one and
     * hides the menu.
     */
    public static GalpIDLoginFragment newInstance(final String title) {
        final GalpIDLoginFragment galpIDLoginFragment = new GalpIDLoginFragment();
        galpIDLoginFragment.mTitle = title;
        return galpIDLoginFragment;
    }

    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_galpid_login, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(final @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initWebView and loadGalpIDUrl both use mWebView, which initFragment takes
        // from the inflated view.
        initFragment();
        initWebView();
        loadGalpIDUrl();
    }

    protected void initFragment() {
        mContext = getContext();
        final View view = getView();
        if (view != null) {
            mWebView = (WebView) view.findViewById(R.id.wv_login);
            mLoadingView = view.findViewById(R.id.loadingImageView);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // Caching is turned off here and the existing cache is cleared below, so each visit
        // fetches the login page fresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.clearCache(true);
        mWebView.setWebViewClient(WEBVIEW_CLIENT);

        // Cookies are wiped too, so an earlier Galp ID web session is not reused and the user
        // signs in again.
        clearCookies();
    }

    protected void clearCookies() {
        // API 22 and later clear and persist cookies through CookieManager alone; older versions
        // go through CookieSyncManager to push the removal to storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(mContext);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    protected void loadGalpIDUrl() {
        loadUrl(BuildConfig.GALP_ID_URL);
    }

    protected void loadPasswordRecoveryUrl() {
        loadUrl(BuildConfig.GALP_ID_PASSWORD_RECOVERY);
    }

    protected void loadUrl(final String url) {
        mWebView.loadUrl(url);
    }

    /**
     * Receives the token cut from the redirect. It shows the loading view, builds a request that
     * carries the token, stored favorites and device and app details, and sends it asynchronously.
     * The callback passes a successful body to processUserResult and routes HTTP errors and
     * network failures to onLoginError.
     */
    protected void onLoginSuccess(final String idToken) {
        Log.e(TAG, "ID login success");
        toggleLoading(true);

        // Stored favorites are sent comma-joined, so ["a","b"] becomes "a,b"; if none are stored,
        // the field is null.
        String[] fav = FavoritesLocalHandler.getFavoritesFromLocalHandler(ContextProvider.getAppContext());

        final Callback<BaseModel<LoginResponse>> callback = new Callback<BaseModel<LoginResponse>>() {

            @Override
            public void onResponse(Response<BaseModel<LoginResponse>> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    LoginResponse loginResponse = response.body().getData();

                    processUserResult(loginResponse);
                    String s = ContextProvider.getAppContext().getResources().getString(R.string.profile_login_log);
                    LogHandler.addLog(mContext, s);
                } else {
                    onLoginError();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                onLoginError();

                Log.v(TAG, String.valueOf(t.getMessage()));
            }
        };

        LoginResponse loginResponse = new LoginResponse();
        loginResponse.setFields("address,fuels,available_services,campaigns,friends,phone,zip_code,opening_hours,friendly_name,rating");
        loginResponse.setResolution(GalpApplication.calculateDeviceTargetScaleIfNecessary(ContextProvider.getAppContext()));
        loginResponse.setIdToken(idToken);
        loginResponse.setFavs(fav != null ? TextUtils.join(",", fav) : null);
        loginResponse.setFields(getString(R.string.session_data_fields));
        loginResponse.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        loginResponse.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        loginResponse.setVersion(Globals.VERSION_NAME);
        loginResponse.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        loginResponse.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));
        loginResponse.setDevice("Android");

        // The callback arrives later, possibly after this fragment has been destroyed, which is
        // why toggleLoading and processUserResult check their state first.
        final Call<BaseModel<LoginResponse>> call = IntroClient.getInstance().loginGalpID(loginResponse);
        call.enqueue(callback);
    }

    protected void onPasswordRecovery() {
        // Clearing the flag lets the recovery page's load events drive the loading view again.
        mRedirectReached = false;
        loadPasswordRecoveryUrl();
    }

    protected void onLoginError() {
        // The snackbar needs a live activity. The cancel step below still runs either way, so the
        // spinner hides and listeners learn that the login failed.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            Utils.showSnackbar(getActivity(), getString(R.string.intro_login_galpid_error));
        }
        onLoginCancelled();
    }

    protected void onLoginCancelled() {
        toggleLoading(false);
        // Listeners get LoginCompleteEvent(false) for errors as well as for cancellations.
        mEventBus.post(new LoginCompleteEvent(false));
    }

    /**
     * Stores the session before checking isAdded, so the logged-in session is kept even if the
     * fragment was removed meanwhile; only the navigation steps are skipped then.
     */
    private void processUserResult(LoginResponse loginResponse) {
        GalpApplication.setUserId(String.valueOf(loginResponse.getUser().getEmail()));

        //set session data
        UserUtils.setSessionData(loginResponse);

        // A failure while reading the consent or saving the setting is logged and reported, and
        // the login carries on.
        try {
            Utils.savePushNotificationsSettings(mContext, loginResponse.getUser().getUserConsent().getNotificationContact());
        } catch (Exception e) {
            Log.v(TAG, e.getMessage());
            Crashlytics.logException(e);
        }

        final boolean isLogged = true;
        Utils.setFastCard(mContext, loginResponse.getUser().isHasFastCard());
        Utils.setValidFastCard(mContext, loginResponse.getUser().isHasFastCard());
        Utils.saveEmailFastCard(mContext, loginResponse.getUser().getFastCardEmail());

        //reset the voucher popup timestamp on login
        Utils.savePreferenceLong(mContext, "voucher_popup_timestamp", 0L);

        //check if the login was canceled
        if (!isAdded()) {
            return;
        }

        //if the user did not choose his preferences
        if (!loginResponse.getUser().isUserConsent()) {
            // Users without recorded consent go to the GDPR screen with GDPR_LOGGED set to true;
            // no LoginCompleteEvent is posted on this path.
            Intent profileActivity = new Intent(getContext(), GdprActivity.class);
            profileActivity.putExtra("GDPR_LOGGED", isLogged);
            profileActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(profileActivity);
        } else {
            try {
                if (isAdded() && getActivity() != null) {
                    // The login screen is popped off the back stack before listeners are told the
                    // login succeeded.
                    getActivity().getSupportFragmentManager().popBackStack();
                }

                mEventBus.post(new LoginCompleteEvent(true));
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    protected void toggleLoading(boolean toggle) {
        // The WebView is released in onDestroy; a late login answer has nothing to toggle.
        if (mWebView == null) {
            return;
        }
        mLoadingView.setVisibility(toggle ? View.VISIBLE : View.GONE);
        mWebView.setVisibility(toggle ? View.GONE : View.VISIBLE);

        // The loading view's background is cast to AnimationDrawable; its animation runs only
        // while the view is shown.
        if (toggle) {
            ((AnimationDrawable) mLoadingView.getBackground()).start();
        } else {
            ((AnimationDrawable) mLoadingView.getBackground()).stop();
        }
    }

    @Override
    public void onViewCreated(final @NonNull View view, final @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected String onGetFragmentTitle() {
        // Falls back to the default login title when newInstance got no title.
        return mTitle == null ? getString(R.string.login_fragment_title) : mTitle;
    }

    @Override
    protected boolean hasMenu() {
        // Only the untitled instance shows the menu.
        return mTitle == null;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is resumed and paused along with the fragment, so the page's extra
        // processing stops while the fragment is in the background.
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // mWebView is set to null after destroy so that toggleLoading can tell a released WebView
        // from a live one.
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }

        super.onDestroy();
    }

    /**
     * Built as a field initializer, so it already exists when initWebView attaches it.
     */
    private final WebViewClient WEBVIEW_CLIENT = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mRedirectReached) {
                return;
            }

            // Each page load before the redirect shows the loading view, and onPageFinished hides
            // it again.
            toggleLoading(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mRedirectReached) {
                return;
            }

            super.onPageFinished(view, url);
            toggleLoading(false);
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // On API 24 and later the request form hands over to the String form, so both share
            // the same redirect handling.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // intercept the login redirect and read the token or error from it
            if (url.toUpperCase().startsWith(BuildConfig.GALP_ID_URL_REDIRECT.toUpperCase())) {
                // Set before any handling, so the redirect's own page events cannot toggle the
                // loading view while the login request runs.
                mRedirectReached = true;

                final int primaryIdToken = url.indexOf(GALP_ID_TOKEN);
                final int recoveryIdToken = url.indexOf(GALP_ID_PASSWORD_RECOVERY_ERROR);

                // A token wins over the recovery error; a redirect with neither counts as a
                // cancellation.
                if (primaryIdToken > 0) {
                    // Takes everything after "#id_token=", e.g. "...zenvolio#id_token=abc" gives
                    // "abc".
                    onLoginSuccess(url.substring(primaryIdToken + 10));
                } else if (recoveryIdToken > 0) {
                    onPasswordRecovery();
                } else {
                    onLoginCancelled();
                }

                // Returning true stops the WebView from loading the redirect address itself.
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    };
}
