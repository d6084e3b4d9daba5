/*
 * Holds the colours for a background, either one solid colour or a three-stop gradient, and turns
 * them into a left-to-right GradientDrawable through ColorUtils. Objects come from JSON through
 * Gson, from Realm storage, from a Parcel or from one of the constructors. getBackgroundColor
 * decides between the two forms: a non-empty solid colour wins over the gradient stops.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package pt.galp.android.zenvolio.models;

import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

import pt.galp.android.zenvolio.utils.ColorUtils;

@RealmClass
public class BackgroundColors implements Parcelable, RealmModel {

    public static final Creator<BackgroundColors> CREATOR = new Creator<BackgroundColors>() {
        @Override
        public BackgroundColors createFromParcel(Parcel in) {
            return new BackgroundColors(in);
        }

        @Override
        public BackgroundColors[] newArray(int size) {
            return new BackgroundColors[size];
        }
    };
    /**
     * Starting value for every gradient stop, and the colour used in place of a solid colour that
     * ColorUtils rejects.
     */
    private final static String DEFAULT_COLOR = "#000000";
    /**
     * When this is non-empty it takes over from all three gradient fields in getBackgroundColor.
     */
    @SerializedName("solid")
    private String color;
    @SerializedName("gradient_start")
    private String gradientStart;
    @SerializedName("gradient_middle")
    private String gradientMiddle;
    @SerializedName("gradient_end")
    private String gradientEnd;

    public BackgroundColors() {
        super();
        gradientStart = DEFAULT_COLOR;
        gradientMiddle = DEFAULT_COLOR;
        gradientEnd = DEFAULT_COLOR;
    }

    /**
     * Reads the four strings in the order writeToParcel writes them. The defaults set first are
     * always overwritten, so a null that was written comes back as null.
     */
    protected BackgroundColors(Parcel in) {
        super();
        gradientStart = DEFAULT_COLOR;
        gradientMiddle = DEFAULT_COLOR;
        gradientEnd = DEFAULT_COLOR;
        color = in.readString();
        gradientStart = in.readString();
        gradientMiddle = in.readString();
        gradientEnd = in.readString();
    }

    public BackgroundColors(String color) {
        super();
        gradientStart = DEFAULT_COLOR;
        gradientMiddle = DEFAULT_COLOR;
        gradientEnd = DEFAULT_COLOR;
        this.color = color;
    }

    /**
     * The arguments replace the defaults as given, so a null argument leaves that stop null.
     */
    public BackgroundColors(String gradientStart, String gradientMiddle, String gradientEnd) {
        super();
        this.gradientStart = DEFAULT_COLOR;
        this.gradientMiddle = DEFAULT_COLOR;
        this.gradientEnd = DEFAULT_COLOR;
        this.gradientStart = gradientStart;
        this.gradientMiddle = gradientMiddle;
        this.gradientEnd = gradientEnd;
    }

    /**
     * Example: color "#FF0000" that passes ColorUtils.isValid gives a gradient with three equal
     * stops, which looks like a flat fill. An invalid non-empty colour gives black on all three
     * stops. A null or empty colour falls through to the stored stops, which this method passes on
     * without checking them.
     */
    public GradientDrawable getBackgroundColor() {
        if (!TextUtils.isEmpty(color)) {
            if (ColorUtils.isValid(color)) {
                return ColorUtils.generateGradient(GradientDrawable.Orientation.LEFT_RIGHT, color, color, color);
            } else {
                return ColorUtils.generateGradient(GradientDrawable.Orientation.LEFT_RIGHT, DEFAULT_COLOR, DEFAULT_COLOR, DEFAULT_COLOR);
            }
        }
        return ColorUtils.generateGradient(GradientDrawable.Orientation.LEFT_RIGHT, gradientStart, gradientMiddle, gradientEnd);
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getGradientStart() {
        return gradientStart;
    }

    public void setGradientStart(String gradientStart) {
        this.gradientStart = gradientStart;
    }

    public String getGradientMiddle() {
        return gradientMiddle;
    }

    public void setGradientMiddle(String gradientMiddle) {
        this.gradientMiddle = gradientMiddle;
    }

    public String getGradientEnd() {
        return gradientEnd;
    }

    public void setGradientEnd(String gradientEnd) {
        this.gradientEnd = gradientEnd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is colour, start, middle, end, and the Parcel constructor relies on it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(color);
        dest.writeString(gradientStart);
        dest.writeString(gradientMiddle);
        dest.writeString(gradientEnd);
    }
}
