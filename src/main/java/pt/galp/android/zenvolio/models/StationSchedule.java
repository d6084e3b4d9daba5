/*
 * Holds one opening-hours line that Gson parses from its four string keys, and passes it in a
 * Parcel. The class has only getters, so its values come from JSON or from a parcel. writeToParcel
 * and the Parcel constructor must keep the same order: label, text, open, close.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One line of a station's "opening_hours": a label (e.g. the days) with either a free text or an
 * opening and a closing hour.
 */
public class StationSchedule implements Parcelable {

    @SerializedName("label")
    private String label;
    @SerializedName("text")
    private String text;
    @SerializedName("open")
    private String open;
    @SerializedName("close")
    private String close;

    public String getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }

    public String getOpen() {
        return open;
    }

    public String getClose() {
        return close;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four values are plain strings, so each null survives the round trip. Because they
        // share one type, a swapped order would raise no error and would put, say, the opening
        // hour into text.
        dest.writeString(this.label);
        dest.writeString(this.text);
        dest.writeString(this.open);
        dest.writeString(this.close);
    }

    protected StationSchedule(Parcel in) {
        this.label = in.readString();
        this.text = in.readString();
        this.open = in.readString();
        this.close = in.readString();
    }

    public static final Creator<StationSchedule> CREATOR = new Creator<StationSchedule>() {
        @Override
        public StationSchedule createFromParcel(Parcel source) {
            return new StationSchedule(source);
        }

        @Override
        public StationSchedule[] newArray(int size) {
            return new StationSchedule[size];
        }
    };
}
