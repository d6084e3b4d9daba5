package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

/**
 * The city (locality) that geo/locationByPostalCode finds for a postal code.
 */
public class CityPostal {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
