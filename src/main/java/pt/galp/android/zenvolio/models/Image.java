package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A notification's picture: image and thumb are URLs (same shape as Cover, without id). Stored in
 * Realm keyed by the image URL.
 */
@RealmClass
public class Image implements RealmModel {

    @PrimaryKey
    @SerializedName("image")
    private String image;

    @SerializedName("thumb")
    private String thumb;

    /**
     * Realm requires this public no-argument constructor.
     */
    public Image() {
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
