/*
 * Holds the URL of a discount card's logo, which Gson fills from the "image" key, and lets it
 * travel in a Parcel as one string.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A discount card's logo; image is its URL.
 */
public class Logo implements Parcelable {

    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value written, and the Parcel constructor reads it back from the same
        // place; a null URL comes back as null.
        dest.writeString(this.image);
    }

    protected Logo(Parcel in) {
        this.image = in.readString();
    }

    public static final Creator<Logo> CREATOR = new Creator<Logo>() {
        @Override
        public Logo createFromParcel(Parcel source) {
            return new Logo(source);
        }

        @Override
        public Logo[] newArray(int size) {
            return new Logo[size];
        }
    };
}
