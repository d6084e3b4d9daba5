package pt.galp.android.zenvolio.models;

/**
 * A selected filter, kept in the filter maps (by key hash) and saved to settings through Gson.
 * type is the simple class name of the option ("ButtonOption", "SwitchOption", "RangeOption");
 * selectedValue is the chosen value of a range, -1 for the others.
 */
public class FilterOption {

    private String key;
    private String type;
    private String title;
    private int selectedValue;

    public FilterOption(String key, String type, String title, int selectedValue) {
        this.key = key;
        this.type = type;
        this.title = title;
        this.selectedValue = selectedValue;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public int getSelectedValue() {
        return selectedValue;
    }
}
