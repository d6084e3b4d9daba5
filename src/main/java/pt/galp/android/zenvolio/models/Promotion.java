/*
 * Promotion record that serves three roles at once: Gson fills it from JSON, Realm stores it with
 * id as primary key, and Android parcels it between components. Public getters and setters go
 * through the realmGet$ and realmSet$ accessors so a Realm-managed proxy subclass can supply the
 * stored values, while stations is ignored by Realm and handled as a plain field. writeToParcel
 * and the Parcel constructor share one field order.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.PromotionRealmProxyInterface;
import io.realm.RealmModel;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

@RealmClass
public class Promotion implements Parcelable, RealmModel, PromotionRealmProxyInterface {

    @SerializedName("id")
    @PrimaryKey
    private String id;

    @SerializedName("description")
    private String description;

    @SerializedName("price")
    private double price;

    @SerializedName("cover")
    private Cover cover;

    @SerializedName("link")
    private String link;

    /**
     * currentDate holds the JSON date_start value and currentHour below holds date_end; the
     * getters keep these field names.
     */
    @SerializedName("date_start")
    private String currentDate;

    @SerializedName("date_end")
    private String currentHour;

    @SerializedName("hour_start")
    private String hourStart;

    @SerializedName("hour_end")
    private String hourEnd;

    /**
     * Boxed so a missing key stays null; isLike can therefore return null, and callers unboxing it
     * must check first.
     */
    @SerializedName("like")
    private Boolean like;

    @SerializedName("has_stations")
    private Boolean hasStations;

    /**
     * Ignored by Realm, so it is never stored; it holds a list only where JSON, a Parcel or
     * setStations set one.
     */
    @Ignore
    @SerializedName("stations")
    private List<Station> stations;

    /**
     * Treats a null flag as false, so callers get a plain answer even when the key was missing.
     */
    public Boolean hasStations(){
        return realmGet$hasStations() != null && realmGet$hasStations();
    }

    public void setHasStations(Boolean hasStations) {
        realmSet$hasStations(hasStations);
    }

    public List<Station> getStations() {
        return stations;
    }

    public void setStations(List<Station> stations) {
        this.stations = stations;
    }

    public double getPrice() {
        return realmGet$price();
    }

    public void setPrice(double price) {
        realmSet$price(price);
    }

    public Cover getCover() {
        return realmGet$cover();
    }

    public void setCover(Cover cover) {
        realmSet$cover(cover);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getHourStart() {
        return realmGet$hourStart();
    }

    public void setHourStart(String hourStart) {
        realmSet$hourStart(hourStart);
    }

    public String getHourEnd() {
        return realmGet$hourEnd();
    }

    public void setHourEnd(String hourEnd) {
        realmSet$hourEnd(hourEnd);
    }

    public Boolean isLike() {
        return realmGet$like();
    }

    public void setLike(Boolean like) {
        realmSet$like(like);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getLink() {
        return realmGet$link();
    }

    public void setLink(String link) {
        realmSet$link(link);
    }

    public String getCurrentDate() {
        return realmGet$currentDate();
    }

    public void setCurrentDate(String currentDate) {
        realmSet$currentDate(currentDate);
    }

    public String getCurrentHour() {
        return realmGet$currentHour();
    }

    public void setCurrentHour(String currentHour) {
        realmSet$currentHour(currentHour);
    }

    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    /**
     * A Realm proxy subclass passes this check and has its object context injected before use; for
     * a plain Promotion the check fails and nothing happens.
     */
    public Promotion(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Injects the context first, as the default constructor does, then reads each value in
     * writeToParcel's order.
     */
    protected Promotion(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(in.readString());
        realmSet$description(in.readString());
        realmSet$price(in.readDouble());
        // readValue pairs with writeValue, which records a type tag, so a null cover round-trips
        // as null; Cover's class loader is passed so its type can be found.
        realmSet$cover((Cover) in.readValue(Cover.class.getClassLoader()));
        realmSet$link(in.readString());
        realmSet$currentDate(in.readString());
        realmSet$currentHour(in.readString());
        realmSet$hourStart(in.readString());
        realmSet$hourEnd(in.readString());
        // Also read through readValue, so a null like survives as null instead of becoming false.
        realmSet$like((Boolean) in.readValue(Boolean.class.getClassLoader()));
        // createTypedArrayList undoes writeTypedList; a null list written there comes back null.
        this.stations = in.createTypedArrayList(Station.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values come through the realmGet$ accessors so a managed proxy writes its stored values;
        // the order must match the Parcel constructor.
        dest.writeString(realmGet$id());
        dest.writeString(realmGet$description());
        dest.writeDouble(realmGet$price());
        dest.writeValue(realmGet$cover());
        dest.writeString(realmGet$link());
        dest.writeString(realmGet$currentDate());
        dest.writeString(realmGet$currentHour());
        dest.writeString(realmGet$hourStart());
        dest.writeString(realmGet$hourEnd());
        dest.writeValue(realmGet$like());
        dest.writeTypedList(this.stations);
    }

    /**
     * Plain field access; a Realm proxy subclass overrides these to read and write its stored row,
     * which is why the public getters and setters above call them instead of touching the fields.
     */
    @Override
    public Cover realmGet$cover() {
        return cover;
    }

    @Override
    public String realmGet$currentDate() {
        return currentDate;
    }

    @Override
    public String realmGet$currentHour() {
        return currentHour;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public Boolean realmGet$hasStations() {
        return hasStations;
    }

    @Override
    public String realmGet$hourEnd() {
        return hourEnd;
    }

    @Override
    public String realmGet$hourStart() {
        return hourStart;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public Boolean realmGet$like() {
        return like;
    }

    @Override
    public String realmGet$link() {
        return link;
    }

    @Override
    public double realmGet$price() {
        return price;
    }

    @Override
    public void realmSet$cover(Cover cover) {
        this.cover = cover;
    }

    @Override
    public void realmSet$currentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    @Override
    public void realmSet$currentHour(String currentHour) {
        this.currentHour = currentHour;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$hasStations(Boolean hasStations) {
        this.hasStations = hasStations;
    }

    @Override
    public void realmSet$hourEnd(String hourEnd) {
        this.hourEnd = hourEnd;
    }

    @Override
    public void realmSet$hourStart(String hourStart) {
        this.hourStart = hourStart;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$like(Boolean like) {
        this.like = like;
    }

    @Override
    public void realmSet$link(String link) {
        this.link = link;
    }

    @Override
    public void realmSet$price(double price) {
        this.price = price;
    }

}
