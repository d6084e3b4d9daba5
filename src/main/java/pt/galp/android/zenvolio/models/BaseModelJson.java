package pt.galp.android.zenvolio.models;

import android.databinding.BaseObservable;

/**
 * Base of the Gson models that travel as request bodies. It carries the session token and the app
 * identification that every body sends (the same set as BaseModelRealm, which is the Realm
 * record), and is observable so bound models can notify their views of changes. Field names are
 * the JSON keys.
 */
public class BaseModelJson extends BaseObservable {

    private String access_token;
    private String bundle;
    private String platform;
    private String version;
    private String version_code;
    private String locale;

    public String getToken() {
        return access_token;
    }

    public void setToken(String token) {
        this.access_token = token;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
