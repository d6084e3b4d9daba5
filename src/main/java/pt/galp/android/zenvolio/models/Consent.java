/*
 * Carries the user's consent choices, mapped to and from JSON by Gson and passable as a
 * Parcelable. They cover four purposes (news, surveys, offers, all purposes), three contact
 * channels (notification, email, SMS) and a device string. The choices are nullable Boolean
 * objects, so each can stay unset as null as well as true or false, and the Parcel code keeps that
 * third state. Callers build one empty and fill it with setters, or in one step with the full
 * constructor.
 */
package pt.galp.android.zenvolio.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Consent extends BaseModelJson implements Parcelable {

    /**
     * Boxed Boolean rather than boolean: a field left unset stays null, and by default Gson leaves
     * null fields out of the JSON it writes.
     */
    @SerializedName("news")
    private Boolean news;
    @SerializedName("surveys")
    private Boolean surveys;
    @SerializedName("offers")
    private Boolean offers;
    @SerializedName("all_purposes")
    private Boolean allPurposes;
    @SerializedName("notification_contact")
    private Boolean notificationContact;
    @SerializedName("email_contact")
    private Boolean emailContact;
    @SerializedName("sms_contact")
    private Boolean smsContact;
    @SerializedName("device")
    private String device;


    public Consent() {
    }

    /**
     * Arguments follow the field order: four purposes, three contact channels, then device.
     * Passing null leaves that choice unset.
     */
    public Consent(Boolean news, Boolean surveys, Boolean offers, Boolean allPurposes, Boolean notificationContact, Boolean emailContact, Boolean smsContact, String device) {
        this.news = news;
        this.surveys = surveys;
        this.offers = offers;
        this.allPurposes = allPurposes;
        this.notificationContact = notificationContact;
        this.emailContact = emailContact;
        this.smsContact = smsContact;
        this.device = device;
    }

    public Boolean getNews() {
        return news;
    }

    public void setNews(Boolean news) {
        this.news = news;
    }

    public Boolean getSurveys() {
        return surveys;
    }

    public void setSurveys(Boolean surveys) {
        this.surveys = surveys;
    }

    public Boolean getOffers() {
        return offers;
    }

    public void setOffers(Boolean offers) {
        this.offers = offers;
    }

    public Boolean getAllPurposes() {
        return allPurposes;
    }

    public void setAllPurposes(Boolean allPurposes) {
        this.allPurposes = allPurposes;
    }

    public Boolean getNotificationContact() {
        return notificationContact;
    }

    public void setNotificationContact(Boolean notificationContact) {
        this.notificationContact = notificationContact;
    }

    public Boolean getEmailContact() {
        return emailContact;
    }

    public void setEmailContact(Boolean emailContact) {
        this.emailContact = emailContact;
    }

    public Boolean getSmsContact() {
        return smsContact;
    }

    public void setSmsContact(Boolean smsContact) {
        this.smsContact = smsContact;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }


    // Parcelable


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue puts a type tag before each value, so a null Boolean comes back as null,
        // which a single true/false byte could not hold.
        dest.writeValue(this.news);
        dest.writeValue(this.surveys);
        dest.writeValue(this.offers);
        dest.writeValue(this.allPurposes);
        dest.writeValue(this.notificationContact);
        dest.writeValue(this.emailContact);
        dest.writeValue(this.smsContact);
        dest.writeString(this.device);
    }

    /**
     * Reads the seven Boolean values and then the device string in writeToParcel's order.
     * readValue returns null where null was written, so each cast result may be null.
     */
    protected Consent(Parcel in) {
        this.news = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.surveys = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.offers = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.allPurposes = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.notificationContact = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.emailContact = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.smsContact = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.device = in.readString();
    }

    public static final Creator<Consent> CREATOR = new Creator<Consent>() {
        @Override
        public Consent createFromParcel(Parcel source) {
            return new Consent(source);
        }

        @Override
        public Consent[] newArray(int size) {
            return new Consent[size];
        }
    };
}
