/*
 * Holds one city name, filled by Gson from the "name" key, and writes it to a Parcel as a single
 * string.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One city of the list from geo/cities, offered as a suggestion for the profile's city field.
 */
public class City implements Parcelable {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
    }

    /**
     * Reads back the one string that writeToParcel wrote.
     */
    protected City(Parcel in) {
        this.name = in.readString();
    }

    /**
     * Parcel uses this to rebuild a City or an array of them.
     */
    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
