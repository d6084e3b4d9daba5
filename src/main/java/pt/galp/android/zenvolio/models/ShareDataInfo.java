/*
 * Parcelable wrapper for a single data string that CREATOR restores through the Parcel
 * constructor.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareDataInfo implements Parcelable {

    private String data;

    /**
     * The only declared constructor reads a Parcel, so in this class instances come from CREATOR;
     * a null data string round-trips as null.
     */
    protected ShareDataInfo(Parcel in) {
        data = in.readString();
    }

    public static final Creator<ShareDataInfo> CREATOR = new Creator<ShareDataInfo>() {
        @Override
        public ShareDataInfo createFromParcel(Parcel in) {
            return new ShareDataInfo(in);
        }

        @Override
        public ShareDataInfo[] newArray(int size) {
            return new ShareDataInfo[size];
        }
    };

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
    }
}
