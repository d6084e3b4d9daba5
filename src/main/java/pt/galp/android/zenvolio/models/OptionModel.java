package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

/**
 * A filter option as the server sends it: a radius range (type 0) or a switch (type 1, on when
 * default_value is 1).
 */
public class OptionModel {

    @SerializedName("type")
    private OptionType type;
    @SerializedName("title")
    private String title;
    @SerializedName("key")
    private String key;
    @SerializedName("default_value")
    private int defaultValue;
    @SerializedName("max_value")
    private int maxValue;

    public OptionType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
