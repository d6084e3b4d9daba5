/*
 * Wraps a list of City objects so the whole list can travel in a Parcel as a single value. Each
 * city is written and read through City's own Parcelable code.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BundleOfCities implements Parcelable {
    public static final Parcelable.Creator<BundleOfCities> CREATOR = new Parcelable.Creator<BundleOfCities>() {
        @Override
        public BundleOfCities createFromParcel(Parcel in) {
            return new BundleOfCities(in);
        }

        @Override
        public BundleOfCities[] newArray(int size) {
            return new BundleOfCities[size];
        }
    };
    private List<City> bundleOfCities;

    public BundleOfCities(List<City> bundleOfCities) {
        this.bundleOfCities = bundleOfCities;
    }

    /**
     * Uses City.CREATOR to rebuild each element. A list written as null comes back as null rather
     * than as an empty list.
     */
    protected BundleOfCities(Parcel in) {
        this.bundleOfCities = in.createTypedArrayList(City.CREATOR);
    }

    public List<City> getBundleOfCities() {
        return bundleOfCities;
    }

    public void setBundleOfCities(List<City> bundleOfCities) {
        this.bundleOfCities = bundleOfCities;
    }

    /**
     * Treats a null list as empty, so callers can get a count without checking for null first.
     */
    public int size() {
        return bundleOfCities != null ? bundleOfCities.size() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with createTypedArrayList in the Parcel constructor.
        dest.writeTypedList(this.bundleOfCities);
    }
}
