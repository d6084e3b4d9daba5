/*
 * Wraps the social-voucher counts in a Parcelable and offers helpers that update them and test
 * whether the limit is reached. Each helper checks that the wrapped model is present before using
 * it, so a missing model never throws here.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

public class VouchersInfoModel implements Parcelable {

    private SocialVouchersModel social;

    public VouchersInfoModel(SocialVouchersModel social) {
        this.social = social;
    }

    public SocialVouchersModel getSocial() {
        return social;
    }

    public void setSocial(SocialVouchersModel social) {
        this.social = social;
    }

    /**
     * With no social model the call does nothing, and no model is created.
     */
    public void setUsedSocialVouchers(int used) {
        if (this.social != null) {
            this.social.setUsed(used);
        }
    }

    public void setMaxSocialVouchers(int totalVouchersAllowed) {
        if (this.social != null) {
            this.social.setMax(totalVouchersAllowed);
        }
    }

    /**
     * Returns true only when total equals max exactly: total 3 with max 3 gives true, total 4 with
     * max 3 gives false, and a null social model gives false.
     */
    public boolean isMaxSocialVouchersReached() {
        if (this.social != null) {
            return this.social.getTotal() == this.social.getMax();
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single nested field is written with the incoming flags and read back using
        // SocialVouchersModel's class loader.
        dest.writeParcelable(this.social, flags);
    }

    protected VouchersInfoModel(Parcel in) {
        this.social = in.readParcelable(SocialVouchersModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<VouchersInfoModel> CREATOR = new Parcelable.Creator<VouchersInfoModel>() {
        @Override
        public VouchersInfoModel createFromParcel(Parcel source) {
            return new VouchersInfoModel(source);
        }

        @Override
        public VouchersInfoModel[] newArray(int size) {
            return new VouchersInfoModel[size];
        }
    };
}
