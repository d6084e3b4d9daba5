/*
 * Holds app-wide constants: API base URLs built from the BuildConfig hosts, protocol and version,
 * page links, survey property keys, permission request codes, preference keys, screen ids, date
 * patterns, build type names and network timeouts. Every field is static, and the private
 * constructor keeps the class from being instantiated. USER_DATE_OUTPUT_FORMAT is the only field
 * that is not final; it is filled in when the application starts.
 */
package pt.galp.android.zenvolio;

import android.os.Build;

public class Globals {

    public static final String API_HOST_NAME = BuildConfig.API_HOST_NAME;
    public static final String APIARY_HOST_NAME = "http://private-mock.example/";
    public static final String GOOGLE_MAPS_HOST_NAME = "https://maps.googleapis.com/";

    public static final String OS_DEVICE_MODEL = "Android";
    public static final String DEVICE_MODEL = Build.MODEL;

    public static final String API_VERSION = "v3";
    /**
     * Only release and samsung builds use https. Every other build type, such as qa, and the
     * stand-in backend use plain http.
     */
    public static final String API_PROTOCOL = BuildConfig.BACKEND == null && (BuildConfig.BUILD_TYPE.equalsIgnoreCase(Globals.BUILD_TYPE_RELEASE) || BuildConfig.BUILD_TYPE.equalsIgnoreCase(Globals.BUILD_TYPE_SAMSUNG))? "https": "http";
    public static final String API_URL = API_PROTOCOL.concat("://").concat(API_HOST_NAME).concat("/").concat(API_VERSION).concat("/");
    /**
     * A format pattern: String.format(FUEL_URL, id) fills in %s, so id 7 gives
     * .../v3/fuels/info/7.
     */
    public static final String FUEL_URL = API_URL.concat("fuels/info/%s");

    /**
     * These links use APP_HOST_NAME, which already ends with a slash, and leave out API_VERSION.
     * ABOUT_URL instead goes through the versioned API_URL.
     */
    public static final String TERMS_URL = API_PROTOCOL.concat("://").concat(BuildConfig.APP_HOST_NAME).concat("terms_and_policy/terms_conditions.html");
    public static final String PRIVACY_POLICY_URL = API_PROTOCOL.concat("://").concat(BuildConfig.APP_HOST_NAME).concat("terms_and_policy/privacy_policy.html");
    public static final String ABOUT_URL = API_URL.concat("pages/about");

    public static final String QUALTRICS_BRAND_ID = "YOUR_QUALTRICS_BRAND_ID";
    public static final String QUALTRICS_ZONE_ID = "YOUR_QUALTRICS_ZONE_ID";

    public static final String QUALTRICS_ANDROID_OS = "Android";
    public static final String QUALTRICS_STATIONS_INTERCEPT_ID = "YOUR_QUALTRICS_STATIONS_INTERCEPT_ID";
    public static final String QUALTRICS_FEEDBACK_INTERCEPT_ID = "YOUR_QUALTRICS_FEEDBACK_INTERCEPT_ID";

    public static final String QUALTRICS_PROPERTY_STATION_ID = "StationID";
    public static final String QUALTRICS_PROPERTY_STATION_NAME = "StationName";

    public static final String QUALTRICS_PROPERTY_USER_ID = "UserID";
    public static final String QUALTRICS_PROPERTY_USER_NAME = "UserName";
    public static final String QUALTRICS_PROPERTY_EMAIL = "Email";

    public static final String QUALTRICS_PROPERTY_OS = "OS";
    public static final String QUALTRICS_PROPERTY_OS_VERSION = "OSVersion";

    public static final String TAG = GalpApplication.class.getSimpleName();
    public static final String TAG_ERROR = TAG + "_E";

    /**
     * Request codes passed to requestPermissions. They must differ from each other so that results
     * can be told apart.
     */
    public static final int MY_PERMISSIONS_REQUEST_STORAGE = 142;
    public static final int MY_PERMISSIONS_PHONE_CALL = 44;
    public static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 144;

    public static final String CACHED_FILTERS_KEY = "cached_filters_key";
    public static final String CACHED_FILTERS_KEY_DEFAULT = "cached_filters_key_default";
    public static final String SEARCH_SUGGESTION_TITLE_KEY = "search_suggestion_title_key";
    public static final int NEW_VOUCHER_DAY_THRESHOLD = 10;

    public static final String DEFAULT_ID = "0";
    public static final String DASHBOARD_ID = "1";
    public static final String PROMOS_FUEL_ID = "2";
    public static final String PROMOS_STORE_ID = "3";
    public static final String PROMOS_OFFER_ID = "4";
    public static final String DETAIL_STATION_ID = "5";
    public static final String PROFILE_ID = "6";
    public static final String CARDS_ID = "7";
    public static final String INBOX_ID = "8";
    public static final String SCREEN_ID = "screenID";
    public static final String STATION_ID = "paramID";

    public static final String PREFERENCES_SHARE_DATA = "preferences_v2:share_data";
    public static final String PREFERENCES_SESSION = "preferences_v2:session";
    public static final String CITIES_LIST_SETTINGS = "preferences_v2:cities";
    public static final String STATIONS_LIST = "preferences_v2:saved_stations";
    public static final String USER_INFO_LAST_UPDATE = "preferences_v2:last_update";

    public static final String DATE_OUTPUT_FORMAT = "dd-MM-yyyy";

    /**
     * Not final: it is set in the application's onCreate from localized strings, so it is null
     * until then.
     */
    public static String USER_DATE_OUTPUT_FORMAT;
    public static final String VOUCHER_DATE_INPUT_FORMAT = "yyyy-MM-dd";
    public static final String USER_DATE_INPUT_FORMAT = "yyyy-MM-dd";
    public static final String STATION_GAS_PRICE_DATE_UPDATED_INPUT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static final String STATION_DETAILS_FIELDS = "address,fuels,available_services,campaigns,friends,phone,zip_code,opening_hours,friendly_name,rating";

    public static final String CHANNEL_ID = "galp";

    /**
     * These are compile-time constants, so API_PROTOCOL, which is declared above them, still reads
     * their values during class initialization. If they were not constants, it would see null
     * there.
     */
    public static final String BUILD_TYPE_RELEASE = "release";
    public static final String BUILD_TYPE_SAMSUNG = "samsung";
    public static final String BUILD_TYPE_QA = "qa";

    /**
     * A literal that matches BuildConfig.VERSION_CODE but is not derived from it, unlike
     * VERSION_NAME just below.
     */
    public static final int VERSION_CODE_NUMBER = 220;
    public static final String VERSION_NAME = String.valueOf(BuildConfig.VERSION_NAME);

    public static final long CONNECTION_TIMEOUT = 15000L;
    public static final long SOCKET_READ_TIMEOUT = 45000L;
    public static final long SOCKET_WRITE_TIMEOUT = 60000L;

    public static final int API_REQ_PLATFORM = 2;

    public static final int MAX_DISTANCE_TO_SHOW_METERS = 1000;

    private Globals() {
    }
}
