/*
 * Describes one redeemed coupon for display: date, station, quantity, product, item, refuel value,
 * discount and a background colour. Gson fills the fields from JSON keys that differ from the Java
 * names. The @Bindable getters let data-binding layouts refer to each value. The object is
 * parcelled as eight strings in a fixed order that the Parcel constructor reads back.
 */
package pt.galp.android.zenvolio.models;

import android.databinding.Bindable;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BurnedCoupon extends BaseModelJson implements Parcelable {

    /**
     * The JSON key is given explicitly because the field names don't match the server keys, for
     * example "quantity" maps to fuel_amount.
     */
    @SerializedName("redeem_date")
    private String date;

    @SerializedName("station")
    private String stationAddress;

    @SerializedName("quantity")
    private String fuel_amount;

    @SerializedName("product")
    private String fuel_type;

    @SerializedName("item_description")
    private String card_type;

    @SerializedName("refuel_value")
    private String total_spent;

    private String discount;

    /**
     * Takes the JSON "solid" value as a raw colour string. It is stored as is, not as a
     * BackgroundColors object.
     */
    @SerializedName("solid")
    private String discountTypeBackgroundColor;

    @Bindable
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Bindable
    public String getStationAddress() {
        return stationAddress;
    }

    public void setStationAddress(String stationAddress) {
        this.stationAddress = stationAddress;
    }

    @Bindable
    public String getFuel_amount() {
        return fuel_amount;
    }

    public void setFuel_amount(String fuel_amount) {
        this.fuel_amount = fuel_amount;
    }

    @Bindable
    public String getFuel_type() {
        return fuel_type;
    }

    public void setFuel_type(String fuel_type) {
        this.fuel_type = fuel_type;
    }

    @Bindable
    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    @Bindable
    public String getTotal_spent() {
        return total_spent;
    }

    public void setTotal_spent(String total_spent) {
        this.total_spent = total_spent;
    }

    @Bindable
    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }


    @Bindable
    public String getDiscountTypeBackgroundColor() {
        return discountTypeBackgroundColor;
    }

    public void setDiscountTypeBackgroundColor(String discountTypeBackgroundColor) {
        this.discountTypeBackgroundColor = discountTypeBackgroundColor;
    }



    /**
     * Rebuilds coupons through the protected Parcel constructor.
     */
    public static final Creator<BurnedCoupon> CREATOR = new Creator<BurnedCoupon>() {
        @Override
        public BurnedCoupon createFromParcel(Parcel in) {
            return new BurnedCoupon(in);
        }

        @Override
        public BurnedCoupon[] newArray(int size) {
            return new BurnedCoupon[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order differs from the field order, with total_spent and discount coming before
     * card_type. Only the eight fields declared here are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(stationAddress);
        dest.writeString(fuel_amount);
        dest.writeString(fuel_type);
        dest.writeString(total_spent);
        dest.writeString(discount);
        dest.writeString(card_type);
        dest.writeString(discountTypeBackgroundColor);
    }

    /**
     * Reads back in exactly the order writeToParcel uses. Swapping two reads would quietly put one
     * string into the wrong field, because every value is a string.
     */
    protected BurnedCoupon(Parcel in) {
        date = in.readString();
        stationAddress = in.readString();
        fuel_amount = in.readString();
        fuel_type = in.readString();
        total_spent = in.readString();
        discount = in.readString();
        card_type = in.readString();
        discountTypeBackgroundColor = in.readString();
    }
}
