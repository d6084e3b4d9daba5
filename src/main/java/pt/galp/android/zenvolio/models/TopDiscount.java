/*
 * Holds one top discount read from JSON, stored in Realm keyed by id, and passed between Android
 * components as a Parcelable; it is also Serializable. The parcel code reads and writes through
 * the realmGet$ and realmSet$ accessors in the fixed order id, discountValue, isCard, userId,
 * while the public getters and setters touch the fields directly.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.TopDiscountRealmProxyInterface;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

/**
 * Stores the TopDiscount information
 */
@RealmClass
@SuppressWarnings("unused")
public class TopDiscount implements Serializable, Parcelable, RealmModel, TopDiscountRealmProxyInterface {
    @Ignore
    public static final String EXTRA_PARAM_TOP_DISCOUNT = "extra_param_top_voucher";

    /**
     * Realm primary key, so two TopDiscounts with the same id map to one stored row. As an int it
     * stays 0 when the JSON omits id.
     */
    @SerializedName("id")
    @PrimaryKey
    private int id;
    @SerializedName("discount_value")
    private double discountValue;
    @SerializedName("is_card")
    private boolean isCard;
    private int userId;

    public void setId(int id) {
        this.id = id;
    }

    public void setDiscountValue(double discountValue) {
        this.discountValue = discountValue;
    }

    public void setCard(boolean card) {
        isCard = card;
    }

    public int getId() {
        return id;
    }

    public double getDiscountValue() {
        return discountValue;
    }

    public boolean isCard() {
        return isCard;
    }


    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Public no-argument constructor, which Realm needs to create instances.
     */
    public TopDiscount() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.realmGet$id());
        dest.writeDouble(this.realmGet$discountValue());
        // isCard goes out as one byte, 1 or 0, and reads back as true for any non-zero byte.
        dest.writeByte(this.realmGet$isCard() ? (byte) 1 : (byte) 0);
        dest.writeInt(this.realmGet$userId());
    }

    /**
     * Must read the same four values, in the same order, that writeToParcel wrote.
     */
    protected TopDiscount(Parcel in) {
        this.realmSet$id(in.readInt());
        this.realmSet$discountValue(in.readDouble());
        this.realmSet$isCard(in.readByte() != 0);
        this.realmSet$userId(in.readInt());
    }

    public static final Creator<TopDiscount> CREATOR = new Creator<TopDiscount>() {
        @Override
        public TopDiscount createFromParcel(Parcel source) {
            return new TopDiscount(source);
        }

        @Override
        public TopDiscount[] newArray(int size) {
            return new TopDiscount[size];
        }
    };

    @Override
    public double realmGet$discountValue() {
        return discountValue;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isCard() {
        return isCard;
    }

    @Override
    public int realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$discountValue(double discountValue) {
        this.discountValue = discountValue;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$isCard(boolean isCard) {
        this.isCard = isCard;
    }

    @Override
    public void realmSet$userId(int userId) {
        this.userId = userId;
    }
}
