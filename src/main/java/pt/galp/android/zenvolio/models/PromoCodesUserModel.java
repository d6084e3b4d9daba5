/*
 * Holds an invitation's share texts, two promo codes and a voucher tally, and moves them between
 * Android components as a Parcel. The no-argument constructor fills every field with fixed values,
 * setters replace them, and getShareContent joins title, description, url, invitePromocode and
 * hashTags into one shareable text. Parcel reading and writing must keep the same field order.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class PromoCodesUserModel implements Parcelable {

    private String title;
    private String description;
    /**
     * Bound to the JSON key hashtags rather than the field name.
     */
    @SerializedName("hashtags")
    private String hashTags;
    private String url;
    private String invitePromocode;
    private String invitedPromocode;
    private int maxVouchers;
    private int earnedVouchers;

    /**
     * Every field gets a value here, so getShareContent on a fresh instance returns all five parts
     * and the tally reads 3 earned of 6.
     */
    public PromoCodesUserModel(){
        // The title holds only the app name; getShareContent appends the other parts.
        title = "Galp Zenvolio";
        description = "Utiliza este código na Galp Zenvolio e aproveita os descontos!";
        hashTags = "#galpenergia #evologic";
        url = "https://play.google.com/store/apps/details?id=pt.galp.android.zenvolio";
        invitePromocode = "AJdsdds32kasada";
        invitedPromocode = "BDASkasd2239ss";
        maxVouchers = 6;
        earnedVouchers = 3;
    }

    /**
     * Reads in writeToParcel's order: five strings, the two ints, then invitedPromocode last;
     * moving any read shifts every later value into the wrong field.
     */
    protected PromoCodesUserModel(Parcel in) {
        title = in.readString();
        description = in.readString();
        hashTags = in.readString();
        url = in.readString();
        invitePromocode = in.readString();
        maxVouchers = in.readInt();
        earnedVouchers = in.readInt();
        invitedPromocode = in.readString();
    }

    public static final Creator<PromoCodesUserModel> CREATOR = new Creator<PromoCodesUserModel>() {
        @Override
        public PromoCodesUserModel createFromParcel(Parcel in) {
            return new PromoCodesUserModel(in);
        }

        @Override
        public PromoCodesUserModel[] newArray(int size) {
            return new PromoCodesUserModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHashTags() {
        return hashTags;
    }

    public void setHashTags(String hashTags) {
        this.hashTags = hashTags;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Appends each non-empty part, adding a separator only when something precedes it, so no
     * leading newline appears: title, description and url are split by one newline, the invite
     * code and hashtags by a blank line. With title "T", empty description, url "U", code "C" and
     * empty hashtags the result is "T\nU\n\nC"; with every part empty it is an empty string.
     * invitedPromocode is not included.
     */
    public String getShareContent() {
        String content = "";
        if(!TextUtils.isEmpty(title)){
            content = content.concat(title);
        }
        if(!TextUtils.isEmpty(description)){
            if(content.isEmpty()){
                content = content.concat(description);
            }else {
                content = content.concat("\n").concat(description);
            }
        }
        if(!TextUtils.isEmpty(url)){
            if(content.isEmpty()){
                content = content.concat(url);
            }else {
                content = content.concat("\n").concat(url);
            }
        }
        // The blank line sets the code apart from the text above it; if every earlier part was
        // empty the code starts the text instead.
        if(!TextUtils.isEmpty(invitePromocode)){
            if(content.isEmpty()){
                content = content.concat(invitePromocode);
            }else {
                content = content.concat("\n\n").concat(invitePromocode);
            }
        }
        if(!TextUtils.isEmpty(hashTags)){
            if(content.isEmpty()){
                content = content.concat(hashTags);
            }else {
                content = content.concat("\n\n").concat(hashTags);
            }
        }

        return content;
    }

    /**
     * Neither voucher count is checked, so earnedVouchers can exceed maxVouchers or go negative.
     */
    public int getMaxVouchers() {
        return maxVouchers;
    }

    public int getEarnedVouchers() {
        return earnedVouchers;
    }

    public String getInvitePromocode() {
        return invitePromocode;
    }

    public String getInvitedPromocode() {
        return invitedPromocode;
    }

    public void setInvitePromocode(String invitePromocode) {
        this.invitePromocode = invitePromocode;
    }

    public void setInvitedPromocode(String invitedPromocode) {
        this.invitedPromocode = invitedPromocode;
    }

    public void setMaxVouchers(int maxVouchers) {
        this.maxVouchers = maxVouchers;
    }

    public void setEarnedVouchers(int earnedVouchers) {
        this.earnedVouchers = earnedVouchers;
    }

    @Override
    public String toString() {
        return "PromoCodesUserModel{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", hashTags='" + hashTags + '\'' +
                ", url='" + url + '\'' +
                ", invitePromocode='" + invitePromocode + '\'' +
                ", maxVouchers=" + maxVouchers +
                ", earnedVouchers=" + earnedVouchers +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads; a field added here must be read at
     * the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(hashTags);
        dest.writeString(url);
        dest.writeString(invitePromocode);
        dest.writeInt(maxVouchers);
        dest.writeInt(earnedVouchers);
        dest.writeString(invitedPromocode);
    }

}
