/*
 * Parcelable holder for three voucher counts, total, used and max, built directly by the public
 * constructor or restored through CREATOR.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SocialVouchersModel implements Parcelable {

    private int total;
    private int used;
    private int max;

    /**
     * Stores the counts as given with no range or ordering checks, so used may exceed total or
     * max.
     */
    public SocialVouchersModel(int total, int used, int max) {
        this.total = total;
        this.used = used;
        this.max = max;
    }

    /**
     * Reads total, used and max in the order writeToParcel writes them; all three are ints, so a
     * reordering would swap values without any error.
     */
    protected SocialVouchersModel(Parcel in) {
        total = in.readInt();
        used = in.readInt();
        max = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeInt(used);
        dest.writeInt(max);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SocialVouchersModel> CREATOR = new Creator<SocialVouchersModel>() {
        @Override
        public SocialVouchersModel createFromParcel(Parcel in) {
            return new SocialVouchersModel(in);
        }

        @Override
        public SocialVouchersModel[] newArray(int size) {
            return new SocialVouchersModel[size];
        }
    };
}
