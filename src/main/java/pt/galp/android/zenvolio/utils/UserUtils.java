package pt.galp.android.zenvolio.utils;

import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.localytics.LocalyticsHelper;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.User;

/**
 * Utilities class that handles everything related to the user.
 */
public class UserUtils {

    private UserUtils() { // Prevent external instantiation.
    }


    /**
     * Returns true if there is an user logged in.
     */
    public static boolean isLoggedIn() {
        // Only checks that a session object can be read; the token inside is not checked.
        LoginResponse sessionData = getSessionData();
        return sessionData != null;
    }

    /**
     * Returns the stored data for the current session.
     */
    public static LoginResponse getSessionData() {
        // Every session read and write uses this same settings key; changing it in one place
        // separates readers from writers.
        return Utils.getObjectFromSettings(GalpApplication.getInstance(), "preferences_v2:session",
                LoginResponse.class);
    }

    /**
     * Returns the same value as getSessionToken.
     */
    public static String getSessionAuthorizationToken() {
        LoginResponse sessionData = getSessionData();
        return sessionData != null ? sessionData.getAccessToken() : null;
    }

    /**
     * Saves the current session response data to settings.
     */
    public static void setSessionData(LoginResponse loginResponse) {
        Utils.saveObjectToSettings(GalpApplication.getInstance(), "preferences_v2:session", loginResponse);
    }

    /**
     * Update the user data on the session response data.
     */
    public static void updateUserData(User user) {
        // With a null user or no stored session nothing is saved, no timestamp is set and
        // analytics is not updated.
        if (user != null) {
            LoginResponse sessionData = getSessionData();
            if (sessionData != null) {
                sessionData.setUser(user);
                // The session is saved before the timestamp and analytics update.
                setSessionData(sessionData);
                setInfoUpdateTimestamp();
                LocalyticsHelper.updateUser(user);
            }
        }
    }

    /**
     * Retrieves the stored user from the session data.
     */
    public static User getLoggedUser() {
        LoginResponse userResponse = Utils.getObjectFromSettings(GalpApplication.getInstance(), "preferences_v2:session",
                LoginResponse.class);
        if (userResponse != null) {
            return userResponse.getUser();
        }
        return null;
    }

    /**
     * Clears the current user session completely.
     */
    public static void removeUserFromPreferences() {
        // Signs out through LocalyticsHelper after the session key is cleared; the last_update and
        // share_data entries are kept.
        Utils.saveObjectToSettings(GalpApplication.getInstance(), "preferences_v2:session", null);
        LocalyticsHelper.signOut();
    }


    public static void setInfoUpdateTimestamp() {
        // Epoch milliseconds saved as a string.
        Utils.saveObjectToSettings(GalpApplication.getInstance(), "preferences_v2:last_update", String.valueOf(System.currentTimeMillis()));

    }

    public static void setShareInfoData(String data) {
        Utils.saveObjectToSettings(GalpApplication.getInstance(), "preferences_v2:share_data", data);
    }

    public static String getShareInfoData() {
        return Utils.getObjectFromSettings(GalpApplication.getInstance(), "preferences_v2:share_data", String.class);
    }

    public static String getSessionToken() {
        final LoginResponse loginResponse = Utils.getObjectFromSettings(GalpApplication.getInstance(), "preferences_v2:session",
                LoginResponse.class);
        return (loginResponse != null) ? loginResponse.getAccessToken() : null;
    }
}
