/*
 * Realm-stored record of an access token together with the app bundle, platform, version, version
 * code and locale that go with it. The fields are plain strings with getters and setters and no
 * logic.
 */
package pt.galp.android.zenvolio.models;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class BaseModelRealm implements RealmModel {

    /**
     * Primary key, so Realm keeps at most one record per token value.
     */
    @PrimaryKey
    private String access_token;
    private String bundle;
    private String platform;
    private String version;
    private String version_code;
    private String locale;

    public BaseModelRealm() {
    }

    /**
     * The getter and setter use the name "token", but they read and write the access_token field.
     */
    public String getToken() {
        return access_token;
    }

    public void setToken(String token) {
        this.access_token = token;
    }

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
