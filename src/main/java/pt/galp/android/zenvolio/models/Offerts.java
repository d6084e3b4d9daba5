/*
 * Holds one offer as Gson parses it, stores it as a Realm row keyed by id, and passes it between
 * screens as a Parcelable. Realm skips the stations list, so a cached copy keeps only the
 * hasStations flag. currentDate and currentHour carry no SerializedName, so Gson matches them
 * under their field names. writeToParcel and the Parcel constructor handle all twelve fields in
 * one shared order.
 */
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
 * An offer from GET offers. Same shape as Promotion. The offers screen keeps copies in Realm for
 * its offline list, and passes them in parcels.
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

    /**
     * Realm does not store this list, so an offer read back from Realm has null stations while
     * hasStations keeps the server's flag.
     */
    @Ignore
    @SerializedName("stations")
    private List<Station> stations;

    /**
     * Date and hour of the fetch that was cached, shown as the last update when offline.
     */
    private String currentDate;
    private String currentHour;

    /**
     * Realm needs this public no-argument constructor to create instances of a model class.
     */
    public Offerts() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getHourStart() {
        return hourStart;
    }

    public void setHourStart(String hourStart) {
        this.hourStart = hourStart;
    }

    public String getHourEnd() {
        return hourEnd;
    }

    public void setHourEnd(String hourEnd) {
        this.hourEnd = hourEnd;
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

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getCurrentHour() {
        return currentHour;
    }

    public void setCurrentHour(String currentHour) {
        this.currentHour = currentHour;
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
        // writeParcelable records the class, so a null cover is written as a null marker and read
        // back as null; the matching read uses Cover's class loader.
        dest.writeParcelable(this.cover, flags);
        dest.writeString(this.link);
        dest.writeString(this.hourStart);
        dest.writeString(this.hourEnd);
        // writeValue tags each Boolean with its type, so a null like or hasStations comes back as
        // null, which keeps the three states that isLike exposes.
        dest.writeValue(this.like);
        dest.writeValue(this.hasStations);
        // A null stations list is written as length -1 and read back as null, rather than as an
        // empty list.
        dest.writeTypedList(this.stations);
        dest.writeString(this.currentDate);
        dest.writeString(this.currentHour);
    }

    protected Offerts(Parcel in) {
        // Reads must follow writeToParcel exactly, because one field out of order shifts every
        // later value; for example, swapping link and hourStart would put the hour text into link.
        this.id = in.readString();
        this.description = in.readString();
        this.price = in.readDouble();
        this.cover = in.readParcelable(Cover.class.getClassLoader());
        this.link = in.readString();
        this.hourStart = in.readString();
        this.hourEnd = in.readString();
        // The cast is needed because readValue returns Object; the value is a Boolean or null, as
        // it was written.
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
