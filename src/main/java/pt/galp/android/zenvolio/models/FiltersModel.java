/*
 * Plain Gson target for one filter category: a title plus lists of options and services. Each is
 * null when the JSON omits its key, and the getters return the stored lists themselves.
 */
package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A filter category as GET stations/filters (fields=options,services) returns it.
 */
public class FiltersModel {

    @SerializedName("title")
    private String title;
    @SerializedName("options")
    private ArrayList<OptionModel> options;
    @SerializedName("services")
    private ArrayList<ServiceModel> services;

    public String getTitle() {
        return title;
    }

    public ArrayList<OptionModel> getOptions() {
        return options;
    }

    public ArrayList<ServiceModel> getServices() {
        return services;
    }
}
