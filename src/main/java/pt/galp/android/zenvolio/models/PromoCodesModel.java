/*
 * Parcelable holder for the invite and redeemed strings; CREATOR rebuilds instances by calling the
 * Parcel constructor, and the setters let callers change either value afterwards.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PromoCodesModel implements Parcelable {

    private String invite;
    private String redeemed;

    /**
     * Reads in the order writeToParcel writes, invite then redeemed; both are strings, so swapping
     * either side would silently exchange the values rather than fail.
     */
    protected PromoCodesModel(Parcel in) {
        invite = in.readString();
        redeemed = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(invite);
        dest.writeString(redeemed);
    }

    public static final Creator<PromoCodesModel> CREATOR = new Creator<PromoCodesModel>() {
        @Override
        public PromoCodesModel createFromParcel(Parcel in) {
            return new PromoCodesModel(in);
        }

        @Override
        public PromoCodesModel[] newArray(int size) {
            return new PromoCodesModel[size];
        }
    };

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public String getRedeemed() {
        return redeemed;
    }

    public void setRedeemed(String redeemed) {
        this.redeemed = redeemed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
