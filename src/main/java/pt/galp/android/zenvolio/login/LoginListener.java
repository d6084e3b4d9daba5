/*
 * Callbacks for the Google, Galp and Facebook sign-ins, privacy and terms.
 */
package pt.galp.android.zenvolio.login;

public interface LoginListener {
    void onLoginGoogle();

    void onLoginGalp();

    void onLoginFacebook();

    void onPrivacy();

    void onTerms();
}
