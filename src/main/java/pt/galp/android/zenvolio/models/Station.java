/*
 * Holds one fuel station as read from JSON by Gson, and also serves as a Realm record, a map
 * cluster item and an Android Parcelable. Every station data field carries @Ignore, so Realm
 * stores only the fields from currentDate to time_offset, keyed by currentDate, while Gson fills
 * the station fields through their @SerializedName keys. Both constructors first set time_offset
 * from Utils.getTimezoneDifferenceFromUtc. writeToParcel and the Parcel constructor must handle
 * the fields in the same order. The map position is kept apart from latitude and longitude.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.clustering.ClusterItem;

import io.realm.RealmModel;
import io.realm.StationRealmProxyInterface;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.ArrayList;

import pt.galp.android.zenvolio.utils.Utils;

/**
 * Station model
 *
 */
@RealmClass
public class Station implements Parcelable, ClusterItem, RealmModel, StationRealmProxyInterface {
    /**
     * Returned by getPosition for clustering. In this class only setLtLng and the Parcel
     * constructor assign it, so setting latitude and longitude alone leaves it unchanged, and a
     * freshly built Station reports a null position.
     */
    @Ignore
    private LatLng mPosition;

    @SerializedName("id")
    @Ignore
    private String id;

    @Ignore
    private String name;

    @Ignore
    private int type;

    @Ignore
    private String address;

    @Ignore
    private String locality;

    @Ignore
    private String council;

    @SerializedName("lat")
    @Ignore
    private double latitude;

    @SerializedName("lon")
    @Ignore
    private double longitude;

    @SerializedName("open_hour")
    @Ignore
    private String opening;

    @SerializedName("close_hour")
    @Ignore
    private String closing;

    @SerializedName("open_24hours")
    @Ignore
    private boolean open24hours;

    @Ignore
    private String comments;

    @Ignore
    private ArrayList<Fuels> fuels;

    @SerializedName("available_services")
    @Ignore
    private ArrayList<AvailableService> availableServices;

    @Ignore
    private ArrayList<Promotion> campaigns;

    @SerializedName("fav")
    @Ignore
    private boolean isFavourite;

    /**
     * The JSON key rating fills a boolean here, which both hasRating and isHasRating return.
     */
    @SerializedName("rating")
    @Ignore
    private boolean hasRating;

    @Ignore
    private float distance;

    @SerializedName("zip_code")
    @Ignore
    private String zipCode;

    @Ignore
    private String phone;

    @SerializedName("fuels_last_update")
    @Ignore
    private String fuelsLastUpdated;

    /**
     * Exposed as getSchedule and setSchedule rather than under the field name.
     */
    @SerializedName("opening_hours")
    @Ignore
    private ArrayList<StationSchedule> openingHours;

    @SerializedName("friendly_name")
    @Ignore
    private String friendlyName;

    @SerializedName("open_now")
    @Ignore
    private boolean openNow;

    /**
     * Realm primary key, so each stored Station has a distinct currentDate.
     */
    @PrimaryKey
    private String currentDate;
    private String currentHour;
    /**
     * Stored by Realm but never written to the parcel. After a parcel round trip access_token,
     * bundle, platform, version, version_code, locale, fields and favs are null, and time_offset
     * is recomputed by the constructor.
     */
    private String access_token;
    private String bundle;
    private String platform;
    private String version;
    private String version_code;
    private String locale;
    private String fields;
    private String favs;
    /**
     * A boxed Boolean that can be null; the parcel code uses writeValue and readValue so that null
     * survives.
     */
    private Boolean like;
    private String time_offset;

    /**
     * Sets time_offset to whatever Utils.getTimezoneDifferenceFromUtc returns when the object is
     * built, not when it is saved.
     */
    public Station() {
        realmSet$time_offset(Utils.getTimezoneDifferenceFromUtc());
    }

