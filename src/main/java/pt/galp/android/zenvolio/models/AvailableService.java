/*
 * Holds the title and content strings that Gson fills from JSON, and sends both through a Parcel.
 * writeToParcel and the Parcel constructor must keep the same order, title then content, or the
 * values come back swapped.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A service a station offers (an item of "available_services"): its title and a description.
 */
public class AvailableService implements Parcelable {

    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; it is reached through CREATOR.
     */
    protected AvailableService(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
    }

    /**
     * Parcel uses CREATOR to rebuild single objects; newArray sizes arrays of them.
     */
    public static final Creator<AvailableService> CREATOR = new Creator<AvailableService>() {
        @Override
        public AvailableService createFromParcel(Parcel source) {
            return new AvailableService(source);
        }

        @Override
        public AvailableService[] newArray(int size) {
            return new AvailableService[size];
        }
    };
}
