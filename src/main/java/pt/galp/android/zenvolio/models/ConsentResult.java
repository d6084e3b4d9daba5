/*
 * Maps a consent record from JSON by Gson. It holds record and user identifiers, the same purpose
 * and contact choices as Consent, device and IP strings, and acceptance flags for terms and
 * privacy policy. Unlike Consent it uses primitive fields and is not Parcelable, so it is used
 * only through its getters and setters.
 */
package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

/**
 * Basic struct of consent signed by user
 */
public class ConsentResult extends BaseModelJson {

    /**
     * id is a string while user_id is a JSON number read into an int; Gson fails the parse on a
     * non-numeric user_id.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("user_id")
    private int userId;
    /**
     * Primitive booleans: when a key is missing from the JSON, Gson leaves the field at false, so
     * an absent choice reads the same as a refused one.
     */
    @SerializedName("news")
    private boolean news;
    @SerializedName("surveys")
    private boolean surveys;
    @SerializedName("offers")
    private boolean offers;
    @SerializedName("all_purposes")
    private boolean allPurposes;
    @SerializedName("notification_contact")
    private boolean notificationContact;
    @SerializedName("email_contact")
    private boolean emailContact;
    @SerializedName("sms_contact")
    private boolean smsContact;
    @SerializedName("device")
    private String device;
    @SerializedName("ip")
    private String ip;
    /**
     * terms_conditions and privacy_policy follow the same rule and default to false when absent.
     */
    @SerializedName("terms_conditions")
    private boolean termsConditions;
    @SerializedName("privacy_policy")
    private boolean privacyPolicy;
    @SerializedName("created_on")
    private boolean createdOn;




    /**
     * Returns 0 when user_id was absent from the JSON.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isNews() {
        return news;
    }

    public void setNews(boolean news) {
        this.news = news;
    }

    public boolean isSurveys() {
        return surveys;
    }

    public void setSurveys(boolean surveys) {
        this.surveys = surveys;
    }

    public boolean isOffers() {
        return offers;
    }

    public void setOffers(boolean offers) {
        this.offers = offers;
    }

    public boolean isAllPurposes() {
        return allPurposes;
    }

    public void setAllPurposes(boolean allPurposes) {
        this.allPurposes = allPurposes;
    }

    public boolean isNotificationContact() {
        return notificationContact;
    }

    public void setNotificationContact(boolean notificationContact) {
        this.notificationContact = notificationContact;
    }

    public boolean isEmailContact() {
        return emailContact;
    }

    public void setEmailContact(boolean emailContact) {
        this.emailContact = emailContact;
    }

    public boolean isSmsContact() {
        return smsContact;
    }

    public void setSmsContact(boolean smsContact) {
        this.smsContact = smsContact;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    /**
     * ip and device are plain strings and stay null when their keys are missing.
     */
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isTermsConditions() {
        return termsConditions;
    }

    public void setTermsConditions(boolean termsConditions) {
        this.termsConditions = termsConditions;
    }

    public boolean isPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(boolean privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public boolean isCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(boolean createdOn) {
        this.createdOn = createdOn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
