/*
 * Models a card as a request body, mapped to and from JSON by Gson through the @SerializedName
 * keys and passable between Android components as a Parcelable. A Parcel is read back by position,
 * so writeToParcel and the Parcel constructor must handle the same fields in the same order.
 * CREATOR is the entry point Android uses to rebuild instances and arrays.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CardInsert extends BaseModelJson implements Parcelable {

    @SerializedName("card_number")
    private String cardNumber;
    @SerializedName("expiration_date")
    private String expirationDate;
    @SerializedName("barcode")
    private String barcode;
    @SerializedName("card_name")
    private String cardName;
    @SerializedName("favorite")
    private boolean favorite;
    @SerializedName("logo")
    private Logo logo;
    @SerializedName("active")
    private boolean active;

    /**
     * Serialized under the replace_card key and kept in the Parcel as the last byte, after active.
     */
    @SerializedName("replace_card")
    private boolean isReplaceCard;


    // Getter and Setter

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public Logo getLogo() {
        return logo;
    }

    public void setLogo(Logo logo) {
        this.logo = logo;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isReplaceCard() {
        return isReplaceCard;
    }

    public void setReplaceCard(boolean replaceCard) {
        this.isReplaceCard = replaceCard;
    }

    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardNumber);
        dest.writeString(this.expirationDate);
        dest.writeString(this.barcode);
        dest.writeString(this.cardName);
        // Booleans travel as one byte, 1 for true and 0 for false, and the constructor turns any
        // non-zero byte back into true.
        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
        // The logo is nested as its own Parcelable, written with the same flags and read back with
        // Logo's class loader.
        dest.writeParcelable(this.logo, flags);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isReplaceCard ? (byte) 1 : (byte) 0);
    }

    /**
     * Empty constructor for building a request through the setters; Gson can also use it when
     * deserializing.
     */
    public CardInsert() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: four strings, favorite, logo, active, then
     * the replace flag. A new field must go at the same position in both places.
     */
    protected CardInsert(Parcel in) {
        this.cardNumber = in.readString();
        this.expirationDate = in.readString();
        this.barcode = in.readString();
        this.cardName = in.readString();
        this.favorite = in.readByte() != 0;
        this.logo = in.readParcelable(Logo.class.getClassLoader());
        this.active = in.readByte() != 0;
        this.isReplaceCard = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CardInsert> CREATOR = new Parcelable.Creator<CardInsert>() {
        @Override
        public CardInsert createFromParcel(Parcel source) {
            return new CardInsert(source);
        }

        @Override
        public CardInsert[] newArray(int size) {
            return new CardInsert[size];
        }
    };
}
