/*
 * Wraps the Localytics SDK for user identity, organization-scope profile attributes, numbered
 * custom dimensions and event tagging. signIn sets the logged-in and login-type dimensions, pushes
 * profile data through updateUser, then tags the login. signOut tags the logout, then resets the
 * dimensions to No or Not Defined. updateUser derives profile completeness, a gender label and an
 * age from the User, then sets the consent dimensions. Everything is static and stateless between
 * calls.
 */
package pt.galp.android.zenvolio.localytics;

import com.localytics.android.Customer;
import com.localytics.android.Localytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import pt.galp.android.zenvolio.models.Consent;
import pt.galp.android.zenvolio.models.User;

public class LocalyticsHelper {
    // region Variables
    // -----------------------------------------------------------------

    // region Dimensions
    // -----------------------------------------------------------------

    private static final int DIMENSION_PARTNER_LOYALTY_MEMBER = 0;
    private static final int DIMENSION_LOGGED_IN = 1;
    private static final int DIMENSION_LOCATION_ENABLED = 2;
    private static final int DIMENSION_NOTIFICATIONS_ENABLED = 3;
    private static final int DIMENSION_SMS_NOTIFICATIONS_ENABLED = 4;
    private static final int DIMENSION_EMAIL_NOTIFICATIONS_ENABLED = 5;
    private static final int DIMENSION_INAPP_NOTIFICATIONS_ENABLED = 6;
    private static final int DIMENSION_PROFILE_INFORMATION_COMPLETE = 7;
    private static final int DIMENSION_SURVEYS_ENABLED = 8;
    private static final int DIMENSION_PERSONALIZED_OFFERS_ENABLED = 9;
    private static final int DIMENSION_LOGIN_TYPE = 10;
    private static final int DIMENSION_GENDER = 11;
    private static final int DIMENSION_AGE = 12;

    // endregion

    // region Profiles
    // -----------------------------------------------------------------

    private static final String PROFILE_POSTAL_CODE = "Postal Code";
    private static final String PROFILE_REGION = "Region";
    private static final String PROFILE_PHONE_NUMBER = "Phone Number Entered";
    private static final String PROFILE_BIRTHDAY = "Birthday Entered";
    private static final String PROFILE_HAS_CAR = "Has Car";
    private static final String PROFILE_HAS_BIKE = "Has Bike";
    private static final String PROFILE_HAS_NOTIFICATIONS_ENABLED = "Has Notifications Enabled";

    // endregion

    // region Genders
    // -----------------------------------------------------------------

    private static final String GENDER_MALE = "Male";
    private static final String GENDER_FEMALE = "Female";
    private static final String GENDER_NOT_DISCLOSED = "Not Disclosed";

    // endregion

    // region Answers
    // -----------------------------------------------------------------

    public static final String LOGIN_EMAIL = "Email";
    public static final String LOGIN_GOOGLE = "Google";
    public static final String LOGIN_FACEBOOK = "Facebook";

    /**
     * YES, NO and NOT_APPLICABLE are also used by LocalyticsEvent for its attribute values.
     */
    public static final String YES = "Yes";
    public static final String NO = "No";

    public static final String NOT_APPLICABLE = "Not Applicable";

    // endregion

    // endregion

    // region Methods
    // -----------------------------------------------------------------

    // region Tagging
    // -----------------------------------------------------------------

    private static void tagRegistered(String customerId, String firstName, String lastName,
                                      String fullName, String email, String id) {
        Customer.Builder builder = new Customer.Builder();

        // Only non-null, non-empty values are set. A null or empty field is left unset on the
        // builder.
        if (customerId != null && !customerId.isEmpty()) {
            builder.setCustomerId(customerId);
        }
        if (firstName != null && !firstName.isEmpty()) {
            builder.setFirstName(firstName);
        }
        if (lastName != null && !lastName.isEmpty()) {
            builder.setLastName(lastName);
        }
        if (fullName != null && !fullName.isEmpty()) {
            builder.setFullName(fullName);
        }
        if (email != null && !email.isEmpty()) {
            builder.setEmailAddress(email);
        }

        // The id parameter (the login type in every call here) is the second argument. Null means
        // no extra attributes.
        Localytics.tagCustomerRegistered(builder.build(), id, null);
    }

