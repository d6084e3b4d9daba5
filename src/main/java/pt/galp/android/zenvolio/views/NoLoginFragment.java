/*
 * Shows a sign-in screen to users without a session and turns a Facebook or Google sign-in into a
 * server session. onActivityCreated builds the Google API client, finds the buttons and then wires
 * their listeners and the Facebook callback manager, while onStart and onStop connect and
 * disconnect the Google client. A button click locks the screen with an animated overlay and
 * obtains a provider token, either from a cached Facebook token or from a sign-in screen whose
 * result comes back through onActivityResult. The token is sent through IntroClient together with
 * device and favourites data. A successful reply is stored by processUserResult, announced on
 * EventBus and followed by a GDPR or dashboard screen, while failed sign-in results unlock the
 * overlay and show a snackbar.
 */
package pt.galp.android.zenvolio.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import de.greenrobot.event.EventBus;

import zenvolio.BaseActivity;
import zenvolio.dashboard.DashboardActivity;

import java.util.Arrays;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.favorites.util.FavoritesLocalHandler;
import pt.galp.android.zenvolio.handlers.LogHandler;
import pt.galp.android.zenvolio.intro.IntroClient;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.UpdateUserEvent;
import pt.galp.android.zenvolio.models.UserLoggedEvent;
import pt.galp.android.zenvolio.models.UserSessionEvent;
import pt.galp.android.zenvolio.models.events.LoginEvent;
import pt.galp.android.zenvolio.profile.GdprActivity;
import pt.galp.android.zenvolio.profile.ProfileActivity;
import pt.galp.android.zenvolio.profile.ProfileAppFragment;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Fragment shown whenever the user is not logged, offering Facebook and Google login
 */
public class NoLoginFragment extends ProfileAppFragment implements GoogleApiClient.OnConnectionFailedListener {

    //region CONSTANTS
    private static final int RC_SIGN_IN = 9001;
    //endregion

    //region PRIVATE ATTRIBUTES
    private AppCompatButton mFacebookButton;
    private AppCompatButton mGoogleButton;
    private Activity mActivity;
    private LinearLayout mLockedView;
    private LinearLayout mNoLoginAppLayout;

    /**
     * Set by showAppLayout and read by initView, so a call made before the view exists still takes
     * effect once initView runs.
     */
    private boolean fromLogin;
    /**
     * Created in setContent. onActivityResult hands it every result, which is how Facebook logins
     * reach facebookCallback, so it must exist before any result arrives.
     */
    private CallbackManager mCallbackManager;
    /**
     * Built in onActivityCreated with the app context, connected in onStart and disconnected in
     * onStop. performGoogleLogin builds its sign-in intent from it.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Optional listener. When it is null and the host is not ProfileActivity, processUserResult
     * opens the dashboard itself.
     */
    private NoLoginInterface mNoLoginInterface;
    private EventBus bus = EventBus.getDefault();
    //endregion

    //region LIFE CYCLE
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here. initView later finds the children through getView, which
        // only returns this view after this method has returned.
        return inflater.inflate(R.layout.no_login_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Kept for snackbars and for the validateActivity checks in the asynchronous Retrofit
        // callbacks, which may run long after the click.
        mActivity = getActivity();

        // The Facebook SDK is initialised before setContent creates the CallbackManager and uses
        // LoginManager.
        FacebookSdk.sdkInitialize(ContextProvider.getAppContext());
        // Requests the email and an ID token for the configured server client id. That ID token is
        // what connectUserToGoogle sends, and handleSignInResult rejects an account without one.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.server_client_id))
                .build();
        // Connection problems are reported to onConnectionFailed on this fragment.
        mGoogleApiClient = new GoogleApiClient.Builder(ContextProvider.getAppContext())
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .addOnConnectionFailedListener(this)
                .build();

        // Order matters: setContent attaches listeners to the buttons that initView looks up, so
        // it must run second.
        initView();
        setContent();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

        // Hides the loading overlay whenever the fragment stops, whatever sign-in step is in
        // progress.
        unlockView();
    }
    //endregion

