/*
 * Describes the banner shown for a voucher: a title, a value text, background colours, and cover
 * and logo images. Gson fills it from snake_case JSON keys, Realm keeps it, and it is carried as a
 * Parcelable. Unlike Voucher and VoucherInfo, it declares no primary key. writeToParcel and the
 * Parcel constructor process the five fields in one shared order.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

@RealmClass
public class VoucherBanner implements Parcelable, RealmModel {

    /**
     * The JSON key is the singular background_color, while the field holds a BackgroundColors
     * object.
     */
    @SerializedName("background_color")
    private BackgroundColors backgroundColors;

    @SerializedName("banner_title")
    private String bannerTitle;

    @SerializedName("banner_value")
    private String bannerValue;

    /**
     * Cover and logo share the ImageCover type and differ only by JSON key and by their place in
     * the parcel.
     */
    @SerializedName("banner_cover")
    private ImageCover bannerCover;

    @SerializedName("banner_logo")
    private ImageCover bannerLogo;

    public BackgroundColors getBackgroundColors() {
        return backgroundColors;
    }

    public void setBackgroundColors(BackgroundColors backgroundColors) {
        this.backgroundColors = backgroundColors;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public String getBannerValue() {
        return bannerValue;
    }

    public void setBannerValue(String bannerValue) {
        this.bannerValue = bannerValue;
    }

    public ImageCover getBannerCover() {
        return bannerCover;
    }

    public void setBannerCover(ImageCover bannerCover) {
        this.bannerCover = bannerCover;
    }

    public ImageCover getBannerLogo() {
        return bannerLogo;
    }

    public void setBannerLogo(ImageCover bannerLogo) {
        this.bannerLogo = bannerLogo;
    }

    public VoucherBanner() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested objects are written with flags 0, not the flags passed in. The order here must
        // match the Parcel constructor: colours, title, value, cover, logo.
        dest.writeParcelable(this.backgroundColors, 0);
        dest.writeString(this.bannerTitle);
        dest.writeString(this.bannerValue);
        dest.writeParcelable(this.bannerCover, 0);
        dest.writeParcelable(this.bannerLogo, 0);
    }

    protected VoucherBanner(Parcel in) {
        this.backgroundColors = in.readParcelable(BackgroundColors.class.getClassLoader());
        this.bannerTitle = in.readString();
        this.bannerValue = in.readString();
        // Cover is read before logo because it was written first. Both use ImageCover's class
        // loader, so swapping the two reads would silently exchange the images instead of failing.
        this.bannerCover = in.readParcelable(ImageCover.class.getClassLoader());
        this.bannerLogo = in.readParcelable(ImageCover.class.getClassLoader());
    }

    public static final Parcelable.Creator<VoucherBanner> CREATOR = new Parcelable.Creator<VoucherBanner>() {
        @Override
        public VoucherBanner createFromParcel(Parcel source) {
            return new VoucherBanner(source);
        }

        @Override
        public VoucherBanner[] newArray(int size) {
            return new VoucherBanner[size];
        }
    };
}