    private static void tagLogin(String customerId, String firstName, String lastName,
                                 String fullName, String email, String id) {
        // Same field filtering as tagRegistered. Only the final SDK call differs.
        Customer.Builder builder = new Customer.Builder();

        if (customerId != null && !customerId.isEmpty()) {
            builder.setCustomerId(customerId);
        }
        if (firstName != null && !firstName.isEmpty()) {
            builder.setFirstName(firstName);
        }
        if (lastName != null && !lastName.isEmpty()) {
            builder.setLastName(lastName);
        }
        if (fullName != null && !fullName.isEmpty()) {
            builder.setFullName(fullName);
        }
        if (email != null && !email.isEmpty()) {
            builder.setEmailAddress(email);
        }

        Localytics.tagCustomerLoggedIn(builder.build(), id, null);
    }

    public static void tagLogout() {
        Localytics.tagCustomerLoggedOut(null);
    }

    public static void tagProfile(String key, String value) {
        // ORGANIZATION scope ties the attribute to the profile at organization level rather than
        // app level.
        Localytics.setProfileAttribute(key, value, Localytics.ProfileScope.ORGANIZATION);
    }

    public static void tagEvent(String event, Map<String, String> params) {
        // A null map tags the event with no attributes. Otherwise the map is sent along.
        if (params == null) {
            Localytics.tagEvent(event);
        } else {
            Localytics.tagEvent(event, params);
        }
    }

    // endregion

    // region Dimensions
    // -----------------------------------------------------------------

    public static void tagCustomDimension(int dimension, String value) {
        Localytics.setCustomDimension(dimension, value);
    }

    public static void clearAllDimensions() {
        // Logged-in is reset to a literal "No", the same text as NO. Every other slot is reset to
        // "Not Defined".
        tagCustomDimension(DIMENSION_LOGGED_IN, "No");
        tagCustomDimension(DIMENSION_LOCATION_ENABLED, "Not Defined");
        tagCustomDimension(DIMENSION_NOTIFICATIONS_ENABLED, "Not Defined");
        tagCustomDimension(DIMENSION_SMS_NOTIFICATIONS_ENABLED, "Not Defined");
        tagCustomDimension(DIMENSION_EMAIL_NOTIFICATIONS_ENABLED, "Not Defined");
        tagCustomDimension(DIMENSION_INAPP_NOTIFICATIONS_ENABLED, "Not Defined");
        tagCustomDimension(DIMENSION_PROFILE_INFORMATION_COMPLETE, "Not Defined");
        tagCustomDimension(DIMENSION_SURVEYS_ENABLED, "Not Defined");
        tagCustomDimension(DIMENSION_PERSONALIZED_OFFERS_ENABLED, "Not Defined");
        tagCustomDimension(DIMENSION_LOGIN_TYPE, "Not Defined");
        tagCustomDimension(DIMENSION_GENDER, "Not Defined");
        tagCustomDimension(DIMENSION_AGE, "Not Defined");
    }

    public static void signOut() {
        // The logout is tagged before the dimensions are cleared.
        tagLogout();
        clearAllDimensions();
    }

    public static void signIn(User user, String loginType) {
        // These dimensions are set before updateUser and the login tag. The user must be non-null
        // because it is dereferenced.
        tagCustomDimension(DIMENSION_LOGGED_IN, YES);
        tagCustomDimension(DIMENSION_LOGIN_TYPE, loginType);

        updateUser(user);
        // The numeric id is turned into a string. First and last name are passed as null, so only
        // the full name and email reach the builder.
        tagLogin(String.valueOf(user.getId()), null, null, user.getFullName(), user.getEmail(),
                loginType);
    }

    /**
     * Registration only identifies the customer. No dimensions or profile attributes are set here.
     */
    public static void registerUser(User user, String loginType) {
        tagRegistered(String.valueOf(user.getId()), null, null, user.getFullName(), user.getEmail(),
                loginType);

    }

    public static void updateUser(User user) {

        // Optional text fields are sent only when present and non-empty.
        if (user.getPostalCode() != null && !user.getPostalCode().isEmpty()) {
            tagProfile(PROFILE_POSTAL_CODE, user.getPostalCode());
        }

        if (user.getCity() != null && !user.getCity().isEmpty()) {
            tagProfile(PROFILE_REGION, user.getCity());
        }

        if (user.getPhone() != null && !user.getPhone().isEmpty()) {
            tagProfile(PROFILE_PHONE_NUMBER, user.getPhone());
        }

        if (user.getBirthday() != null && !user.getBirthday().isEmpty()) {
            tagProfile(PROFILE_BIRTHDAY, user.getBirthday());
        }

        // The car and bike flags are always sent as Yes or No.
        tagProfile(PROFILE_HAS_CAR, user.hasCar() ? YES : NO);
        tagProfile(PROFILE_HAS_BIKE, user.hasMotorBike() ? YES : NO);
        // This attribute reads the consent's notification-contact flag, the same source as the
        // in-app dimension.
        tagProfile(PROFILE_HAS_NOTIFICATIONS_ENABLED,
                user.getUserConsent().getNotificationContact().booleanValue() ? YES : NO);

        tagCustomDimension(DIMENSION_PROFILE_INFORMATION_COMPLETE, isProfileComplete(user) ? YES : NO);
        tagCustomDimension(DIMENSION_GENDER, getUserGender(user.getGender()));

        // getUserAge returns 0 when the birthday string cannot be parsed, so an unparsable date
        // gives age "0".
        if (user.getBirthday() != null) {
            tagCustomDimension(DIMENSION_AGE, String.valueOf(getUserAge(user.getBirthday())));
        }

        updateUserConsents(user.getUserConsent());
    }