    //region GETTERS AND SETTERS
    public void showAppLayout() {
        // The flag is stored first so that initView applies it when the layout has not been found
        // yet, because mNoLoginAppLayout stays null until then.
        fromLogin = true;
        if (mNoLoginAppLayout != null) {
            mNoLoginAppLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setNoLoginInterface(NoLoginInterface noLoginInterface) {
        this.mNoLoginInterface = noLoginInterface;
    }
    //endregion

    /**
     * Method that initializes the view
     */
    private void initView() {
        View mRootView = getView();
        // Returns with every view field left null, and setContent relies on the buttons found
        // below.
        if (mRootView == null) {
            return;
        }

        mFacebookButton = (AppCompatButton) mRootView.findViewById(R.id.help_login_facebook);
        mGoogleButton = (AppCompatButton) mRootView.findViewById(R.id.help_login_google);

        mGoogleButton.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-medium.ttf"));
        mFacebookButton.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-medium.ttf"));

        mNoLoginAppLayout = (LinearLayout) mRootView.findViewById(R.id.no_login_profile_app_layout);

        //show appLayout only when coming from login
        mNoLoginAppLayout.setVisibility(fromLogin ? View.VISIBLE : View.GONE);
        // The overlay that lockView shows and unlockView hides; it must contain a
        // loading_image_view whose background is an AnimationDrawable.
        mLockedView = (LinearLayout) mRootView.findViewById(R.id.edit_profile_locked);
    }

    /**
     * Method that sets the content
     */
    private void setContent() {
        // LoginManager is a shared instance. Registering here routes its results for this callback
        // manager to facebookCallback.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, facebookCallback);

        mGoogleButton.setOnClickListener(googleClickListener);
        mFacebookButton.setOnClickListener(facebookClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the Facebook callback manager first. The Google result is then
        // picked out by RC_SIGN_IN, so the two flows can share this method.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // The result may be missing or unsuccessful. handleSignInResult deals with both cases.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Listener that starts the google login and registers the click
     */
    private View.OnClickListener googleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The login is started before the analytics event is registered.
            performGoogleLogin();

            GalpApplication.registerEvent(getString(R.string.register_user_category),
                    getString(R.string.register_user_action),
                    getString(R.string.register_user_google));
        }
    };

    /**
     * Listener that starts the facebook login and registers the click
     */
    private View.OnClickListener facebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            performFacebookLogin();

            GalpApplication.registerEvent(getString(R.string.register_user_category),
                    getString(R.string.register_user_action),
                    getString(R.string.register_user_facebook));
        }
    };

    /**
     * Method that performs the google login procedure
     */
    private void performGoogleLogin() {
        // The overlay stays visible until a failure path, onStop or a new screen replaces it.
        lockView();

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Method that performs the facebook login procedure
     */
    private void performFacebookLogin() {
        lockView();

        // A cached Facebook token is sent straight to the server without showing the Facebook
        // dialog. Otherwise the SDK login asks for public_profile and email, and its result comes
        // back through onActivityResult to facebookCallback.
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null) {
            connectUserToFacebook(token.getToken());
        } else {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        }
    }

