/*
 * Holds one voucher the user owns. Gson fills it from JSON keys such as voucher_info and
 * voucher_code, Realm stores it keyed on id, and it is passed between Android components as a
 * Parcelable. It also acts as a Comparator that orders vouchers by the id of their nested
 * VoucherInfo, ignoring case. writeToParcel and the Parcel constructor handle the same eight
 * fields in the same order.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.Comparator;

@RealmClass
public class Voucher implements Parcelable, RealmModel, Comparator<Voucher> {

    /**
     * Realm primary key, so each stored voucher needs a distinct id.
     */
    @PrimaryKey
    private String id;

    @SerializedName("voucher_info")
    private VoucherInfo voucherInfo;

    @SerializedName("voucher_code")
    private String voucherCode;

    @SerializedName("date_added")
    private String dateAdded;

    private String position;
    private String currentDate;
    private String currentHour;
    private int userId;

    @Override
    public int compare(Voucher o1, Voucher o2) {
        // Compares the nested VoucherInfo ids with compareToIgnoreCase, so "ab1" and "AB1" tie at
        // 0 and "a" sorts before "B". A null voucherInfo or id in either voucher throws
        // NullPointerException, and the receiver's own fields play no part.
        return o1.getVoucherInfo().getId().compareToIgnoreCase(o2.getVoucherInfo().getId());
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }


    public Voucher() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public VoucherInfo getVoucherInfo() {
        return voucherInfo;
    }

    public void setVoucherInfo(VoucherInfo voucherInfo) {
        this.voucherInfo = voucherInfo;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getCurrentHour() {
        return currentHour;
    }

    public void setCurrentHour(String currentHour) {
        this.currentHour = currentHour;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field by field: id, voucherInfo,
        // voucherCode, position, currentDate, currentHour, userId, dateAdded. Moving a field on
        // one side alone shifts every later read.
        dest.writeString(this.id);
        dest.writeParcelable(this.voucherInfo, flags);
        dest.writeString(this.voucherCode);
        dest.writeString(this.position);
        dest.writeString(this.currentDate);
        dest.writeString(this.currentHour);
        dest.writeInt(this.userId);
        dest.writeString(this.dateAdded);
    }

    protected Voucher(Parcel in) {
        this.id = in.readString();
        // VoucherInfo's class loader lets readParcelable find VoucherInfo.CREATOR; a null written
        // by writeParcelable reads back as null.
        this.voucherInfo = in.readParcelable(VoucherInfo.class.getClassLoader());
        this.voucherCode = in.readString();
        this.position = in.readString();
        this.currentDate = in.readString();
        this.currentHour = in.readString();
        this.userId = in.readInt();
        this.dateAdded = in.readString();
    }

    /**
     * Android uses this to rebuild vouchers from a Parcel and to size arrays of them.
     */
    public static final Creator<Voucher> CREATOR = new Creator<Voucher>() {
        @Override
        public Voucher createFromParcel(Parcel source) {
            return new Voucher(source);
        }

        @Override
        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };
}
