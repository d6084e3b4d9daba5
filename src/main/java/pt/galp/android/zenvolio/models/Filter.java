package pt.galp.android.zenvolio.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of the stations filter panel with its options (RangeOption, SwitchOption or
 * ButtonOption). The list may be null when the category has none.
 */
public class Filter {

    private String title;
    private List<Option> options;

    public Filter(String title, ArrayList<Option> options) {
        this.title = title;
        this.options = options;
    }

    public String getTitle() {
        return title;
    }

    public List<Option> getOptions() {
        return options;
    }
}
