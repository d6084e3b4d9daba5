package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

/**
 * A voucher's merged picture; image is its URL. Stored in Realm with its voucher info, and
 * passed in parcels. It has no primary key.
 */
@RealmClass
public class MergedImage implements Parcelable, RealmModel {

    @SerializedName("image")
    private String image;

    /**
     * Realm requires this public no-argument constructor.
     */
    public MergedImage() {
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

    protected MergedImage(Parcel in) {
        this.image = in.readString();
    }

    public static final Creator<MergedImage> CREATOR = new Creator<MergedImage>() {
        @Override
        public MergedImage createFromParcel(Parcel source) {
            return new MergedImage(source);
        }

        @Override
        public MergedImage[] newArray(int size) {
            return new MergedImage[size];
        }
    };
}
