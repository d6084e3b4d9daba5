package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

/**
 * One usage entry (e.g. a screen view), kept in Realm until it is sent in a Logs batch. It has no
 * primary key; entries are queried by userId.
 */
@RealmClass
public class LogsData implements RealmModel {

    @SerializedName("screen_description")
    private String screenDescription;
    @SerializedName("action_description")
    private String actionDescription;
    @SerializedName("value")
    private String value;
    /**
     * Whether the network was available when the entry was made.
     */
    @SerializedName("online")
    private boolean online;
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("user_id")
    private int userId;

    /**
     * Realm requires this public no-argument constructor.
     */
    public LogsData() {
    }

    public void setScreenDescription(String screenDescription) {
        this.screenDescription = screenDescription;
    }

    public void setActionDescription(String actionDescription) {
        this.actionDescription = actionDescription;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
