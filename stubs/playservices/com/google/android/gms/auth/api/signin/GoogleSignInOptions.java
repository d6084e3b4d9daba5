/* Stand-in for Google Play services' GoogleSignInOptions (Google's sign-in service is a host that
 * is not rebuilt here): what a sign-in asks for; an ID token is issued only when requested for a
 * server client id. */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);

    private final String mServerClientId;

    private GoogleSignInOptions(String serverClientId) {
        mServerClientId = serverClientId;
    }

    /** The server client id an ID token was requested for, or null. */
    String getServerClientId() {
        return mServerClientId;
    }

    public static final class Builder {

        private String mServerClientId;

        public Builder(GoogleSignInOptions options) {
            mServerClientId = options.mServerClientId;
        }

        /** The accounts of the stand-in sign-in screen carry no e-mail, so there is none to add. */
        public Builder requestEmail() {
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            mServerClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mServerClientId);
        }
    }
}
