package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

/**
 * A station service offered as a filter button, with the colours of the button.
 */
public class ServiceModel {

    @SerializedName("name")
    private String name;
    @SerializedName("key")
    private String key;
    @SerializedName("colors")
    private BackgroundColors colors;

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public BackgroundColors getColors() {
        return colors;
    }
}
