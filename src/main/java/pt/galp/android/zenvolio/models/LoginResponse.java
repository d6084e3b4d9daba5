package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

/**
 * Session: the body of the login requests (sessions/facebook, google, galpid) and their answer,
 * which carries the access token and the user. The answer is stored as the session data. The
 * request metadata (token, bundle, platform, version, version_code, locale) comes from
 * BaseModelJson.
 */
public class LoginResponse extends BaseModelJson {

    @SerializedName("user")
    private User user;
    /**
     * True when this login created the account.
     */
    @SerializedName("account_created")
    private boolean accountCreated;
    /**
     * Request only: the station fields and user fields wanted in the answer, the image resolution,
     * the provider token, the local favourites ("12,40") and the device.
     */
    @SerializedName("fields")
    private String fields;
    @SerializedName("resolution")
    private String resolution;
    @SerializedName("facebook_token")
    private String facebook_token;
    @SerializedName("google_token")
    private String google_token;
    @SerializedName("id_token")
    private String idToken;
    @SerializedName("favs")
    private String favs;
    @SerializedName("device")
    private String device;
    @SerializedName("android_id")
    private String androidId;

    /**
     * The session token, the access_token key of BaseModelJson.
     */
    public String getAccessToken() {
        return getToken();
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isAccountCreated() {
        return accountCreated;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setFacebook_token(String facebook_token) {
        this.facebook_token = facebook_token;
    }

    public void setGoogle_token(String google_token) {
        this.google_token = google_token;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setFavs(String favs) {
        this.favs = favs;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
}
