/* Stand-in for Google Play services' GoogleSignInAccount (Google's sign-in service is a host that
 * is not rebuilt here): the signed-in account and its ID token. */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private final String mIdToken;

    GoogleSignInAccount(String idToken) {
        mIdToken = idToken;
    }

    /** Null unless the sign-in requested an ID token. */
    public String getIdToken() {
        return mIdToken;
    }
}
