/*
 * Models a card returned by the server, including its status message and support details, mapped
 * from JSON by Gson and exposed to data binding. Each @Bindable getter pairs with a setter that
 * calls notifyPropertyChanged with the matching generated BR id, so bound layouts refresh after a
 * set. The object can also be passed between components as a Parcelable, written and read back
 * field by field in one fixed order.
 */
package pt.galp.android.zenvolio.models;

import android.databinding.Bindable;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import pt.galp.android.zenvolio.BR;

public class Cards extends BaseModelJson implements Parcelable {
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
     * The JSON key card_status_message lands in the field errorType, and its binding id is
     * BR.errorType, not a name taken from the JSON key.
     */
    @SerializedName("card_status_message")
    private String errorType;
    @SerializedName("error_message")
    private String errorMessage;
    @SerializedName("email_support")
    private String emailSupport;
    @SerializedName("id")
    private String id;
    @SerializedName("discount_card_id")
    private String discountCardId;
    @SerializedName("url")
    private String url;

    private CardType cardType;


    // Getter and Setter

    @Bindable
    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        // Each setter passes its own property's BR id to notifyPropertyChanged. Listeners are told
        // about that id only, so each setter must keep notifying its own property.
        notifyPropertyChanged(BR.cardNumber);
    }

    @Bindable
    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
        notifyPropertyChanged(BR.expirationDate);
    }

    @Bindable
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
        notifyPropertyChanged(BR.barcode);
    }

    @Bindable
    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
        notifyPropertyChanged(BR.cardName);
    }

    @Bindable
    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
        notifyPropertyChanged(BR.favorite);
    }

    @Bindable
    public Logo getLogo() {
        return logo;
    }

    public void setLogo(Logo logo) {
        this.logo = logo;
        notifyPropertyChanged(BR.logo);
    }

    @Bindable
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        notifyPropertyChanged(BR.active);
    }

    @Bindable
    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
        notifyPropertyChanged(BR.errorType);
    }

    @Bindable
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        notifyPropertyChanged(BR.errorMessage);
    }

    @Bindable
    public String getEmailSupport() {
        return emailSupport;
    }

    public void setEmailSupport(String emailSupport) {
        this.emailSupport = emailSupport;
        notifyPropertyChanged(BR.emailSupport);
    }

    @Bindable
    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
        // Notifies BR.cardType, so a layout bound to getCardType updates when the kind changes.
        notifyPropertyChanged(BR.cardType);
    }

    @Bindable
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        notifyPropertyChanged(BR.id);
    }

    @Bindable
    public String getDiscountCardId() {
        return discountCardId;
    }

    public void setDiscountCardId(String discountCardId) {
        this.discountCardId = discountCardId;
        notifyPropertyChanged(BR.discountCardId);
    }

    /**
     * Gson fills url from the url key, or the Parcel constructor fills it; nothing else in this
     * class assigns it.
     */
    @Bindable
    public String getUrl() {
        return url;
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
        // favorite and active are each sent as a single byte, 1 or 0, and read back as true for
        // any non-zero byte.
        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
        // The nested Logo is written as a Parcelable with the same flags and read back with Logo's
        // class loader.
        dest.writeParcelable(this.logo, flags);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        // The status, message, support email and identifier strings follow in this order. A null
        // String comes back as null.
        dest.writeString(this.errorType);
        dest.writeString(this.errorMessage);
        dest.writeString(this.emailSupport);
        dest.writeString(this.id);
        dest.writeString(this.discountCardId);
        dest.writeString(this.url);
    }

    /**
     * Empty instance for Gson, or for code that fills the card through its setters.
     */
    public Cards() {
    }

    /**
     * Must mirror writeToParcel step by step, because Parcel data carries no field names. A field
     * read out of order takes its neighbour's bytes.
     */
    protected Cards(Parcel in) {
        this.cardNumber = in.readString();
        this.expirationDate = in.readString();
        this.barcode = in.readString();
        this.cardName = in.readString();
        this.favorite = in.readByte() != 0;
        this.logo = in.readParcelable(Logo.class.getClassLoader());
        this.active = in.readByte() != 0;
        this.errorType = in.readString();
        this.errorMessage = in.readString();
        this.emailSupport = in.readString();
        this.id = in.readString();
        this.discountCardId = in.readString();
        this.url = in.readString();
    }

    /**
     * Android uses this to rebuild a Cards, or an array of them, from a Parcel.
     */
    public static final Creator<Cards> CREATOR = new Creator<Cards>() {
        @Override
        public Cards createFromParcel(Parcel source) {
            return new Cards(source);
        }

        @Override
        public Cards[] newArray(int size) {
            return new Cards[size];
        }
    };
}
