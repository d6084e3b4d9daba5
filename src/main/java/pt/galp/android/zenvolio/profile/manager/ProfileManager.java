/*
 * Logs the user out of the app's server, of Google and Facebook, and clears local settings. The
 * constructor builds and connects a Google sign-in client and reads the stored session. logout
 * records a log entry and an analytics event, turns off the notification switches, empties the
 * stored station list and asks the server to end the session. Only when that call returns, with
 * success or failure, does deleteLocalUser remove the stored user, sign out of Google and
 * Facebook, and post the session and logout events.
 */
package pt.galp.android.zenvolio.profile.manager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.handlers.LogHandler;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.LogsData;
import pt.galp.android.zenvolio.models.User;
import pt.galp.android.zenvolio.models.UserSessionEvent;
import pt.galp.android.zenvolio.models.events.LogoutEvent;
import pt.galp.android.zenvolio.profile.ProfileClient;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ProfileManager {

    /**
     * Preference keys of the notification switches. clearNotificationsPrefs sets each one to false
     * on logout.
     */
    public static final String SETTINGS_SWITCH_PROMOS = "settings_notification_promos";
    public static final String SETTINGS_SWITCH_NOTIFICATIONS = "settings_notification_notifications";
    public static final String SETTINGS_SWITCH_EMAIL = "settings_notification_email";
    public static final String SETTINGS_SWITCH_SMS = "settings_notification_sms";
    public static final String SETTINGS_SWITCH_QUIZ = "settings_notification_quiz";
    public static final String SETTINGS_SWITCH_OFFERS = "settings_notification_offers";
    public static final String SETTINGS_SWITCH_GROUP_PROMOS = "settings_notification_group_promos";

    /**
     * Session read from settings under "preferences_v2:session". It is read again just before the
     * server logout, so the request uses the session stored at that moment.
     */
    protected LoginResponse loginResponse;
    private ArrayList<LogsData> mLogs;
    private Realm realm;
    private Context mContext;
    /**
     * Id of the user logged in when the manager was built. It stays 0 if there was none.
     */
    private int userId;
    /**
     * Shared by signOutGoogle and revokeAccessGoogle, which both wait on its connection callbacks
     * before acting.
     */
    GoogleApiClient mGoogleApiClient;

    private EventBus mEventBus;

    public ProfileManager(Context context, EventBus eventBus) {
        mContext = context;
        mEventBus = eventBus;
        init();
    }

    private void init() {

        // Asks for the email and an ID token tied to the server client id string resource.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(mContext.getString(R.string.server_client_id))
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // connect is asynchronous, so the Google sign-out and revoke steps do their work only
        // inside onConnected.
        mGoogleApiClient.connect();

        loginResponse = Utils.getObjectFromSettings(mContext, "preferences_v2:session", LoginResponse.class);

        // Opened and closed at once. If Realm cannot open, the error is printed and realm stays
        // null.
        try {
            realm = Realm.getDefaultInstance();
            realm.close();
        } catch (RealmError rs) {
            rs.printStackTrace();
        }

        // getLoggedUser is checked before use. With no logged user, userId keeps its default.
        if (UserUtils.getLoggedUser() != null) {
            userId = UserUtils.getLoggedUser().getId();
        }

        mLogs = new ArrayList<LogsData>();
    }

    public void logout() {
        // The server request is only queued here. The analytics event, the cleared switches and
        // the emptied station list are written at once, while the local user is removed only when
        // the response arrives.
        LogHandler.addLog(mContext, mContext.getResources().getString(R.string.profile_logout_log));
        logoutUserFromServer();
        GalpApplication.registerEvent(mContext.getString(R.string.screen_name_profile_category),
                mContext.getString(R.string.screen_name_profile_action_exit), "");
        clearNotificationsPrefs();
        // Replaces the stored station list with an empty one.
        Utils.saveObjectToSettings(ContextProvider.getAppContext(), "lista_stations", new ArrayList<>());
    }

    private void logoutUserFromServer() {
        loginResponse = Utils.getObjectFromSettings(mContext, "preferences_v2:session", LoginResponse.class);
        // With no stored session, or no user in it, no request is sent and deleteLocalUser does
        // not run. The local user and the social sessions then stay as they are.
        if (loginResponse != null && loginResponse.getUser() != null) {

            User user = new User();
            user.setToken(loginResponse.getAccessToken());

            // The request carries only the access token, wrapped in an otherwise empty User.
            ProfileClient.getInstance().logoutV3(user).enqueue(new Callback<BaseModel<User>>() {
                @Override
                public void onResponse(Response<BaseModel<User>> response, Retrofit retrofit) {
                    // Local cleanup runs on both outcomes, so a server or network failure still
                    // signs the user out on the device.
                    deleteLocalUser();
                }

                @Override
                public void onFailure(Throwable t) {
                    deleteLocalUser();
                }
            });
        }
    }

    private void deleteLocalUser() {
        UserUtils.removeUserFromPreferences();
        signOutGoogle();
        revokeAccessGoogle();
        signOutFacebook();
        Utils.saveEmailFastCard(mContext, "");
        Utils.setFavouriteDialog(GalpApplication.getInstance().getBaseContext(), false);
        // Two buses are told: the default bus gets the session-ended event, and the injected bus
        // gets the logout event.
        EventBus.getDefault().post(new UserSessionEvent(false));
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }

        mEventBus.post(new LogoutEvent(true));
    }

    private void signOutGoogle() {

        // A callback is registered instead of calling signOut at once, because the sign-in API
        // needs a connected client. If the client is already connected, Google Play services calls
        // onConnected straight away.
        mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(@Nullable Bundle bundle) {
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    // Unregistering first makes this callback fire only once, not again on a later
                    // reconnection.
                    mGoogleApiClient.unregisterConnectionCallbacks(this);
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(status -> {
                        if (GalpApplication.getInstance().isLogEnabled()) {
                            Log.d(Globals.TAG, "signOutGoogle: " + status.isSuccess());
                        }

                        // Disconnects once the sign-out result arrives.
                        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                            mGoogleApiClient.disconnect();
                        }
                    });
                }
            }

            @Override
            public void onConnectionSuspended(int i) {

            }
        });
    }

    private void revokeAccessGoogle() {

        mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(@Nullable Bundle bundle) {
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.unregisterConnectionCallbacks(this);
                    // Revokes the access the app was granted, not just the sign-in, then
                    // disconnects the same way signOutGoogle does.
                    Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(status -> {
                        if (GalpApplication.getInstance().isLogEnabled()) {
                            Log.d(Globals.TAG, "revokeAccessGoogle: " + status.isSuccess());
                        }

                        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                            mGoogleApiClient.disconnect();
                        }
                    });
                }
            }

            @Override
            public void onConnectionSuspended(int i) {

            }
        });
    }

    private void signOutFacebook() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Turns off all seven notification switches declared above.
     */
    private void clearNotificationsPrefs() {
        Utils.saveSettingsSwitch(mContext, SETTINGS_SWITCH_PROMOS, false);
        Utils.saveSettingsSwitch(mContext, SETTINGS_SWITCH_NOTIFICATIONS, false);
        Utils.saveSettingsSwitch(mContext, SETTINGS_SWITCH_EMAIL, false);
        Utils.saveSettingsSwitch(mContext, SETTINGS_SWITCH_SMS, false);
        Utils.saveSettingsSwitch(mContext, SETTINGS_SWITCH_QUIZ, false);
        Utils.saveSettingsSwitch(mContext, SETTINGS_SWITCH_OFFERS, false);
        Utils.saveSettingsSwitch(mContext, SETTINGS_SWITCH_GROUP_PROMOS, false);
    }

}