    /**
     * Parcel carries no field names, so these reads must match writeToParcel one for one in type
     * and order; a single mismatch shifts every later value. time_offset is not read from the
     * parcel but recomputed as in the no-arg constructor.
     */
    protected Station(Parcel in) {
        realmSet$time_offset(Utils.getTimezoneDifferenceFromUtc());
        this.mPosition = in.readParcelable(LatLng.class.getClassLoader());
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        this.address = in.readString();
        this.locality = in.readString();
        this.council = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.opening = in.readString();
        this.closing = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        this.open24hours = in.readByte() != 0;
        this.comments = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so each list keeps
        // its null or non-null state across the parcel.
        this.fuels = in.createTypedArrayList(Fuels.CREATOR);
        this.availableServices = in.createTypedArrayList(AvailableService.CREATOR);
        this.campaigns = in.createTypedArrayList(Promotion.CREATOR);
        this.isFavourite = in.readByte() != 0;
        this.hasRating = in.readByte() != 0;
        this.distance = in.readFloat();
        this.zipCode = in.readString();
        this.phone = in.readString();
        this.fuelsLastUpdated = in.readString();
        this.openingHours = in.createTypedArrayList(StationSchedule.CREATOR);
        this.friendlyName = in.readString();
        this.openNow = in.readByte() != 0;
        this.currentDate = in.readString();
        this.currentHour = in.readString();
        this.like = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * The token accessors use names that differ from their field access_token, which
     * realmGet$access_token and realmSet$access_token also read and write.
     */
    public String getToken() {
        return access_token;
    }

    public void setToken(String access_token) {
        this.access_token = access_token;
    }

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getFields() {
        return fields;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public String getFavs() {
        return favs;
    }

    public void setFavs(String favs) {
        this.favs = favs;
    }

    public Boolean getLike() {
        return like;
    }

    public void setLike(Boolean like) {
        this.like = like;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Besides parceling, this is the only place that sets the cluster position. It builds a new
     * LatLng and leaves the latitude and longitude fields untouched: after setLtLng(38.7, -9.1),
     * getPosition changes but getLatitude still returns its old value.
     */
    public void setLtLng(double lat, double lng) {
        this.mPosition = new LatLng(lat, lng);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCouncil() {
        return council;
    }

    public void setCouncil(String council) {
        this.council = council;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getOpening() {
        return opening;
    }

    public void setOpening(String opening) {
        this.opening = opening;
    }

    public String getClosing() {
        return closing;
    }

    public void setClosing(String closing) {
        this.closing = closing;
    }

    public ArrayList<Fuels> getFuels() {
        return fuels;
    }

    public void setFuels(ArrayList<Fuels> fuels) {
        this.fuels = fuels;
    }

    public ArrayList<AvailableService> getAvailableServices() {
        return availableServices;
    }

    public void setAvailableServices(ArrayList<AvailableService> availableServices) {
        this.availableServices = availableServices;
    }

    public ArrayList<Promotion> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(ArrayList<Promotion> campaigns) {
        this.campaigns = campaigns;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    /**
     * Has the same effect as setFavourite below; both write isFavourite.
     */
    public void setIsFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public boolean hasRating() {
        return hasRating;
    }

    public void setHasRating(boolean hasRating) {
        this.hasRating = hasRating;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * ClusterItem method that the clustering code reads for the item's location; it returns
     * mPosition as it is, which may be null.
     */
    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public boolean isHasRating() {
        return hasRating;
    }

    public boolean isOpen24hours() {
        return open24hours;
    }

    public void setOpen24hours(boolean open24hours) {
        this.open24hours = open24hours;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getFuelsLastUpdated() {
        return fuelsLastUpdated;
    }

    public void setFuelsLastUpdated(String fuelsLastUpdated) {
        this.fuelsLastUpdated = fuelsLastUpdated;
    }

    public ArrayList<StationSchedule> getSchedule() {
        return openingHours;
    }

    public void setSchedule(ArrayList<StationSchedule> openingHours) {
        this.openingHours = openingHours;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public boolean isOpenNow() {
        return openNow;
    }

    public void setOpenNow(boolean openNow) {
        this.openNow = openNow;
    }

    /**
     * Writes the fields in the exact order the Parcel constructor reads them, so a field must be
     * added or moved in both places together. currentDate, currentHour and like go through their
     * realmGet$ accessors, which here just return the fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mPosition, flags);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.address);
        dest.writeString(this.locality);
        dest.writeString(this.council);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.opening);
        dest.writeString(this.closing);
        dest.writeByte(this.open24hours ? (byte) 1 : (byte) 0);
        dest.writeString(this.comments);
        // writeTypedList writes -1 for a null list so the reader can restore null. The elements
        // are read back with the CREATOR of Fuels, AvailableService, Promotion and StationSchedule
        // respectively.
        dest.writeTypedList(this.fuels);
        dest.writeTypedList(this.availableServices);
        dest.writeTypedList(this.campaigns);
        dest.writeByte(this.isFavourite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasRating ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.distance);
        dest.writeString(this.zipCode);
        dest.writeString(this.phone);
        dest.writeString(this.fuelsLastUpdated);
        dest.writeTypedList(this.openingHours);
        dest.writeString(this.friendlyName);
        dest.writeByte(this.openNow ? (byte) 1 : (byte) 0);
        dest.writeString(realmGet$currentDate());
        dest.writeString(realmGet$currentHour());
        // writeValue tags the value's type, so a null like is written and read back as null.
        dest.writeValue(realmGet$like());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Required by the Parcelable contract. createFromParcel hands the source to the protected
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<Station> CREATOR = new Parcelable.Creator<Station>() {
        @Override
        public Station createFromParcel(Parcel source) {
            return new Station(source);
        }

        @Override
        public Station[] newArray(int size) {
            return new Station[size];
        }
    };


    @Override
    public String realmGet$access_token() {
        return access_token;
    }

    @Override
    public String realmGet$bundle() {
        return bundle;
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
    public String realmGet$favs() {
        return favs;
    }

    @Override
    public String realmGet$fields() {
        return fields;
    }

    @Override
    public Boolean realmGet$like() {
        return like;
    }

    @Override
    public String realmGet$locale() {
        return locale;
    }

    @Override
    public String realmGet$platform() {
        return platform;
    }

    @Override
    public String realmGet$time_offset() {
        return time_offset;
    }

    @Override
    public String realmGet$version() {
        return version;
    }

    @Override
    public String realmGet$version_code() {
        return version_code;
    }

    @Override
    public void realmSet$access_token(String access_token) {
        this.access_token = access_token;
    }

    @Override
    public void realmSet$bundle(String bundle) {
        this.bundle = bundle;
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
    public void realmSet$favs(String favs) {
        this.favs = favs;
    }

    @Override
    public void realmSet$fields(String fields) {
        this.fields = fields;
    }

    @Override
    public void realmSet$like(Boolean like) {
        this.like = like;
    }

    @Override
    public void realmSet$locale(String locale) {
        this.locale = locale;
    }

    @Override
    public void realmSet$platform(String platform) {
        this.platform = platform;
    }

    /**
     * Both constructors call this to set the offset before anything else.
     */
    @Override
    public void realmSet$time_offset(String time_offset) {
        this.time_offset = time_offset;
    }

    @Override
    public void realmSet$version(String version) {
        this.version = version;
    }

    @Override
    public void realmSet$version_code(String version_code) {
        this.version_code = version_code;
    }
}
