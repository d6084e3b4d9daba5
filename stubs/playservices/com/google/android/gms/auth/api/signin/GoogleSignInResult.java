/* Stand-in for Google Play services' GoogleSignInResult (Google's sign-in service is a host that
 * is not rebuilt here): the outcome of a sign-in, successful when it has an account. */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInResult {

    private final GoogleSignInAccount mAccount;

    GoogleSignInResult(GoogleSignInAccount account) {
        mAccount = account;
    }

    public boolean isSuccess() {
        return mAccount != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return mAccount;
    }
}
