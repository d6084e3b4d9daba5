/*
 * Represents a cover with an id, an image and a thumb string, which Realm can store, Gson can map
 * from JSON and Android can pass as a Parcelable. The public getters, setters and Parcel steps all
 * go through the realmGet$ and realmSet$ accessors rather than the fields. A Realm-managed proxy
 * subclass can override those accessors to serve values from the database, while an unmanaged
 * instance uses its own fields.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.CoverRealmProxyInterface;
import io.realm.RealmModel;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class Cover implements Parcelable, RealmModel, CoverRealmProxyInterface {

    @SerializedName("id")
    private String id;
    @SerializedName("image")
    private String image;
    @SerializedName("thumb")
    private String thumb;

    /**
     * When the instance is a Realm proxy subclass, the constructor lets it attach its Realm object
     * context before use.
     */
    public Cover() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return this.realmGet$id();
    }

    public void setId(String id) {
        this.realmSet$id(id);
    }

    public String getImage() {
        return this.realmGet$image();
    }

    public void setImage(String image) {
        this.realmSet$image(image);
    }

    public String getThumb() {
        return this.realmGet$thumb();
    }

    public void setThumb(String thumb) {
        this.realmSet$thumb(thumb);
    }

    // PARCELABLE

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.realmGet$id());
        dest.writeString(this.realmGet$image());
        dest.writeString(this.realmGet$thumb());
    }

    /**
     * Restores the fields through the accessors in writeToParcel's order (id, image, thumb), then
     * takes the same proxy context step as the public constructor.
     */
    private Cover(Parcel in) {
        this.realmSet$id(in.readString());
        this.realmSet$image(in.readString());
        this.realmSet$thumb(in.readString());
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static final Parcelable.Creator<Cover> CREATOR = new Parcelable.Creator<Cover>() {
        @Override
        public Cover createFromParcel(Parcel source) {
            return new Cover(source);
        }

        @Override
        public Cover[] newArray(int size) {
            return new Cover[size];
        }
    };

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$thumb() {
        return thumb;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$thumb(String thumb) {
        this.thumb = thumb;
    }
}
