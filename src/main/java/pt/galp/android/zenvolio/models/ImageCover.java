package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

/**
 * A voucher banner's cover or logo picture; image is its URL. Stored in Realm with its banner,
 * and passed in parcels. It has no primary key.
 */
@RealmClass
public class ImageCover implements Parcelable, RealmModel {

    @SerializedName("image")
    private String image;

    /**
     * Realm requires this public no-argument constructor.
     */
    public ImageCover() {
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
    }

    protected ImageCover(Parcel in) {
        this.image = in.readString();
    }

    public static final Creator<ImageCover> CREATOR = new Creator<ImageCover>() {
        @Override
        public ImageCover createFromParcel(Parcel source) {
            return new ImageCover(source);
        }

        @Override
        public ImageCover[] newArray(int size) {
            return new ImageCover[size];
        }
    };
}