    public static void updateUserConsents(Consent consent) {
        // A null consent leaves the five consent dimensions unchanged.
        if (consent == null) {
            return;
        }

        tagCustomDimension(DIMENSION_SMS_NOTIFICATIONS_ENABLED, consent.getSmsContact() ? YES : NO);
        tagCustomDimension(DIMENSION_EMAIL_NOTIFICATIONS_ENABLED, consent.getEmailContact() ? YES : NO);
        tagCustomDimension(DIMENSION_INAPP_NOTIFICATIONS_ENABLED, consent.getNotificationContact() ? YES : NO);
        tagCustomDimension(DIMENSION_SURVEYS_ENABLED, consent.getSurveys() ? YES : NO);
        tagCustomDimension(DIMENSION_PERSONALIZED_OFFERS_ENABLED, consent.getOffers() ? YES : NO);
    }

    /**
     * The checks run in order, and the first missing field returns false. A gender below 0 counts
     * as unset. License plates are required only for an owned vehicle. For example, hasCar true
     * with an empty car plate gives false, while no car and no bike with all other fields filled
     * gives true.
     */
    private static boolean isProfileComplete(User user) {
        if (user.getFullName() == null || user.getFullName().isEmpty()) {
            return false;
        } else if (user.getEmail() == null || user.getEmail().isEmpty()) {
            return false;
        } else if (user.getPhone() == null || user.getPhone().isEmpty()) {
            return false;
        } else if (user.getBirthday() == null || user.getBirthday().isEmpty()) {
            return false;
        } else if (user.getGender() < 0) {
            return false;
        } else if (user.getPostalCode() == null || user.getPostalCode().isEmpty()) {
            return false;
        } else if (user.getTaxNumber() == null || user.getTaxNumber().isEmpty()) {
            return false;
        } else if (user.hasCar() && (user.getLicensePlateCar() == null || user.getLicensePlateCar().isEmpty())) {
            return false;
        } else
            return !(user.hasMotorBike() && (user.getLicensePlateMotorbike() == null
                    || user.getLicensePlateMotorbike().isEmpty()));
    }

    private static int getUserAge(String birthday) {
        // Expects a year-month-day string. On a ParseException the stack trace is printed and
        // birthdayDate stays null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date birthdayDate = null;
        try {
            birthdayDate = dateFormat.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (birthdayDate == null) {
            return 0;
        }

        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarBirthday = Calendar.getInstance();
        calendarBirthday.setTime(birthdayDate);
        calendarBirthday.set(calendarBirthday.get(calendarBirthday.YEAR), calendarBirthday.get
                (calendarBirthday.MONTH), calendarBirthday.get(calendarBirthday.DATE));

        // Starts from the difference in years, then subtracts one if this year's birthday is still
        // ahead. For example, a year difference of 30 with today on day 10 of the birth month and
        // a birthday on day 20 gives 29.
        int age = calendarNow.get(Calendar.YEAR) - calendarBirthday.get(Calendar.YEAR);

        // Birthday not reached yet this year
        if (calendarNow.get(Calendar.MONTH) < calendarBirthday.get(Calendar.MONTH)
                || (calendarNow.get(Calendar.MONTH) == calendarBirthday.get(Calendar.MONTH)
                && calendarNow.get(Calendar.DAY_OF_MONTH) < calendarBirthday.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }

        return age;
    }

    private static String getUserGender(int gender) {
        String userGender;

        // 1 maps to Male and 2 to Female. Any other value, including a negative unset gender, maps
        // to Not Disclosed.
        switch (gender) {
            case 1:
                userGender = GENDER_MALE;
                break;
            case 2:
                userGender = GENDER_FEMALE;
                break;
            default:
                userGender = GENDER_NOT_DISCLOSED;
                break;
        }

        return userGender;
    }

    // endregion

    // endregion
}
