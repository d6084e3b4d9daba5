/*
 * Holds the app status response from JSON: a result flag, the minimal_version number returned by
 * getVersion, and a user consent flag that setHasUserConsent can change locally.
 */
package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

/**
 * Application status model
 *
 */
public class Status {
    @SerializedName("result")
    private boolean result;

    @SerializedName("minimal_version")
    private int version;

    @SerializedName("has_user_consent")
    private boolean hasUserConsent;

    public boolean isResult() {
        return result;
    }

    public int getVersion() {
        return version;
    }

    public boolean isUserConsent() {
        return hasUserConsent;
    }

    public void setHasUserConsent(boolean hasUserConsent) {
        this.hasUserConsent = hasUserConsent;
    }
}
