/*
 * Records a voucher that has been redeemed: its code, the dates, the discount, a nested
 * VoucherInfo and some local bookkeeping such as position, current date, current hour and user id.
 * Gson maps the server keys onto the fields, and Realm keys the stored objects by id. Parcelling
 * writes ten values in a fixed order, which the Parcel constructor mirrors one for one.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;

public class BurnedVoucher implements Parcelable, RealmModel {

    public static final Parcelable.Creator<BurnedVoucher> CREATOR = new Parcelable.Creator<BurnedVoucher>() {
        @Override
        public BurnedVoucher createFromParcel(Parcel source) {
            return new BurnedVoucher(source);
        }

        @Override
        public BurnedVoucher[] newArray(int size) {
            return new BurnedVoucher[size];
        }
    };

    /**
     * The JSON key is "redeemed_date", which is not the same as the field name.
     */
    @SerializedName("redeemed_date")
    private String redeemDate;
    /**
     * Kept boxed so that a missing discount stays null instead of becoming 0.0.
     */
    @SerializedName("redeem_discount")
    private Double redeemDiscount;
    @PrimaryKey
    private String id;
    @SerializedName("voucher_info")
    private VoucherInfo voucherInfo;
    @SerializedName("voucher_code")
    private String voucherCode;
    @SerializedName("date_added")
    private String dateAdded;
    /**
     * These four fields have no explicit key, so Gson matches them by field name if the JSON has
     * them. Otherwise they keep their defaults: null for the strings and 0 for userId.
     */
    private String position;
    private String currentDate;
    private String currentHour;
    private int userId;

    /**
     * Reads in the exact order writeToParcel writes. redeemDiscount comes back boxed, null
     * included, and voucherInfo as a nested Parcelable loaded with VoucherInfo's class loader.
     */
    protected BurnedVoucher(Parcel in) {
        this.redeemDate = in.readString();
        this.redeemDiscount = (Double) in.readValue(Double.class.getClassLoader());
        this.id = in.readString();
        this.voucherInfo = in.readParcelable(VoucherInfo.class.getClassLoader());
        this.voucherCode = in.readString();
        this.dateAdded = in.readString();
        this.position = in.readString();
        this.currentDate = in.readString();
        this.currentHour = in.readString();
        // The int is read last because writeToParcel writes it last.
        this.userId = in.readInt();
    }

    public String getRedeemDate() {
        return redeemDate;
    }

    public void setRedeemDate(String redeemDate) {
        this.redeemDate = redeemDate;
    }

    public Double getRedeemDiscount() {
        return redeemDiscount;
    }

    public void setRedeemDiscount(Double redeemDiscount) {
        this.redeemDiscount = redeemDiscount;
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


    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.redeemDate);
        // Written boxed, so a voucher whose JSON lacked the discount still parcels.
        dest.writeValue(this.redeemDiscount);
        dest.writeString(this.id);
        // writeParcelable records the concrete class before the content, which is why
        // readParcelable needs a class loader. A null voucherInfo comes back as null.
        dest.writeParcelable(this.voucherInfo, flags);
        dest.writeString(this.voucherCode);
        dest.writeString(this.dateAdded);
        dest.writeString(this.position);
        dest.writeString(this.currentDate);
        dest.writeString(this.currentHour);
        // An int can't be null, so an unset userId is sent as 0.
        dest.writeInt(this.userId);
    }
}
