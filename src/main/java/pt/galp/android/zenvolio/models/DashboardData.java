package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.ArrayList;

/**
 * The home screen's data from GET dashboard, also cached in Realm, one row per user.
 */
@RealmClass
public class DashboardData implements RealmModel {

    /**
     * Primary key, set by the app (0 with no logged user). It has no SerializedName, so Gson
     * matches it under its own name, userId.
     */
    @PrimaryKey
    private int userId;

    @SerializedName("top_voucher")
    private TopVoucher topVoucher;

    @SerializedName("saved_total")
    private float savedTotal;

    /**
     * The lists are not stored in this row; campaigns and notifications are cached as rows of
     * their own.
     */
    @Ignore
    @SerializedName("campaigns")
    private ArrayList<Campaign> campaigns;

    @Ignore
    @SerializedName("notifications")
    private ArrayList<Notification> notifications;

    @SerializedName("nearest_station")
    private Station nearestStation;

    @SerializedName("top_discount")
    private TopDiscount topDiscount;

    @SerializedName("fast_card")
    private boolean fastCard;

    /**
     * Date and hour of the cached fetch, set by the app.
     */
    private String currentDate;
    private String currentHour;

    /**
     * Realm requires this public no-argument constructor.
     */
    public DashboardData() {
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public TopVoucher getTopVoucher() {
        return topVoucher;
    }

    public void setTopVoucher(TopVoucher topVoucher) {
        this.topVoucher = topVoucher;
    }

    public float getSavedTotal() {
        return savedTotal;
    }

    public void setSavedTotal(float savedTotal) {
        this.savedTotal = savedTotal;
    }

    public ArrayList<Campaign> getCampaigns() {
        return campaigns;
    }

    public ArrayList<Notification> getNotifications() {
        return notifications;
    }

    public Station getNearestStation() {
        return nearestStation;
    }

    public void setNearestStation(Station nearestStation) {
        this.nearestStation = nearestStation;
    }

    public TopDiscount getTopDiscount() {
        return topDiscount;
    }

    public void setTopDiscount(TopDiscount topDiscount) {
        this.topDiscount = topDiscount;
    }

    public boolean getFastCard() {
        return fastCard;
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
}
