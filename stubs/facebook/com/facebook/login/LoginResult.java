/* Stand-in for the Facebook SDK's LoginResult (the sign-in service cannot be reached from this
 * host): what a successful log-in hands the app's callback. */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken mAccessToken;

    LoginResult(AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
