package pt.galp.android.zenvolio.models;

/**
 * A filter option that is on or off.
 */
public class SwitchOption extends Option {

    private boolean defaultValue;

    public SwitchOption(String title, String key, boolean defaultValue) {
        super(title, key);
        this.defaultValue = defaultValue;
    }

    public boolean getDefaultValue() {
        return defaultValue;
    }
}
