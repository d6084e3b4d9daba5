/*
 * Callbacks for opening the login screen, the terms, or the privacy policy.
 */
package zenvolio.intro;

public interface LinkClickListener {
    void openLogin();

    void openTermsAndConditions();

    void openPrivacyPolicy();
}
