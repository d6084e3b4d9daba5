/*
 * Builds Localytics analytics events. Each public static method packs its arguments into a
 * string-to-string map under fixed attribute names and hands it, with an event name, to
 * LocalyticsHelper.tagEvent. Boolean flags become LocalyticsHelper.YES or NO. Some nullable values
 * are replaced with LocalyticsHelper.NOT_APPLICABLE. The StringDef annotations limit certain
 * string arguments to named constant sets, and lint checks this at build time. The class holds no
 * state, so its methods can be called in any order.
 */
package pt.galp.android.zenvolio.localytics;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * Only static constants and static methods. Every map is built fresh per call, so no event shares
 * attributes with another.
 */
public class LocalyticsEvent {

    // region Variables
    // -----------------------------------------------------------------

    // region Registration
    // -----------------------------------------------------------------

    private static final String KEY_INTRO_PAGES_SWIPED = "Total Pages Swiped";

    // endregion

    // region Profile
    // -----------------------------------------------------------------

    private static final String KEY_PROFILE_NAME = "Name Update";
    /**
     * With the name key above, these are the eight profile attribute keys. eventProfileUpdated
     * sends all of them in every call, each set to Yes or No.
     */
    private static final String KEY_PROFILE_EMAIL = "Email Update";
    private static final String KEY_PROFILE_PHONE = "Phone Update";
    private static final String KEY_PROFILE_BIRTHDAY = "Birthday Update";
    private static final String KEY_PROFILE_GENDER = "Gender Update";
    private static final String KEY_PROFILE_POSTAL_CODE = "Postal Code Update";
    private static final String KEY_PROFILE_ADDRESS = "Address Update";
    private static final String KEY_PROFILE_NIF = "NIF Update";

    /**
     * These seven keys form the attribute set of eventContactPreferencesUpdated. Only the
     * notifications key is private; the other six are public constants.
     */
    private static final String KEY_PREFERENCES_NOTIFICATIONS = "Notifications";
    public static final String KEY_PREFERENCES_INAPP = "In-app";
    public static final String KEY_PREFERENCES_EMAIL = "Email";
    public static final String KEY_PREFERENCES_SMS = "SMS";
    public static final String KEY_PREFERENCES_SURVEYS = "Surveys";
    public static final String KEY_PREFERENCES_OFFERS = "Personalized Offers";
    public static final String KEY_PREFERENCES_GALP_COMMUNICATIONS = "Galp Communications";

    // endregion

    // region Search
    // -----------------------------------------------------------------

    private static final String KEY_SEARCH_QUERY = "Query";
    /**
     * Search attributes. The result count is passed in and sent as a string, not as a number.
     */
    private static final String KEY_SEARCH_NUMBER_OF_RESULTS = "Number of Results";
    private static final String KEY_SEARCH_FILTERS_APPLIED = "Filters Applied";
    /**
     * The "View" key is shared by eventStationsViewed and eventStationViewed. It holds one of
     * LIST, MAP or FAVORITES.
     */
    private static final String KEY_STATIONS_VIEWED = "View";

    // endregion

    // region EVO Driver
    // -----------------------------------------------------------------

    private static final String KEY_STATION_ID = "Station ID";
    /**
     * Station ID and name are sent by the station, tab and gas events. Station ID is also sent by
     * the offer events.
     */
    private static final String KEY_STATION_NAME = "Station Name";

    /**
     * The gas type and the price per liter are sent as given, with no formatting.
     */
    private static final String KEY_GAS_TYPE = "Type of Gas";
    public static final String KEY_GAS_PRICE = "Price per Liter";

    // endregion

    // region Share
    // -----------------------------------------------------------------

    private static final String KEY_COUPON_SHARED = "Channel";

    private static final String COUPON_SHARE_SMS = "SMS";
    private static final String COUPON_SHARE_FACEBOOK = "Facebook";
    private static final String COUPON_SHARE_TWITTER = "Twitter";

    // endregion

    // region Promo Code
    // -----------------------------------------------------------------

    private static final String KEY_SCAN_METHOD = "Entry Method";
    /**
     * KEY_SCAN_METHOD is also reused by both loyalty card events to record how the card was
     * entered.
     */
    private static final String KEY_SCAN_PROMO_CODE_ID = "Code ID";

    /**
     * These two values are the set accepted by CodeScanMethodAtt.
     */
    public static final String SCAN_METHOD_CAMERA = "Camera";
    public static final String SCAN_METHOD_MANUAL = "Manual";

    // endregion

    // region Loyalty Card
    // -----------------------------------------------------------------

