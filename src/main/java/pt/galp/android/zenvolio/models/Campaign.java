/*
 * A campaign as received from JSON, stored in Realm under its int id, and sent between components
 * as a Parcelable. Most fields are strings, including the dates, hours and points. The nested
 * Cover goes through its own Parcelable code. like and userId have no JSON mapping of their own
 * and are normally filled in locally. writeToParcel writes fifteen values in a fixed order, and
 * the Parcel constructor reads them back in the same order.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class Campaign implements RealmModel, Parcelable {

    public static final Creator<Campaign> CREATOR = new Creator<Campaign>() {
        @Override
        public Campaign createFromParcel(Parcel in) {
            return new Campaign(in);
        }

        @Override
        public Campaign[] newArray(int size) {
            return new Campaign[size];
        }
    };
    /**
     * Realm primary key. A campaign whose JSON has no id gets 0, so two such campaigns would share
     * a key.
     */
    @PrimaryKey
    private int id;
    private String description;
    private double price;
    private String link;
    /**
     * Cover is nested and is read back with readParcelable using Cover's class loader.
     */
    @SerializedName("cover")
    private Cover cover;
    @SerializedName("points")
    private String points;
    @SerializedName("name")
    private String name;
    @SerializedName("date_start")
    private String startDate;
    @SerializedName("date_end")
    private String endDate;
    @SerializedName("hour_start")
    private String startHour;
    @SerializedName("hour_end")
    private String endHour;
    @SerializedName("type")
    private String type;
    /**
     * A JSON boolean, false when the key is missing.
     */
    @SerializedName("has_stations")
    private boolean hasStations;
    private boolean like;
    private int userId;

    /**
     * No-argument constructor, used by Realm and by Gson.
     */
    public Campaign() {
    }

    /**
     * Reads the values in the same order writeToParcel writes them. Adding a field means adding it
     * at the same position in both methods.
     */
    protected Campaign(Parcel in) {
        this.id = in.readInt();
        this.description = in.readString();
        this.price = in.readDouble();
        this.link = in.readString();
        this.cover = in.readParcelable(Cover.class.getClassLoader());
        this.points = in.readString();
        this.name = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.startHour = in.readString();
        this.endHour = in.readString();
        this.type = in.readString();
        // Booleans travel as single bytes, and any non-zero byte is read as true.
        this.hasStations = in.readByte() != 0;
        this.like = in.readByte() != 0;
        this.userId = in.readInt();
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartHour() {
        return startHour;
    }

    public void setStartHour(String startHour) {
        this.startHour = startHour;
    }

    public String getEndHour() {
        return endHour;
    }

    public void setEndHour(String endHour) {
        this.endHour = endHour;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public Cover getCover() {
        return cover;
    }

    public void setCover(Cover cover) {
        this.cover = cover;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Named hasStations instead of getHasStations or isHasStations. Tools that look for standard
     * bean getter names won't find it.
     */
    public boolean hasStations() {
        return hasStations;
    }

    public void setHasStations(boolean hasStations) {
        this.hasStations = hasStations;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract with the Parcel constructor: id, description, price, link,
     * cover, the seven strings, the two boolean bytes, then userId.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.description);
        dest.writeDouble(this.price);
        dest.writeString(this.link);
        dest.writeParcelable(this.cover, flags);
        dest.writeString(this.points);
        dest.writeString(this.name);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.startHour);
        dest.writeString(this.endHour);
        dest.writeString(this.type);
        // Writes 1 for true and 0 for false, which matches the non-zero check on the read side.
        dest.writeByte(this.hasStations ? (byte) 1 : (byte) 0);
        dest.writeByte(this.like ? (byte) 1 : (byte) 0);
        dest.writeInt(this.userId);
    }
}
