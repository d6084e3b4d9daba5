/*
 * Holds a transaction summary from JSON: an aggregate total and a list of item id and description
 * pairs. It has @Bindable getters for data binding and can be passed as a Parcelable.
 */
package pt.galp.android.zenvolio.models;

import android.databinding.Bindable;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TransactionsResume extends BaseModelJson implements Parcelable {

    @SerializedName("aggregate_total_value")
    private double transactionsTotalValue;
    /**
     * Public, so callers can read or replace it without the accessors; Gson fills it from the
     * items key.
     */
    @SerializedName("items")
    public List<TransactionsResume.TransactionItem> itemList;

    /**
     * Serializable so that Parcel.writeList can write each item: writeValue falls back to Java
     * serialization for objects that are neither Parcelable nor another built-in type.
     */
    public static class TransactionItem implements java.io.Serializable {
        @SerializedName("item_id")
        public int itemId;
        @SerializedName("description_name")
        public String description;

        public TransactionItem(int itemId, String description) {
            this.itemId = itemId;
            this.description = description;
        }

        public int getItemId() {
            return itemId;
        }

        public String getDescription() {
            return description;
        }
    }

    @Bindable
    public double getTransactionsTotalValue() {
        return transactionsTotalValue;
    }

    public void setTransactionsTotalValue(double transactionsTotalValue) {
        this.transactionsTotalValue = transactionsTotalValue;
    }

    @Bindable
    public List<TransactionItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<TransactionItem> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.transactionsTotalValue);
        // The order must match the Parcel constructor: the total first, then the list.
        dest.writeList(this.itemList);
    }

    protected TransactionsResume(Parcel in) {
        this.transactionsTotalValue = in.readDouble();
        // readList appends into the list it is given, so the list is created first. A null
        // itemList comes back empty after the round trip.
        this.itemList = new ArrayList<>();
        in.readList(this.itemList, TransactionsResume.TransactionItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<TransactionsResume> CREATOR = new Parcelable.Creator<TransactionsResume>() {
        @Override
        public TransactionsResume createFromParcel(Parcel source) {
            return new TransactionsResume(source);
        }

        @Override
        public TransactionsResume[] newArray(int size) {
            return new TransactionsResume[size];
        }
    };
}