    //region CALLBACKS
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only shows a snackbar and leaves the overlay as it is.
        Utils.showSnackbar(mActivity, getString(R.string.intro_login_google_error));
    }

    private FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            // On success only the raw token string goes on to the server call.
            connectUserToFacebook(loginResult.getAccessToken().getToken());
        }

        @Override
        public void onCancel() {
            // Cancelling and an SDK error both unlock the overlay but show different messages: the
            // Facebook login error for a cancel, the network error for onError.
            unlockView();
            Utils.showSnackbar(mActivity, getString(R.string.intro_login_facebook_error));
        }

        @Override
        public void onError(FacebookException error) {
            unlockView();
            Utils.showSnackbar(mActivity, getString(R.string.network_error));
        }
    };
    //endregion

    //region API CALLS
    private void handleSignInResult(GoogleSignInResult result) {
        // There are three outcomes. A missing or unsuccessful result shows the Google error, and
        // so does a successful result with no account or an empty ID token (TextUtils.isEmpty
        // covers null and ""). Only an account with a token reaches the server.
        if (result != null && result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null && !TextUtils.isEmpty(acct.getIdToken())) {
                connectUserToGoogle(acct.getIdToken());
            } else {
                unlockView();
                Utils.showSnackbar(mActivity, getString(R.string.intro_login_google_error));
            }
        } else {
            unlockView();
            Utils.showSnackbar(mActivity, getString(R.string.intro_login_google_error));
        }
    }

    /**
     * Method that connects users with his facebook profile
     *
     * @param token - facebook token
     */
    private void connectUserToFacebook(String token) {
        // Local favourites are sent as one comma-separated string, e.g. {"12","34"} becomes
        // "12,34"; a null array sends favs as null.
        final String[] favorites = FavoritesLocalHandler.getFavoritesFromLocalHandler(ContextProvider.getAppContext());

        LoginResponse mLoginResponse = new LoginResponse();
        mLoginResponse.setFields("address,fuels,available_services,campaigns,friends,phone,zip_code,opening_hours,friendly_name,rating");
        // The resolution comes from the device's scale, so the server can choose image sizes.
        mLoginResponse.setResolution(GalpApplication.calculateDeviceTargetScaleIfNecessary(ContextProvider.getAppContext()));
        mLoginResponse.setFacebook_token(token);
        mLoginResponse.setFavs(favorites != null ? TextUtils.join(",", favorites) : null);
        mLoginResponse.setFields(getString(R.string.session_data_fields));
        mLoginResponse.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        // Platform, version name and version code all go out as strings through String.valueOf.
        mLoginResponse.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        mLoginResponse.setVersion(String.valueOf(Globals.VERSION_NAME));
        mLoginResponse.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        mLoginResponse.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));

        // enqueue runs the request asynchronously. Both callbacks below come back later, when the
        // fragment may no longer be showing.
        IntroClient.getInstance().loginFacebookV3(mLoginResponse).enqueue(new Callback<BaseModel<LoginResponse>>() {
            @Override
            public void onResponse(Response<BaseModel<LoginResponse>> response, Retrofit retrofit) {
                // A LoginEvent carrying the response's success flag is posted for every response,
                // before any local handling.
                bus.post(new LoginEvent(response.isSuccess()));
                if (response.isSuccess()) {
                    // The session is stored only when validateActivity accepts the cached
                    // activity. Otherwise the reply is dropped, except for the event posted above.
                    if (BaseActivity.validateActivity(mActivity)) {
                        processUserResult(response.body().getData());

                        //add logs to logs handler
                        LogHandler.addLog(mContext, getResources().getString(R.string.profile_login_log));
                    }
                } else {
                    // A non-success response unlocks the overlay even if the activity check fails.
                    // The snackbar is shown only when the activity passes.
                    unlockView();
                    if (BaseActivity.validateActivity(mActivity)) {
                        Utils.showSnackbar(mActivity, getString(R.string.intro_login_facebook_error));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure also counts as a failed login for subscribers.
                bus.post(new LoginEvent(false));
                //show error message when login with facebook fails
                if (BaseActivity.validateActivity(mActivity)) {
                    Utils.showSnackbar(mActivity, getString(R.string.intro_login_facebook_error));
                }

                unlockView();
            }
        });
    }

    /**
     * Method that connects users with his google profile
     *
     * @param token - google token
     */
    private void connectUserToGoogle(String token) {
        final String[] favorites = FavoritesLocalHandler.getFavoritesFromLocalHandler(ContextProvider.getAppContext());

        LoginResponse mLoginResponse = new LoginResponse();
        mLoginResponse.setFields("address,fuels,available_services,campaigns,friends,phone,zip_code,opening_hours,friendly_name,rating");
        mLoginResponse.setResolution(GalpApplication.calculateDeviceTargetScaleIfNecessary(ContextProvider.getAppContext()));
        mLoginResponse.setGoogle_token(token);
        mLoginResponse.setFavs(favorites != null ? TextUtils.join(",", favorites) : null);
        mLoginResponse.setFields(getString(R.string.session_data_fields));
        mLoginResponse.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        mLoginResponse.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        mLoginResponse.setVersion(String.valueOf(Globals.VERSION_NAME));
        mLoginResponse.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        mLoginResponse.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));

        IntroClient.getInstance().loginGoogleV3(mLoginResponse).enqueue(new Callback<BaseModel<LoginResponse>>() {
            @Override
            public void onResponse(Response<BaseModel<LoginResponse>> response, Retrofit retrofit) {
                // Same handling as the Facebook request, except that here the LoginEvent is posted
                // after local processing.
                if (response.isSuccess()) {
                    if (BaseActivity.validateActivity(mActivity)) {
                        processUserResult(response.body().getData());

                        //add logs to logs handler
                        LogHandler.addLog(mContext, getResources().getString(R.string.profile_login_log));
                    }
                } else {
                    unlockView();
                    //show error message when login fails
                    if (BaseActivity.validateActivity(mActivity)) {
                        Utils.showSnackbar(mActivity, getString(R.string.intro_login_google_error));
                    }
                }

                bus.post(new LoginEvent(response.isSuccess()));
            }

            @Override
            public void onFailure(Throwable t) {
                if (BaseActivity.validateActivity(mActivity)) {
                    // Unlike the Facebook request, a network failure here shows the generic
                    // network error.
                    Utils.showSnackbar(mActivity, getString(R.string.network_error));
                }
                bus.post(new LoginEvent(false));

                unlockView();
            }
        });
    }

    /**
     * Method that processes the local storage after changing the user status from anonymous to identified
     *
     * @param response - login response with the user data
     */
    private void processUserResult(LoginResponse response) {
        // The email becomes the analytics user id; String.valueOf turns a null email into the text
        // "null".
        GalpApplication.setUserId(String.valueOf(response.getUser().getEmail()));

        //set rest of the info
        UserUtils.setSessionData(response);
        // Subscribers receive the updated user, the logged-in user and a session-started flag, in
        // that order.
        bus.post(new UpdateUserEvent(response.getUser()));
        bus.post(new UserLoggedEvent(response.getUser()));
        bus.post(new UserSessionEvent(true));

        // Both fast-card flags are set from the same isHasFastCard value.
        Utils.setFastCard(getContext(), response.getUser().isHasFastCard());
        Utils.setValidFastCard(getContext(), response.getUser().isHasFastCard());
        Utils.saveEmailFastCard(getContext(), response.getUser().getFastCardEmail());
        // Resets the voucher popup timestamp to 0.
        Utils.savePreferenceLong(getContext(), "voucher_popup_timestamp", 0L);

        // A user without consent goes to GdprActivity with GDPR_LOGGED set. The return skips the
        // dashboard and the listener callbacks.
        if (!response.getUser().isUserConsent()) {
            Intent gdprActivityIntent = new Intent(getContext(), GdprActivity.class);
            gdprActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            gdprActivityIntent.putExtra("GDPR_LOGGED", true);
            startActivity(gdprActivityIntent);
            return;
        }

        // With no listener attached, the dashboard is opened directly; in ProfileActivity it is
        // opened once, below.
        if (mNoLoginInterface == null && !(mActivity instanceof ProfileActivity)) {
            Intent dashboardIntent = new Intent(getContext(), DashboardActivity.class);
            dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(dashboardIntent);
        }

        if (mActivity instanceof ProfileActivity) {
            Intent dashboardIntent = new Intent(getContext(), DashboardActivity.class);
            dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(dashboardIntent);
        }

        // With a listener, a non-null user triggers onLoginSuccess and a null user triggers
        // onLoginFailure. In ProfileActivity this runs after the dashboard intent has been
        // started.
        if (mNoLoginInterface != null && response.getUser() != null) {
            mNoLoginInterface.onLoginSuccess();
        } else if (mNoLoginInterface != null) {
            mNoLoginInterface.onLoginFailure();
        }
    }
    //endregion

    //region UTILS

    /**
     * Method that sets the description of the no login fragment based on the type of no login fragment
     *
     * @param type - type of no login description to be displayed
     */
    public void setNoLoginViewType(NoLoginType type) {
        // Does nothing until the view exists or when the description text view is missing. This
        // makes it safe to call only after onCreateView.
        View mRootView = getView();
        if (mRootView == null) {
            return;
        }

        AppCompatTextView descriptionTextView = (AppCompatTextView) mRootView.findViewById(R.id.not_logged_description_text);
        if (descriptionTextView == null) {
            return;
        }

        // Each of the five types maps to its own string resource. type must not be null, because
        // equals is called on it.
        if (type.equals(NoLoginType.FUELS)) {
            descriptionTextView.setText(getString(R.string.no_login_description_fuels));
        } else if (type.equals(NoLoginType.SOCIAL)) {
            descriptionTextView.setText(getString(R.string.no_login_description_social));
        } else if (type.equals(NoLoginType.PROFILE)) {
            descriptionTextView.setText(getString(R.string.no_login_description_profile));
        } else if (type.equals(NoLoginType.DASHBOARD)) {
            descriptionTextView.setText(getString(R.string.no_login_description_dashboard));
        } else if (type.equals(NoLoginType.NEARESTSTATIONS)) {
            descriptionTextView.setText(getString(R.string.no_login_description_nearest_station));
        }

        // The font is applied whichever type was given.
        descriptionTextView.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
    }
    //endregion

    //region LOCKED VIEW
    private void lockView() {
        // The overlay is shown before its animation starts. The cast assumes the image's
        // background is an AnimationDrawable.
        mLockedView.setVisibility(View.VISIBLE);
        AnimationDrawable loading = (AnimationDrawable) mLockedView.findViewById(R.id.loading_image_view).getBackground();
        loading.start();
    }

    private void unlockView() {
        // The animation is stopped before the overlay is hidden. Calling this while the overlay is
        // already hidden just repeats both steps.
        AnimationDrawable loading = (AnimationDrawable) mLockedView.findViewById(R.id.loading_image_view).getBackground();
        loading.stop();

        mLockedView.setVisibility(View.GONE);
    }
    //endregion

    //region CALLBACKS
    public interface NoLoginInterface {
        /**
         * Implemented by hosts that want to react to the outcome. processUserResult is the only
         * caller in this class.
         */
        void onLoginSuccess();
        void onLoginIncomplete();
        void onLoginFailure();
    }
    //endregion

    //region ENUM
    public enum NoLoginType {
        /**
         * Selects the description text in setNoLoginViewType.
         */
        PROFILE, FUELS, SOCIAL, DASHBOARD, NEARESTSTATIONS
    }
    //endregion
}
