package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A server notification of the dashboard, cached in Realm and queried by userId.
 */
@RealmClass
public class Notification implements RealmModel {

    /**
     * Primary key: the app sets no id, so the title keys the row and a refetch replaces it.
     */
    @PrimaryKey
    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    @SerializedName("image")
    private Image image;

    /**
     * Set by the app; no SerializedName, so Gson matches it under its own name.
     */
    private int userId;

    /**
     * Realm requires this public no-argument constructor.
     */
    public Notification() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
