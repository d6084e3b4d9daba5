/*
 * Presents a login screen with Facebook, Google and in-app login buttons plus terms and privacy
 * links, and turns a social sign-in token into a backend session. Clicks arrive through the
 * LoginListener methods, which check connectivity and log an analytics event before starting an
 * SDK flow. Facebook results come back through the registered callback, and Google results through
 * onActivityResult under GOOGLE_SIGN_IN. Either token then reaches connectUser, which builds the
 * request with getLoginResponseObject and enqueues the matching call. On success,
 * processUserResult stores session data and either opens the consent screen or posts
 * LoginCompleteEvent, while showLoadingView and stopLoadingView bracket the network call.
 */
package pt.galp.android.zenvolio.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewFragment;
import pt.galp.android.zenvolio.databinding.FragmentLoginSelectionBinding;
import pt.galp.android.zenvolio.eventbus.LoginCompleteEvent;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.favorites.util.FavoritesLocalHandler;
import pt.galp.android.zenvolio.handlers.LogHandler;
import pt.galp.android.zenvolio.intro.IntroClient;
import pt.galp.android.zenvolio.localytics.LocalyticsHelper;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.events.LoginEvent;
import pt.galp.android.zenvolio.profile.GdprActivity;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Implementing LoginListener lets the data-bound layout call the onLogin and onTerms/onPrivacy
 * methods directly, once onCreateView hands this fragment to the binding.
 */
public class LoginSelectionFragment extends GalpBaseFragment implements LoginListener {
    /**
     * Used only as the log tag when connecting the Google client fails.
     */
    private static final String TAG = LoginSelectionFragment.class.getCanonicalName();
    /**
     * Argument keys written by the newInstance factories and read back in onCreate.
     */
    private static final String ARG_TITLE = "fragTitle";
    private static final String ARG_HIDE_MENU = "hideMenu";

    /**
     * Set in onCreateView; initLoginButtons, createListeners and the loading helpers dereference
     * it, so they must run after the view exists.
     */
    private FragmentLoginSelectionBinding loginSelectionBinding;

    /**
     * The host Activity captured in onCreate; snackbar calls cast it to Activity.
     */
    private Context mContext;

    //Menus
    private boolean hideMenu = false;

    //Data for fragment
    protected EventBus mEventBus = EventBus.getDefault();
    /**
     * Null means onGetFragmentTitle falls back to the default login title resource.
     */
    private String mTitle;
    /**
     * Created in initLoginButtons and fed every activity result, so it must exist before
     * onActivityResult runs.
     */
    private CallbackManager mCallbackManager;

    //Google SDK
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code that onActivityResult matches to route the Google sign-in intent result to
     * handleSignInResult.
     */
    private static final int GOOGLE_SIGN_IN = 9001;

    /**
     * Registered with LoginManager in initLoginButtons; the Facebook SDK calls it after
     * CallbackManager processes the login activity result.
     */
    private FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(final LoginResult loginResult) {
            // Only the token string moves on; connectUser sends it as the Facebook token with no
            // Google token.
            connectUserToFacebook(loginResult.getAccessToken().getToken());
        }

        @Override
        public void onCancel() {
            // A cancelled dialog shows the Facebook login error, not the network one.
            Utils.showSnackbar((Activity) mContext, getString(R.string.intro_login_facebook_error));
            stopLoadingView();
        }

