/*
 * Holds a set of colour values as strings (gradient start, center and end, plus a solid value),
 * mapped from JSON by Gson and passed between components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the four strings in the same fixed order.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Color implements Parcelable {

    @SerializedName("gradient_start")
    private String gradientStart;
    @SerializedName("gradient_center")
    private String gradientCenter;
    @SerializedName("gradient_end")
    private String gradientEnd;
    private String solid;

    // GETTER AND SETTER
    public String getGradientStart() {
        return gradientStart;
    }

    public void setGradientStart(String gradientStart) {
        this.gradientStart = gradientStart;
    }

    public String getGradientCenter() {
        return gradientCenter;
    }

    public void setGradientCenter(String gradientCenter) {
        this.gradientCenter = gradientCenter;
    }

    public String getGradientEnd() {
        return gradientEnd;
    }

    public void setGradientEnd(String gradientEnd) {
        this.gradientEnd = gradientEnd;
    }

    public String getSolid() {
        return solid;
    }

    public void setSolid(String solid) {
        this.solid = solid;
    }

    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor: start, center, end, solid. A
        // null string reads back as null.
        dest.writeString(this.gradientStart);
        dest.writeString(this.gradientCenter);
        dest.writeString(this.gradientEnd);
        dest.writeString(this.solid);
    }

    public Color() {
    }

    /**
     * Reads the four strings back in the order writeToParcel wrote them.
     */
    protected Color(Parcel in) {
        this.gradientStart = in.readString();
        this.gradientCenter = in.readString();
        this.gradientEnd = in.readString();
        this.solid = in.readString();
    }

    public static final Parcelable.Creator<Color> CREATOR = new Parcelable.Creator<Color>() {
        @Override
        public Color createFromParcel(Parcel source) {
            return new Color(source);
        }

        @Override
        public Color[] newArray(int size) {
            return new Color[size];
        }
    };
}
