/*
 * Wraps one list of Fuel entries that Gson fills from the "fuel" key, and carries that list across
 * Android components as a Parcelable; writeToParcel and the Parcel constructor must write and read
 * the same single list.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One group of a station's fuels; the details screen lays out each group on rows of its own.
 */
public class Fuels implements Parcelable {

    @SerializedName("fuel")
    private List<Fuel> fuel;

    public List<Fuel> getFuel() {
        return fuel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as length -1 and read back as null, not as an empty list.
        dest.writeTypedList(this.fuel);
    }

    protected Fuels(Parcel in) {
        this.fuel = in.createTypedArrayList(Fuel.CREATOR);
    }

    public static final Creator<Fuels> CREATOR = new Creator<Fuels>() {
        @Override
        public Fuels createFromParcel(Parcel source) {
            return new Fuels(source);
        }

        @Override
        public Fuels[] newArray(int size) {
            return new Fuels[size];
        }
    };
}