        @Override
        public void onError(FacebookException exception) {
            // SDK errors are reported as a network error; both paths hide the loading overlay.
            Utils.showSnackbar((Activity) mContext, getString(R.string.network_error));
            stopLoadingView();
        }
    };

    /**
     * Passes a null title, so the default title resource is shown.
     */
    public static LoginSelectionFragment newInstance() {
        return newInstance(null);
    }

    /**
     * No hide-menu flag is stored, so getBoolean in onCreate returns false and the menu is shown.
     */
    public static LoginSelectionFragment newInstance(String title) {
        LoginSelectionFragment fragment = new LoginSelectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The only factory that can suppress the options menu.
     */
    public static LoginSelectionFragment newInstance(String title, boolean hideMenu) {
        LoginSelectionFragment fragment = new LoginSelectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_HIDE_MENU, hideMenu);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    /**
     * For example newInstance("Perfil") shows that string, while newInstance() shows the
     * login_fragment_title resource.
     */
    @Override
    protected String onGetFragmentTitle() {
        return mTitle == null ? getString(R.string.login_fragment_title) : mTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored once here, so later uses all refer to the Activity the fragment was created in.
        mContext = getActivity();
        // Arguments are always set by the factories, but this guard keeps a bare constructor from
        // crashing.
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_TITLE);
            hideMenu = getArguments().getBoolean(ARG_HIDE_MENU);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // When hideMenu is true the super call is skipped, so no base-class menu is inflated.
        if (!hideMenu) {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        loginSelectionBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_selection, container, false);

        // Binds click handlers declared in the layout to this fragment's LoginListener methods.
        loginSelectionBinding.setLoginListener(this);

        return loginSelectionBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The Google client is built here rather than in onCreate, after the view exists, and
        // before initLoginButtons wires the buttons.
        super.onActivityCreated(savedInstanceState);

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.server_client_id))
                .build();
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(ContextProvider.getAppContext())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // Must follow onCreateView, since both calls look up child views through the binding.
        initLoginButtons();
        createListeners();

    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check covers any onStart that precedes onActivityCreated building the client.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        // Only a connected client is disconnected, mirroring the connect in onStart.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook manager first; it handles its own request codes and
        // the Google check below handles the rest.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);

        // The Google result is parsed only for the code this fragment passed to
        // startActivityForResult.
        if (requestCode == GOOGLE_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * init login Facebook/Google Buttons initLoginButtons()
     *
     */
    private void initLoginButtons() {

        //FACEBOOK LIBS
        mCallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(mCallbackManager, facebookCallback);
        // The three login buttons share one included layout, so each sets its own icon and label
        // by child id.
        loginSelectionBinding.layBtnFacebook.findViewById(R.id.iv_login_icon).setBackgroundResource(R.drawable.ic_facebook);

        ((TextView) loginSelectionBinding.layBtnFacebook.findViewById(R.id.tv_login_label)).setText(getString(R.string.login_facebook));

        //GOOGLE
        loginSelectionBinding.layBtnGoogle.findViewById(R.id.lay_btn_google).findViewById(R.id.iv_login_icon).setBackgroundResource(R.drawable.ic_google);

        ((TextView) loginSelectionBinding.layBtnGoogle.findViewById(R.id.tv_login_label)).setText(getString(R.string.login_google));

        //GALP
        loginSelectionBinding.layBtnGalp.findViewById(R.id.iv_login_icon).setBackgroundResource(R.drawable.posto_es);
        ((TextView) loginSelectionBinding.layBtnGalp.findViewById(R.id.tv_login_label)).setText(getString(R.string.login_galp));

    }

    /**
     * Create OnClickListeners. createListeners()
     *
     */
    private void createListeners() {

        //Set ClickListeners
        loginSelectionBinding.layoutTerms.findViewById(R.id.tv_terms_conditions).setOnClickListener(view -> onTerms());
        // Terms and privacy links are wired by hand here rather than through the binding listener.
        loginSelectionBinding.layoutTerms.findViewById(R.id.tv_privacy_policy).setOnClickListener(view -> onPrivacy());
    }

    /**
     * FACEBOOK methods performFacebookLogin()
     *
     */
    private void performFacebookLogin() {
        // An existing Facebook session skips the dialog and goes straight to the backend login.
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            connectUserToFacebook(accessToken.getToken());
        } else {
           // Asks for public_profile and email; the outcome arrives later through facebookCallback
           // via onActivityResult.
           LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        }
    }
    /**
     * Called when the backend request fails, so the next attempt starts without a cached token.
     */
    private void signOutFromFacebook() {
        LoginManager.getInstance().logOut();
    }
    /**
     * Wraps the token as the Facebook argument of connectUser, leaving the Google one null.
     */
    private void connectUserToFacebook(String token) {
        connectUser(null, token);
    }

    /**
     * GOOGLE methods performGoogleLogin()
     *
     */
    private void performGoogleLogin() {
        // A tap while the client is disconnected only starts connecting; the sign-in intent is
        // launched on a later tap once connected.
        if (mGoogleApiClient.isConnected()) {
            // signout if necessary
            mGoogleApiClient.clearDefaultAccountAndReconnect();
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
        } else {
            try {
                mGoogleApiClient.connect();
            } catch (Exception e) {
                Log.e(TAG, "Error connecting to Google Api Client");
            }
        }
    }
    /**
     * Exceptions from signing out are sent to Crashlytics instead of interrupting the failure
     * handling in connectUser.
     */
    private void signOutFromGoogle() {
        try {
            if (mGoogleApiClient.isConnected()) {
                Auth.GoogleSignInApi.signOut(mGoogleApiClient);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
    /**
     * Helper method. handleSignInResult(@Nullable GoogleSignInResult)
     *
     */
    private void handleSignInResult(@Nullable GoogleSignInResult result) {
        // A failed result and a success without an ID token both show the same Google error and
        // hide the overlay.
        if (result != null && result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            // The ID token, requested with server_client_id in onActivityCreated, is what the
            // backend login needs, so an empty one counts as failure.
            if (acct != null && !TextUtils.isEmpty(acct.getIdToken())) {
                final String idToken = acct.getIdToken();
                connectUserToGoogle(idToken);
            } else {
                Utils.showSnackbar((Activity) mContext, getString(R.string.intro_login_google_error));
                stopLoadingView();
            }
        } else {
            Utils.showSnackbar((Activity) mContext, getString(R.string.intro_login_google_error));
            stopLoadingView();
        }
    }
    /**
     * Mirror of connectUserToFacebook: Google token set, Facebook token null.
     */
    private void connectUserToGoogle(String token) {
        connectUser(token, null);
    }

    /**
     * Callers pass exactly one token; if both were set the Facebook call would replace the Google
     * one, and with neither no request is sent.
     */
    private void connectUser(@Nullable final String googleToken, @Nullable final String facebookToken) {
        showLoadingView();
        Call<BaseModel<LoginResponse>> call = null;
        LoginResponse loginResponse = getLoginResponseObject(googleToken, facebookToken);

        if (googleToken != null) {
            call = IntroClient.getInstance().loginGoogleV3(loginResponse);
        }

        if (facebookToken != null) {
            call = IntroClient.getInstance().loginFacebookV3(loginResponse);
        }

        if (call == null) {
            return;
        }

        call.enqueue(new Callback<BaseModel<LoginResponse>>() {
            @Override
            public void onResponse(Response<BaseModel<LoginResponse>> response, Retrofit retrofit) {
                // LoginEvent is posted before the isAdded check, so listeners hear the outcome
                // even if this fragment has been detached.
                mEventBus.post(new LoginEvent(response.isSuccess()));
                // getString, getResources and the binding need an attached fragment, so nothing
                // UI-related runs once it is gone.
                if(!isAdded()){
                    return;
                }

                if (response.isSuccess()) {
                    final LoginResponse user = response.body().getData();
                    // The provider label goes to analytics, and isAccountCreated decides whether
                    // the user is also registered as new.
                    processUserResult(user, facebookToken != null ? "Facebook" : "Google", user.isAccountCreated());
                    LogHandler.addLog(mContext, getResources().getString(R.string.profile_login_log));
                    stopLoadingView();
                } else {
                    if (facebookToken != null) {
                        Utils.showSnackbar((Activity) mContext, getString(R.string.intro_login_facebook_error));
                    } else {
                        Utils.showSnackbar((Activity) mContext, getString(R.string.intro_login_google_error));
                    }
                    stopLoadingView();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure signs out of both SDKs regardless of which one was used, so
                // stale sessions are not reused by performFacebookLogin.
                signOutFromFacebook();
                signOutFromGoogle();
                mEventBus.post(new LoginEvent(false));

                if(!isAdded()){
                    return;
                }

                // Whichever token was supplied chooses the error message, with Google as the
                // fallback.
                if (facebookToken != null) {
                    Utils.showSnackbar((Activity) mContext, getString(R.string.intro_login_facebook_error));
                } else {
                    Utils.showSnackbar((Activity) mContext, getString(R.string.intro_login_google_error));
                }

                stopLoadingView();
            }
        });
    }

    /**
     * Helper method in order to reuse code getLoginResponseObject(token)
     *
     * @param googleToken
     * @param facebookToken
     * @return LoginResponse
     */
    @SuppressLint("HardwareIds")
    @NonNull
    private LoginResponse getLoginResponseObject(@Nullable String googleToken, @Nullable String facebookToken) {
        // Locally stored favourite ids are read first so they can be sent with the login.
        final String[] favArray = FavoritesLocalHandler.getFavoritesFromLocalHandler(ContextProvider.getAppContext());
        LoginResponse loginResponse = new LoginResponse();
        if (googleToken != null) {
            loginResponse.setGoogle_token(googleToken);
        }

        if (facebookToken != null) {
            loginResponse.setFacebook_token(facebookToken);
        }
        loginResponse.setFields("address,fuels,available_services,campaigns,friends,phone,zip_code,opening_hours,friendly_name,rating");
        //Resolution
        loginResponse.setResolution(GalpApplication.calculateDeviceTargetScaleIfNecessary(ContextProvider.getAppContext()));
        //Favoritos
        loginResponse.setFavs(favArray != null ? TextUtils.join(",", favArray) : null);
        // - Fields - Data
        loginResponse.setFields(getString(R.string.session_data_fields));
        //Bundle
        loginResponse.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        //Platform
        loginResponse.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        // Version name and numeric version code are both sent, the code converted to a string.
        loginResponse.setVersion(Globals.VERSION_NAME);
        loginResponse.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        //Locale
        loginResponse.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));
        //DeviceId
        loginResponse.setAndroidId(Settings.Secure.getString(FacebookSdk.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));

        // Every other field is set the same way whichever provider is used.
        return loginResponse;
    }

    /**
     * type is the provider label from connectUser and isRegister comes from isAccountCreated on
     * the response.
     */
    private void processUserResult(final LoginResponse user, final String type, final boolean isRegister) {
        //SetUserId
        GalpApplication.setUserId(String.valueOf(user.getUser().getEmail()));

        //Save Users Data and Cars
        UserUtils.setSessionData(user);

        //Check for fast Card status
        Utils.setFastCard(GalpApplication.getInstance(), user.getUser().isHasFastCard());
        // The valid-card flag is set from the same hasFastCard value as the card flag.
        Utils.setValidFastCard(GalpApplication.getInstance(), user.getUser().isHasFastCard());
        Utils.saveEmailFastCard(GalpApplication.getInstance(), user.getUser().getFastCardEmail());

        // The stored consent value is written before the consent check below decides where to go
        // next.
        Utils.saveUserConsent(GalpApplication.getInstance(), user.getUser().getUserConsent());

        // clear voucher dialog data
        Utils.savePreferenceLong(GalpApplication.getInstance(), "voucher_popup_timestamp", 0L);

        // Localytics - successful login
        if (isRegister) {
            // Only newly created accounts are registered, while every successful login records a
            // sign-in.
            LocalyticsHelper.registerUser(user.getUser(), type);
        }
        LocalyticsHelper.signIn(user.getUser(), type);

        // Users without consent are sent to GdprActivity marked as logged in, and
        // LoginCompleteEvent is not posted on that path.
        if (!user.getUser().isUserConsent()) {
            Intent i = new Intent(getContext(), GdprActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The GDPR_LOGGED extra marks the consent screen as opened right after a login.
            i.putExtra("GDPR_LOGGED", true);
            startActivity(i);
        } else {
            mEventBus.post(new LoginCompleteEvent(true));
        }
    }

    /**
     * Helpers for Loading Sequence
     *
     */
    private void showLoadingView() {
        // The locker view covers the screen so buttons cannot be tapped during the request.
        loginSelectionBinding.viewLocker.setVisibility(View.VISIBLE);
        // Assumes the loading image background is an AnimationDrawable; any other drawable would
        // make this cast throw.
        AnimationDrawable loadingAnimation = (AnimationDrawable) loginSelectionBinding.loadingImageView.getBackground();
        loadingAnimation.start();
    }

    private void stopLoadingView() {
        // Stops the same animation started in showLoadingView before hiding the locker.
        AnimationDrawable loadingAnimation = (AnimationDrawable) loginSelectionBinding.loadingImageView.getBackground();
        loadingAnimation.stop();

        // GONE rather than INVISIBLE, so the hidden locker takes no layout space.
        loginSelectionBinding.viewLocker.setVisibility(View.GONE);
    }

    /**
     * Listener methods onLoginFacebook()
     */

    @Override
    public void onLoginFacebook() {
        // Offline taps show a no-connection dialog and start neither analytics nor the SDK flow.
        if (Utils.isNetworkAvailable(mContext)) {
            GalpApplication.registerEvent(getString(R.string.register_user_category), getString(R.string.register_user_action), getString(R.string.register_user_facebook));

            //ACTION
            performFacebookLogin();
        } else {
            Utils.showDialogWithoutConnection(mContext);
        }
    }

    @Override
    public void onLoginGoogle() {
        // Same gate as the Facebook button, checked against the application context.
        if (Utils.isNetworkAvailable(GalpApplication.getInstance())) {
            GalpApplication.registerEvent(getString(R.string.register_user_category), getString(R.string.register_user_action), getString(R.string.register_user_google));

            //ACTION
            performGoogleLogin();
        } else {
            Utils.showDialogWithoutConnection(mContext);
        }
    }

    @Override
    public void onLoginGalp() {
        // The in-app login needs no SDK, so it just navigates to GalpIDLoginFragment when online.
        if (Utils.isNetworkAvailable(GalpApplication.getInstance())) {
            mEventBus.post(new NavigateToFragmentEvent(GalpIDLoginFragment.newInstance(), true));
        } else {
            Utils.showDialogWithoutConnection(mContext);
        }
    }

    @Override
    public void onTerms() {
        // Opens the terms URL in a WebViewFragment with a fixed title, and is reachable without a
        // network check.
        mEventBus.post(new NavigateToFragmentEvent(WebViewFragment.newInstance(Globals.TERMS_URL, "Termos e condições", 0), true));
    }

    @Override
    public void onPrivacy() {
        // Same as onTerms but for the privacy policy URL and title.
        mEventBus.post(new NavigateToFragmentEvent(WebViewFragment.newInstance(Globals.PRIVACY_POLICY_URL, "Política de privacidade", 0), true));
    }
}
