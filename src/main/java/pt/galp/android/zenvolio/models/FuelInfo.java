package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

/**
 * A fuel's information page from GET fuels: the fuel key, its name and the page URL.
 */
public class FuelInfo {

    @SerializedName("key")
    private String key;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
