/*
 * Describes a voucher's offer: its banner, detail text, start and end dates, link, merged image,
 * type, label message and round-mask flag. Gson fills it from JSON, Realm stores it keyed on id,
 * and Voucher nests it both in storage and in parcels. writeToParcel and the Parcel constructor
 * handle the ten fields in matching order, with the boolean carried as a byte.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class VoucherInfo implements Parcelable, RealmModel {

    /**
     * Realm primary key. Voucher.compare orders vouchers by this value ignoring case, so it must
     * not be null for vouchers being sorted.
     */
    @PrimaryKey
    private String id;

    private VoucherBanner banner;

    private String detail;

    /**
     * Dates are kept as the raw strings from JSON; nothing here parses or checks them.
     */
    @SerializedName("date_start")
    private String dateStart;

    @SerializedName("date_end")
    private String dateEnd;

    /**
     * The JSON key is url, while the field is infoUrl.
     */
    @SerializedName("url")
    private String infoUrl;

    @SerializedName("merged_image")
    private MergedImage mergedImage;

    @SerializedName("voucher_type")
    private String voucherType;

    /**
     * The JSON key label_message maps to voucherLabelName.
     */
    @SerializedName("label_message")
    private String voucherLabelName;

    /**
     * The key equals the field name, so Gson would match it even without the annotation; an absent
     * key leaves the default false.
     */
    @SerializedName("hasRoundMask")
    private boolean hasRoundMask;

    public boolean isHasRoundMask() {
        return hasRoundMask;
    }

    public void setHasRoundMask(boolean hasRoundMask) {
        this.hasRoundMask = hasRoundMask;
    }

    public MergedImage getMergedImage() {
        return mergedImage;
    }

    public void setMergedImage(MergedImage mergedImage) {
        this.mergedImage = mergedImage;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }

    public String getVoucherLabelName() {
        return voucherLabelName;
    }

    public void setVoucherLabelName(String voucherLabelName) {
        this.voucherLabelName = voucherLabelName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public VoucherBanner getBanner() {
        return banner;
    }

    public void setBanner(VoucherBanner banner) {
        this.banner = banner;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public VoucherInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; the nested banner and
        // mergedImage receive the incoming flags.
        dest.writeString(this.id);
        dest.writeParcelable(this.banner, flags);
        dest.writeString(this.detail);
        dest.writeString(this.dateStart);
        dest.writeString(this.dateEnd);
        dest.writeString(this.infoUrl);
        dest.writeParcelable(this.mergedImage, flags);
        dest.writeString(this.voucherType);
        dest.writeString(this.voucherLabelName);
        // Parcel has no boolean writer used here, so true is written as byte 1 and false as byte
        // 0.
        dest.writeByte(this.hasRoundMask ? (byte) 1 : (byte) 0);
    }

    protected VoucherInfo(Parcel in) {
        this.id = in.readString();
        this.banner = in.readParcelable(VoucherBanner.class.getClassLoader());
        this.detail = in.readString();
        this.dateStart = in.readString();
        this.dateEnd = in.readString();
        this.infoUrl = in.readString();
        this.mergedImage = in.readParcelable(MergedImage.class.getClassLoader());
        this.voucherType = in.readString();
        this.voucherLabelName = in.readString();
        // Any non-zero byte reads back as true, so the 1 written above becomes true again.
        this.hasRoundMask = in.readByte() != 0;
    }

    public static final Parcelable.Creator<VoucherInfo> CREATOR = new Parcelable.Creator<VoucherInfo>() {
        @Override
        public VoucherInfo createFromParcel(Parcel source) {
            return new VoucherInfo(source);
        }

        @Override
        public VoucherInfo[] newArray(int size) {
            return new VoucherInfo[size];
        }
    };
}