    private static final String KEY_CARD_TYPE = "Type of Card";

    // endregion

    // region Offers
    // -----------------------------------------------------------------

    private static final String KEY_OFFER_ID = "Offer ID";
    /**
     * Offer attributes. The Source key is also sent by eventStationViewed.
     */
    private static final String KEY_OFFER_PRICE = "Offer Price";
    private static final String KEY_OFFER_NAME = "Item Name";
    private static final String KEY_OFFER_POSITION = "Position";
    private static final String KEY_NAVIGATION_SOURCE = "Source";

    /**
     * These three values are the set accepted by StationsViewedAtt and go under the "View" key.
     */
    public static final String LIST = "List";
    public static final String MAP = "Map";
    public static final String FAVORITES = "Favorites";

    // endregion

    public static final String NAV_HOMEPAGE = "Homepage";
    /**
     * Together with NAV_HOMEPAGE above, these are the values accepted by NavigationSourceAtt, sent
     * under the Source key.
     */
    public static final String NAV_PROMOS = "Promos";
    public static final String NAV_WHERE_TO_FIND = "Where To Find";
    public static final String NAV_STATIONS = "Stations";
    public static final String NAV_STATION = "Station Detail";
    public static final String NAV_NEARBY_STATIONS = "Nearby Stations";

    // endregion

    // region Events
    // -----------------------------------------------------------------

    public static final String EVENT_HOME_VIEWED = "Home Page Viewed";

    // region Accounts
    // -----------------------------------------------------------------

    public static final String EVENT_REGISTRATION_STARTED = "Registration Started";
    /**
     * The completed event carries the total number of intro pages swiped.
     */
    public static final String EVENT_REGISTRATION_COMPLETED = "Registration Completed";

    // endregion

    // region Profile
    // -----------------------------------------------------------------

    public static final String EVENT_USER_PROFILE_UPDATED = "User Profile Updated";

    // endregion

    // region Search
    // -----------------------------------------------------------------

    public static final String EVENT_SEARCHED = "Searched";

    // endregion

    // region EVO Driver
    // -----------------------------------------------------------------

    public static final String EVENT_CONTACT_PREFERENCES_UPDATED = "Contact Preferences Updated";

    /**
     * Contact, services, directions and favorited are all tagged through eventStationOptionViewed,
     * with the station id and name only.
     */
    public static final String EVENT_STATIONS_VIEWED = "Stations Viewed";
    public static final String EVENT_STATION_VIEWED = "Station Viewed";
    public static final String EVENT_STATION_CONTACT_VIEWED = "Station Contact Information Viewed";
    public static final String EVENT_STATION_SERVICES_VIEWED = "Station Services Viewed";
    public static final String EVENT_STATION_DIRECTIONS_VIEWED = "Station Directions Viewed";
    public static final String EVENT_STATION_FAVORITED = "Station Favorited";

    public static final String EVENT_GAS_INFORMATION_VIEWED = "Gas Information Viewed";

    public static final String EVENT_NEARBY_STATIONS_VIEWED = "Nearby Stations Viewed";

    // endregion

    // region Share
    // -----------------------------------------------------------------

    public static final String EVENT_COUPON_SHARED = "Coupon Shared";

    // endregion

    // region Promo Code
    // -----------------------------------------------------------------

    public static final String EVENT_COUPONS_VIEWED = "Coupons Viewed";
    /**
     * The scanned event records only the code id. The failed and submitted events also record the
     * entry method.
     */
    public static final String EVENT_ADD_CODE_VIEWED = "Add Code Viewed";
    public static final String EVENT_CODE_SCANNED = "Code Scanned";
    public static final String EVENT_CODE_SUBMISSION_FAILED = "Code Submission Failed";
    public static final String EVENT_CODE_SUBMITTED = "Code Submitted";

    // endregion

    // region Loyalty Card
    // -----------------------------------------------------------------

    public static final String EVENT_LOYALTY_CARD_ADDED = "Loyalty Card Added";
    /**
     * The failed event records only the entry method. The added event also records the card type.
     */
    public static final String EVENT_LOYALTY_CARD_FAILED = "Loyalty Card Submissions Failed";

    // endregion

    // region Offers
    // -----------------------------------------------------------------

    public static final String EVENT_PROMOTIONS_VIEWED = "Promotions Page Viewed";
    /**
     * EVENT_FILTERS_APPLIED has the same text as the search attribute key
     * KEY_SEARCH_FILTERS_APPLIED. One is an event name and the other an attribute key inside an
     * event, so they do not clash.
     */
    public static final String EVENT_OFFER_VIEWED = "Offer Viewed";
    public static final String EVENT_OFFER_FAVORITED = "Offer Favorited";
    public static final String EVENT_FILTERS_APPLIED = "Filters Applied";
    public static final String EVENT_FILTERS_CLEARED = "Filters Cleared";

