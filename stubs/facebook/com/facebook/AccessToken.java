/* Stand-in for the Facebook SDK's AccessToken (the sign-in service cannot be reached from this
 * host): the token of the logged-in Facebook account, kept in SharedPreferences as the real SDK
 * caches it, so it outlives the process until log-out. */
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccessToken {

    private static final String PREFERENCES = "com.facebook.AccessTokenManager.SharedPreferences";
    private static final String KEY_TOKEN = "com.facebook.AccessTokenManager.CachedAccessToken";

    private final String mToken;

    public AccessToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    public static AccessToken getCurrentAccessToken() {
        String token = preferences().getString(KEY_TOKEN, null);
        return token == null ? null : new AccessToken(token);
    }

    /** Called by the log-in manager: null logs out. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        if (accessToken == null) {
            preferences().edit().remove(KEY_TOKEN).apply();
        } else {
            preferences().edit().putString(KEY_TOKEN, accessToken.mToken).apply();
        }
    }

    private static SharedPreferences preferences() {
        return FacebookSdk.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
