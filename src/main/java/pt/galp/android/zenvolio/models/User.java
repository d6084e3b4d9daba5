/*
 * Holds the user's profile as Gson reads it from the server and writes it into outgoing bodies, on
 * top of the fields it inherits from BaseModelJson. Getters feed what is shown, and setters fill a
 * body before it is sent. id has no setter, so it comes only from the server. The nested Profile
 * holds the current photo URL, while profile_image has only a setter and is used to change the
 * photo.
 */
package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

/**
 * The user's profile as the server returns it (GET users/me and inside every session), and the
 * body of the profile update and logout requests. It is kept in the stored session through Gson.
 */
public class User extends BaseModelJson {

    /**
     * This is an int, so an answer without "id" leaves it at 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    /**
     * yyyy-MM-dd.
     */
    @SerializedName("birthday")
    private String birthday;
    /**
     * 1 to 3, an index into R.array.genders plus one; 0 or 999 means none.
     */
    @SerializedName("gender")
    private int gender;
    @SerializedName("city")
    private String city;
    @SerializedName("postal_code")
    private String postalCode;
    @SerializedName("tax_number")
    private String taxNumber;
    /**
     * Primitive flags such as has_car and has_motorbike are never null, so they are written into a
     * body even when never set, as false.
     */
    @SerializedName("has_car")
    private boolean hasCar;
    @SerializedName("license_plate_car")
    private String licensePlateCar;
    @SerializedName("has_motorbike")
    private boolean hasMotorBike;
    @SerializedName("license_plate_motorbike")
    private String licensePlateMotorbike;
    @SerializedName("profile")
    private Profile profile;
    /**
     * Only sent: the new photo as base64 JPEG, or "" to remove it. The server answers with
     * profile.image.
     */
    @SerializedName("profile_image")
    private String profile_image;
    /**
     * Whether the user has already chosen the contact preferences.
     */
    @SerializedName("has_user_consent")
    private boolean hasUserConsent;
    /**
     * The server fills this field, and setUserConsent lets the app place a Consent in the body it
     * sends.
     */
    @SerializedName("user_consent")
    private Consent userConsent;
    @SerializedName("has_complete")
    private boolean hasComplete;
    @SerializedName("has_fast_card")
    private boolean hasFastCard;
    @SerializedName("fast_card_email")
    private String fastCardEmail;
    @SerializedName("vouchers_info")
    private VouchersInfoModel vouchersInfo;
    @SerializedName("promo_codes")
    private PromoCodesModel promoCodes;
    /**
     * Request only: the image resolution and the user fields wanted in the answer.
     */
    @SerializedName("resolution")
    private String resolution;
    @SerializedName("fields")
    private String fields;

    /**
     * There is no setter; the id is only read from the server's answer.
     */
    public int getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Stores the raw code; under the rule on the field, the second entry of R.array.genders is
     * stored as 2.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    /**
     * Reads as false when the server left out has_car.
     */
    public boolean hasCar() {
        return hasCar;
    }

    public void setHasCar(boolean hasCar) {
        this.hasCar = hasCar;
    }

    public String getLicensePlateCar() {
        return licensePlateCar;
    }

    public void setLicensePlateCar(String licensePlateCar) {
        this.licensePlateCar = licensePlateCar;
    }

    /**
     * Like hasCar, this reads as false when has_motorbike is absent.
     */
    public boolean hasMotorBike() {
        return hasMotorBike;
    }

    public void setHasMotorBike(boolean hasMotorBike) {
        this.hasMotorBike = hasMotorBike;
    }

    public String getLicensePlateMotorbike() {
        return licensePlateMotorbike;
    }

    public void setLicensePlateMotorbike(String licensePlateMotorbike) {
        this.licensePlateMotorbike = licensePlateMotorbike;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    /**
     * Only a setter exists, so this value goes out in request bodies; the photo URL is read back
     * through getProfile().getImage().
     */
    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    /**
     * Returns the has_user_consent flag; the Consent object itself comes from getUserConsent.
     */
    public boolean isUserConsent() {
        return hasUserConsent;
    }

    public Consent getUserConsent() {
        return userConsent;
    }

    public void setUserConsent(Consent userConsent) {
        this.userConsent = userConsent;
    }

    /**
     * Reads the has_complete flag, which is false when the server leaves it out.
     */
    public boolean isHasComplete() {
        return hasComplete;
    }

    public boolean isHasFastCard() {
        return hasFastCard;
    }

    public String getFastCardEmail() {
        return fastCardEmail;
    }

    public VouchersInfoModel getVouchersInfo() {
        return vouchersInfo;
    }

    public PromoCodesModel getPromoCodes() {
        return promoCodes;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    /**
     * The user's photo; image is its URL.
     */
    public static class Profile {

        /**
         * Stays null when the "profile" object has no "image" key.
         */
        @SerializedName("image")
        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