    // endregion

    // endregion

    // region Annotations
    // -----------------------------------------------------------------

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
                       // Allowed values for a navigation source argument. Because of SOURCE
                       // retention, the check happens only during lint and leaves nothing at
                       // runtime.
                       NAV_PROMOS,
                       NAV_HOMEPAGE,
                       NAV_WHERE_TO_FIND,
                       NAV_NEARBY_STATIONS,
                       NAV_STATIONS,
                       NAV_STATION
               })
    public @interface NavigationSourceAtt {

    }

    /**
     * Same lint-only constraint, for a station list view argument.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({LIST, MAP, FAVORITES})
    public @interface StationsViewedAtt {

    }

    /**
     * Marks the entryMethod parameters of the code and card submission methods, limiting them to
     * camera or manual.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
                       SCAN_METHOD_CAMERA,
                       SCAN_METHOD_MANUAL,
               })
    public @interface CodeScanMethodAtt {

    }

    // endregion

    // region Content
    // -----------------------------------------------------------------

    // region Accounts
    // -----------------------------------------------------------------

    public static void eventRegistrationCompleted(String totalPagesSwiped) {
        // Double-brace initialization creates an anonymous HashMap subclass and fills it in its
        // initializer. In a static method that subclass holds no outer instance.
        Map<String, String> params = new HashMap<String, String>() {{
            put(KEY_INTRO_PAGES_SWIPED, totalPagesSwiped);
        }};
        // The map is never null here, so tagEvent always takes its branch that sends attributes.
        LocalyticsHelper.tagEvent(EVENT_REGISTRATION_COMPLETED, params);
    }

    // endregion

    // region Profile
    // -----------------------------------------------------------------

    public static void eventProfileUpdated(
            final boolean isName,
            final boolean isEmail,
            final boolean isPhone,
            final boolean isBirthday,
            final boolean isGender,
            final boolean isPostalCode,
            final boolean isAddress,
            final boolean isNIF) {
        Map<String, String> params = new HashMap<String, String>() {{
            // Every flag is always written. For example, if only the name changed, Name Update is
            // Yes and the other seven attributes are No.
            put(KEY_PROFILE_NAME, isName ? LocalyticsHelper.YES : LocalyticsHelper.NO);
            put(KEY_PROFILE_EMAIL, isEmail ? LocalyticsHelper.YES : LocalyticsHelper.NO);
            put(KEY_PROFILE_PHONE, isPhone ? LocalyticsHelper.YES : LocalyticsHelper.NO);
            put(KEY_PROFILE_BIRTHDAY, isBirthday ? LocalyticsHelper.YES : LocalyticsHelper.NO);
            put(KEY_PROFILE_GENDER, isGender ? LocalyticsHelper.YES : LocalyticsHelper.NO);
            put(KEY_PROFILE_POSTAL_CODE, isPostalCode ? LocalyticsHelper.YES : LocalyticsHelper.NO);
            put(KEY_PROFILE_ADDRESS, isAddress ? LocalyticsHelper.YES : LocalyticsHelper.NO);
            put(KEY_PROFILE_NIF, isNIF ? LocalyticsHelper.YES : LocalyticsHelper.NO);
        }};
        LocalyticsHelper.tagEvent(EVENT_USER_PROFILE_UPDATED, params);
    }

    // endregion

    // region Search
    // -----------------------------------------------------------------

    public static void eventStationsSearched(
            final String query,
            final String numberOfResults,
            final boolean isFiltersApplied) {
        Map<String, String> params = new HashMap<String, String>() {{
            // The query and the result count go in unchanged. Only the filters flag is turned into
            // Yes or No.
            put(KEY_SEARCH_QUERY, query);
            put(KEY_SEARCH_NUMBER_OF_RESULTS, numberOfResults);
            put(KEY_SEARCH_FILTERS_APPLIED, isFiltersApplied ? LocalyticsHelper.YES : LocalyticsHelper.NO);
        }};
        LocalyticsHelper.tagEvent(EVENT_SEARCHED, params);
    }

    // endregion

    // region EVO Driver
    // -----------------------------------------------------------------

    public static void eventStationsViewed(final String stationsViewedAtt) {
        Map<String, String> params = new HashMap<String, String>() {{
            // This sends only the view mode. eventStationViewed below sends the same key along
            // with the station details.
            put(KEY_STATIONS_VIEWED, stationsViewedAtt);
        }};
        LocalyticsHelper.tagEvent(EVENT_STATIONS_VIEWED, params);
    }

    /**
     * The navigation source is expected to be one of the NAV_ constants. The view argument is
     * expected to be one of LIST, MAP or FAVORITES.
     */
    public static void eventStationViewed(final String stationsViewedAtt, final String stationId,
                                          final String stationName, final String navigationSource) {
        Map<String, String> params = new HashMap<String, String>() {{
            put(KEY_STATIONS_VIEWED, stationsViewedAtt);
            put(KEY_STATION_ID, stationId);
            put(KEY_STATION_NAME, stationName);
            put(KEY_NAVIGATION_SOURCE, navigationSource);
        }};
        LocalyticsHelper.tagEvent(EVENT_STATION_VIEWED, params);
    }

    // region Tabs
    // -----------------------------------------------------------------

    public static void eventStationContactViewed(final String stationId, final String stationName) {
        // The four tab methods differ only in the event name. For example,
        // eventStationFavorited("12", "Center") tags "Station Favorited" with Station ID 12 and
        // Station Name Center.
        eventStationOptionViewed(EVENT_STATION_CONTACT_VIEWED, stationId, stationName);
    }

    public static void eventStationServicesViewed(final String stationId, final String stationName) {
        eventStationOptionViewed(EVENT_STATION_SERVICES_VIEWED, stationId, stationName);
    }

    public static void eventStationDirectionsViewed(final String stationId,
                                                    final String stationName) {
        eventStationOptionViewed(EVENT_STATION_DIRECTIONS_VIEWED, stationId, stationName);
    }

    public static void eventStationFavorited(final String stationId, final String stationName) {
        eventStationOptionViewed(EVENT_STATION_FAVORITED, stationId, stationName);
    }

    /**
     * Shared by the tab methods. The first argument is used as the event name itself, not as an
     * attribute.
     */
    private static void eventStationOptionViewed(final String tabEventAtt, final String stationId,
                                                 final String stationName) {
        Map<String, String> params = new HashMap<String, String>() {{
            put(KEY_STATION_ID, stationId);
            put(KEY_STATION_NAME, stationName);
        }};
        // The caller's event name is forwarded as is, so the name passed in decides which event is
        // recorded.
        LocalyticsHelper.tagEvent(tabEventAtt, params);
    }

    // endregion

    public static void eventContactPreferencesUpdated(boolean isNotifications, boolean isInApp,
                                                      boolean isEmail, boolean isSMS,
                                                      boolean isSurveys, boolean isOffers,
                                                      boolean isGalpCommunications) {
        Map<String, String> params = new HashMap<String, String>() {{
            // Notifications and in-app are separate flags, each written as its own attribute. All
            // seven attributes are always present.
            put(KEY_PREFERENCES_NOTIFICATIONS, isNotifications ? LocalyticsHelper.YES : LocalyticsHelper.NO);
            put(KEY_PREFERENCES_INAPP, isInApp ? LocalyticsHelper.YES : LocalyticsHelper.NO);
            put(KEY_PREFERENCES_EMAIL, isEmail ? LocalyticsHelper.YES : LocalyticsHelper.NO);
            put(KEY_PREFERENCES_SMS, isSMS ? LocalyticsHelper.YES : LocalyticsHelper.NO);
            put(KEY_PREFERENCES_SURVEYS, isSurveys ? LocalyticsHelper.YES : LocalyticsHelper.NO);
            put(KEY_PREFERENCES_OFFERS, isOffers ? LocalyticsHelper.YES : LocalyticsHelper.NO);
            put(KEY_PREFERENCES_GALP_COMMUNICATIONS, isGalpCommunications ? LocalyticsHelper.YES : LocalyticsHelper.NO);
        }};
        LocalyticsHelper.tagEvent(EVENT_CONTACT_PREFERENCES_UPDATED, params);
    }

    public static void eventGasInformationViewed(final String stationId, final String stationName,
                                                 final String typeOfGas, final String pricePerLiter) {
        // The station fields come first, then the gas type and its price, both strings.
        Map<String, String> params = new HashMap<String, String>() {{
            put(KEY_STATION_ID, stationId);
            put(KEY_STATION_NAME, stationName);
            put(KEY_GAS_TYPE, typeOfGas);
            put(KEY_GAS_PRICE, pricePerLiter);
        }};
        LocalyticsHelper.tagEvent(EVENT_GAS_INFORMATION_VIEWED, params);
    }

    // endregion

    // region Share
    // -----------------------------------------------------------------

    public static void eventCouponShared() {
        Map<String, String> params = new HashMap<String, String>() {{
            // The method takes no arguments. The Channel attribute is always sent as Not
            // Applicable.
            put(KEY_COUPON_SHARED, LocalyticsHelper.NOT_APPLICABLE);
        }};
        LocalyticsHelper.tagEvent(EVENT_COUPON_SHARED, params);
    }

    // endregion

    // region Promo Code
    // -----------------------------------------------------------------

    public static void eventCodeScanned(final String codeId) {
        // Only the code id is recorded. No entry method is attached to a scan.
        Map<String, String> params = new HashMap<String, String>() {{
            put(KEY_SCAN_PROMO_CODE_ID, codeId);
        }};
        LocalyticsHelper.tagEvent(EVENT_CODE_SCANNED, params);
    }

    public static void eventCodeSubmissionFailed(final String codeId,
                                                 @CodeScanMethodAtt final String entryMethod) {
        Map<String, String> params = new HashMap<String, String>() {{
            // The failed and submitted code events build identical maps and differ only in the
            // event name.
            put(KEY_SCAN_PROMO_CODE_ID, codeId);
            put(KEY_SCAN_METHOD, entryMethod);
        }};
        LocalyticsHelper.tagEvent(EVENT_CODE_SUBMISSION_FAILED, params);
    }

    public static void eventCodeSubmissionSuccess(final String codeId,
                                                  @CodeScanMethodAtt final String entryMethod) {
        Map<String, String> params = new HashMap<String, String>() {{
            put(KEY_SCAN_PROMO_CODE_ID, codeId);
            put(KEY_SCAN_METHOD, entryMethod);
        }};
        LocalyticsHelper.tagEvent(EVENT_CODE_SUBMITTED, params);
    }

    // endregion

    // region Loyalty Card
    // -----------------------------------------------------------------

    public static void eventCardSubmissionFailed(@CodeScanMethodAtt final String entryMethod) {
        Map<String, String> params = new HashMap<String, String>() {{
            // A failed card carries only the entry method. There is no card type on failure.
            put(KEY_SCAN_METHOD, entryMethod);
        }};
        LocalyticsHelper.tagEvent(EVENT_LOYALTY_CARD_FAILED, params);
    }

    public static void eventCardSubmissionSuccess(final String cardType,
                                                  @CodeScanMethodAtt final String entryMethod) {
        Map<String, String> params = new HashMap<String, String>() {{
            // On success the card type is recorded alongside the entry method.
            put(KEY_CARD_TYPE, cardType);
            put(KEY_SCAN_METHOD, entryMethod);
        }};
        LocalyticsHelper.tagEvent(EVENT_LOYALTY_CARD_ADDED, params);
    }

    // endregion

    // region Offers
    // -----------------------------------------------------------------

    public static void eventOfferViewed(final String offerId, final String offerPrice, final String offerName,
                                        final String offerPosition, final String stationId, final String navigationSource) {

        Map<String, String> params = new HashMap<String, String>() {{
            put(KEY_OFFER_ID, offerId);
            // A null price or station id becomes Not Applicable. For example, offerPrice null and
            // stationId "7" give Offer Price Not Applicable and Station ID 7. The name, position
            // and source are passed through unchanged.
            put(KEY_OFFER_PRICE, offerPrice != null ? offerPrice : LocalyticsHelper.NOT_APPLICABLE);
            put(KEY_OFFER_NAME, offerName);
            put(KEY_OFFER_POSITION, offerPosition);
            put(KEY_STATION_ID, stationId != null ? stationId : LocalyticsHelper.NOT_APPLICABLE);
            put(KEY_NAVIGATION_SOURCE, navigationSource);
        }};

        LocalyticsHelper.tagEvent(EVENT_OFFER_VIEWED, params);
    }

    public static void eventOfferFavorited(final String offerId, final String offerPrice, final String offerName,
                                        final String stationId, final String navigationSource) {

        Map<String, String> params = new HashMap<String, String>() {{
            put(KEY_OFFER_ID, offerId);
            // Unlike eventOfferViewed, the price is passed through as given. Only a null station
            // id is replaced with Not Applicable. No position attribute is sent.
            put(KEY_OFFER_PRICE, offerPrice);
            put(KEY_OFFER_NAME, offerName);
            put(KEY_STATION_ID, stationId != null ? stationId : LocalyticsHelper.NOT_APPLICABLE);
            put(KEY_NAVIGATION_SOURCE, navigationSource);
        }};

        LocalyticsHelper.tagEvent(EVENT_OFFER_FAVORITED, params);
    }

    // endregion

    // endregion
}
