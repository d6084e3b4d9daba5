/*
 * Holds a transactions summary from JSON: a total value, a transaction count and a list of
 * BurnedCoupon entries. Data binding reads them through the @Bindable getters, and the class
 * travels between components as a Parcelable.
 */
package pt.galp.android.zenvolio.models;

import android.databinding.Bindable;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Transactions extends BaseModelJson implements Parcelable {

    @SerializedName("total_value")
    private double totalValue;
    @SerializedName("transactions_total")
    private int totalTransactions;
    @SerializedName("transactions")
    private List<BurnedCoupon> burntCoupons;

    @Bindable
    public double getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
    }

    @Bindable
    public int getTotalTransactions() {
        return totalTransactions;
    }

    public void setTotalTransactions(int totalTransactions) {
        this.totalTransactions = totalTransactions;
    }

    @Bindable
    public List<BurnedCoupon> getBurntCoupons() {
        return burntCoupons;
    }

    public void setBurntCoupons(List<BurnedCoupon> burntCoupons) {
        this.burntCoupons = burntCoupons;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.totalValue);
        dest.writeInt(this.totalTransactions);
        // writeList writes each element through writeValue, so every BurnedCoupon must be a type
        // Parcel can write. The reader expects the same order: total value, then count, then list.
        dest.writeList(this.burntCoupons);
    }

    protected Transactions(Parcel in) {
        this.totalValue = in.readDouble();
        this.totalTransactions = in.readInt();
        // The list is created first because readList fills an existing list. A null list written
        // by writeList comes back as an empty list, not as null.
        this.burntCoupons = new ArrayList<>();
        in.readList(this.burntCoupons, BurnedCoupon.class.getClassLoader());
    }

    public static final Parcelable.Creator<Transactions> CREATOR = new Parcelable.Creator<Transactions>() {
        @Override
        public Transactions createFromParcel(Parcel source) {
            return new Transactions(source);
        }

        @Override
        public Transactions[] newArray(int size) {
            return new Transactions[size];
        }
    };
}
