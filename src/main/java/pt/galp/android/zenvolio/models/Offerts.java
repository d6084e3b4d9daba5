package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.List;

/**
 * An offer from GET offers. Same shape as Promotion, into which the offers screen copies it for
 * its offline cache. Also read from Realm and passed in parcels.
 */
@RealmClass
public class Offerts implements Parcelable, RealmModel {

    /**
     * Realm primary key; it parses as an int.
     */
    @SerializedName("id")
    @PrimaryKey
    private String id;

    @SerializedName("description")
    private String description;

    /**
     * 0 means the offer has no price.
     */
    @SerializedName("price")
    private double price;

    @SerializedName("cover")
    private Cover cover;

    @SerializedName("link")
    private String link;

    @SerializedName("hour_start")
    private String hourStart;

    @SerializedName("hour_end")
    private String hourEnd;

    /**
     * Null when the server does not say, which makes the heart inert.
     */
    @SerializedName("like")
    private Boolean like;

    @SerializedName("has_stations")
    private Boolean hasStations;

    @Ignore
    @SerializedName("stations")
    private List<Station> stations;

    /**
     * Date and hour of the fetch that was cached, shown as the last update when offline.
     */
    private String currentDate;
    private String currentHour;

    public Offerts() {
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    public Cover getCover() {
        return cover;
    }

    public String getLink() {
        return link;
    }

    public String getHourStart() {
        return hourStart;
    }

    public String getHourEnd() {
        return hourEnd;
    }

    /**
     * May return null when "like" was absent.
     */
    public Boolean isLike() {
        return like;
    }

    public void setLike(Boolean like) {
        this.like = like;
    }

    /**
     * A null flag counts as false.
     */
    public boolean hasStations() {
        return hasStations != null && hasStations;
    }

    public List<Station> getStations() {
        return stations;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public String getCurrentHour() {
        return currentHour;
    }

    // PARCELABLE

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract for the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.description);
        dest.writeDouble(this.price);
        dest.writeParcelable(this.cover, flags);
        dest.writeString(this.link);
        dest.writeString(this.hourStart);
        dest.writeString(this.hourEnd);
        dest.writeValue(this.like);
        dest.writeValue(this.hasStations);
        dest.writeTypedList(this.stations);
        dest.writeString(this.currentDate);
        dest.writeString(this.currentHour);
    }

    protected Offerts(Parcel in) {
        this.id = in.readString();
        this.description = in.readString();
        this.price = in.readDouble();
        this.cover = in.readParcelable(Cover.class.getClassLoader());
        this.link = in.readString();
        this.hourStart = in.readString();
        this.hourEnd = in.readString();
        this.like = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.hasStations = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.stations = in.createTypedArrayList(Station.CREATOR);
        this.currentDate = in.readString();
        this.currentHour = in.readString();
    }

    public static final Creator<Offerts> CREATOR = new Creator<Offerts>() {
        @Override
        public Offerts createFromParcel(Parcel source) {
            return new Offerts(source);
        }

        @Override
        public Offerts[] newArray(int size) {
            return new Offerts[size];
        }
    };
}
