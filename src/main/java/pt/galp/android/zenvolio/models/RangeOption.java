package pt.galp.android.zenvolio.models;

/**
 * A filter option with a value from a range, such as the search radius in km.
 */
public class RangeOption extends Option {

    private int defaultValue;
    private int maxValue;

    public RangeOption(String title, String key, int defaultValue, int maxValue) {
        super(title, key);
        this.defaultValue = defaultValue;
        this.maxValue = maxValue;
    }

    public int getDefaultValue() {
        return defaultValue;
    }
}
