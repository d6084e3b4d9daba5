package pt.galp.android.zenvolio.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.Consent;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.models.User;

/**
 * Static helpers shared by the whole app: settings kept as Gson JSON in SharedPreferences, network
 * and location checks, snackbars and dialogs, date, number and distance formatting, and intents to
 * other apps.
 */
public class Utils {

    /**
     * The settings file. FavoritesLocalHandler reads "lista_stations" from this same file directly,
     * so the name and the Gson JSON format of the values must stay as they are.
     */
    private static final String PREFERENCES_FILE = "preferences";

    private static final String FIRST_TIME_APPLICATION = "first_time_application";
    private static final String FROM_STORE_REFERRER = "from_store_referrer";
    private static final String FIRST_TIME = "first_time";
    private static final String FIRST_TIME_DIALOG = "first_time_dialog";
    private static final String FAVOURITE_DIALOG = "favourite_dialog";
    private static final String FAST_CARD = "fast_card";
    private static final String VALID_FAST_CARD = "valid_fast_card";
    private static final String EMAIL_FAST_CARD = "email_fast_card";
    private static final String CLEAR_NON_DEFAULT_FILTERS = "clear_non_default_filters";
    private static final String PUSH_NOTIFICATIONS = "push_notifications";

    /**
     * The keys of the contact preference switches, as PrivacyFragment and ProfileManager use them.
     */
    private static final String SETTINGS_SWITCH_PROMOS = "settings_notification_promos";
    private static final String SETTINGS_SWITCH_NOTIFICATIONS = "settings_notification_notifications";
    private static final String SETTINGS_SWITCH_EMAIL = "settings_notification_email";
    private static final String SETTINGS_SWITCH_SMS = "settings_notification_sms";
    private static final String SETTINGS_SWITCH_QUIZ = "settings_notification_quiz";
    private static final String SETTINGS_SWITCH_OFFERS = "settings_notification_offers";
    private static final String SETTINGS_SWITCH_GROUP_PROMOS = "settings_notification_group_promos";

    /**
     * Used by calculateDrivingTime, which estimates the drive from the straight-line distance.
     */
    private static final float AVERAGE_DRIVING_SPEED_METERS_PER_MINUTE = 50000f / 60f;

    private static final Gson GSON = new Gson();

    public enum SystemAppType {
        MAPS,
        CALL
    }

    private Utils() { // Prevent external instantiation.
    }

    // Settings

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Returns the object saved under key, or null when nothing is saved.
     */
    public static <T> T getObjectFromSettings(Context context, String key, Class<T> clazz) {
        String json = getPreferences(context).getString(key, null);
        return json != null ? GSON.fromJson(json, clazz) : null;
    }

    /**
     * Same as getObjectFromSettings, for generic types such as a HashMap built with a TypeToken.
     */
    public static Object getObjectFromSettingsByType(Context context, String key, Type type) {
        String json = getPreferences(context).getString(key, null);
        return json != null ? GSON.fromJson(json, type) : null;
    }

    /**
     * Saves the object as Gson JSON. A null object removes the key.
     */
    public static void saveObjectToSettings(Context context, String key, Object object) {
        if (object == null) {
            getPreferences(context).edit().remove(key).apply();
        } else {
            getPreferences(context).edit().putString(key, GSON.toJson(object)).apply();
        }
    }

    public static void savePreferenceLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    /**
     * Returns 0 when nothing is saved.
     */
    public static long loadPreferencesLong(Context context, String key) {
        return getPreferences(context).getLong(key, 0L);
    }

    public static void saveSettingsSwitch(Context context, String key, boolean enabled) {
        getPreferences(context).edit().putBoolean(key, enabled).apply();
    }

    /**
     * A switch that was never saved reads as off.
     */
    public static boolean isSettingsSwitchEnabled(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static boolean isSettingSwitchSaved(Context context, String key) {
        return getPreferences(context).contains(key);
    }

    /**
     * The push setting, kept apart from the notifications switch.
     */
    public static void savePushNotificationsSettings(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean(PUSH_NOTIFICATIONS, enabled).apply();
    }

    /**
     * Saves the user's consent as the contact preference switches, so the preferences screen can
     * show them offline. A null consent saves nothing, and a null flag is saved as off.
     */
    public static void saveUserConsent(Context context, Consent consent) {
        if (consent == null) {
            return;
        }
        saveSettingsSwitch(context, SETTINGS_SWITCH_PROMOS, Boolean.TRUE.equals(consent.getNews()));
        saveSettingsSwitch(context, SETTINGS_SWITCH_NOTIFICATIONS, Boolean.TRUE.equals(consent.getNotificationContact()));
        saveSettingsSwitch(context, SETTINGS_SWITCH_EMAIL, Boolean.TRUE.equals(consent.getEmailContact()));
        saveSettingsSwitch(context, SETTINGS_SWITCH_SMS, Boolean.TRUE.equals(consent.getSmsContact()));
        saveSettingsSwitch(context, SETTINGS_SWITCH_QUIZ, Boolean.TRUE.equals(consent.getSurveys()));
        saveSettingsSwitch(context, SETTINGS_SWITCH_OFFERS, Boolean.TRUE.equals(consent.getOffers()));
        saveSettingsSwitch(context, SETTINGS_SWITCH_GROUP_PROMOS, Boolean.TRUE.equals(consent.getAllPurposes()));
    }

    /**
     * True until saveFirstTimeApplication(context, false) is called.
     */
    public static boolean isFirstTimeApplication(Context context) {
        return getPreferences(context).getBoolean(FIRST_TIME_APPLICATION, true);
    }

    public static void saveFirstTimeApplication(Context context, boolean firstTime) {
        getPreferences(context).edit().putBoolean(FIRST_TIME_APPLICATION, firstTime).apply();
    }

    /**
     * True once the install referrer broadcast has been received.
     */
    public static boolean isFromStoreRefereer(Context context) {
        return getPreferences(context).getBoolean(FROM_STORE_REFERRER, false);
    }

    public static void saveIsFromStoreRefereer(Context context, boolean fromStore) {
        getPreferences(context).edit().putBoolean(FROM_STORE_REFERRER, fromStore).apply();
    }

    /**
     * Records that the first-time store dialog was confirmed.
     */
    public static void saveFirstTime(Context context) {
        getPreferences(context).edit().putBoolean(FIRST_TIME, true).apply();
    }

    /**
     * Returns 0 until saveFirstTimeDialog has been called, and 1 after.
     */
    public static int retrieveFirstTimeDialog(Context context) {
        return getPreferences(context).getInt(FIRST_TIME_DIALOG, 0);
    }

    public static void saveFirstTimeDialog(Context context) {
        getPreferences(context).edit().putInt(FIRST_TIME_DIALOG, 1).apply();
    }

    /**
     * True once the favourite card hint has been shown.
     */
    public static boolean getFavouriteDialog(Context context) {
        return getPreferences(context).getBoolean(FAVOURITE_DIALOG, false);
    }

    public static void setFavouriteDialog(Context context, boolean shown) {
        getPreferences(context).edit().putBoolean(FAVOURITE_DIALOG, shown).apply();
    }

    public static void setFastCard(Context context, boolean hasFastCard) {
        getPreferences(context).edit().putBoolean(FAST_CARD, hasFastCard).apply();
    }

    public static void setValidFastCard(Context context, boolean validFastCard) {
        getPreferences(context).edit().putBoolean(VALID_FAST_CARD, validFastCard).apply();
    }

    public static void saveEmailFastCard(Context context, String email) {
        getPreferences(context).edit().putString(EMAIL_FAST_CARD, email).apply();
    }

    /**
     * True when the user filters (not the default ones) are to be cleared; set when the app leaves
     * the foreground.
     */
    public static boolean getClearNonDefaultFilters(Context context) {
        return getPreferences(context).getBoolean(CLEAR_NON_DEFAULT_FILTERS, false);
    }

    public static void setClearNonDefaultFilters(Context context, boolean clear) {
        getPreferences(context).edit().putBoolean(CLEAR_NON_DEFAULT_FILTERS, clear).apply();
    }

    /**
     * The first word of the logged user's full name, or "" without one.
     */
    public static String getFirstName() {
        User user = UserUtils.getLoggedUser();
        if (user == null || TextUtils.isEmpty(user.getFullName())) {
            return "";
        }
        return user.getFullName().trim().split("\\s+")[0];
    }

    // System

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns whether there is a connection. Without one, and with showToast set, the message is
     * also shown in a toast.
     */
    public static boolean checkInternetConnectionToast(Context context, boolean showToast, String message) {
        boolean connected = isNetworkAvailable(context);
        if (!connected && showToast) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    public static boolean isLocationPermissionGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the GPS or the network location provider is on.
     */
    public static boolean isLocationProvidersEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Opens this app's page in the system settings, where permissions can be granted.
     */
    public static void startInstalledAppDetailsActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens deepLink when the app with packageName is installed, or its store page otherwise.
     */
    public static void openApp(String packageName, String deepLink, Activity activity) {
        Intent intent;
        if (activity.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        activity.startActivity(intent);
    }

    /**
     * Shows the station's position in a maps app, labelled with the station name. Throws
     * ActivityNotFoundException when no app can show it; callers then use
     * showErrorWhenNativeAppNotAvailable.
     */
    public static void openNavigation(Context context, double latitude, double longitude, Station station) {
        String position = latitude + "," + longitude;
        Uri uri = Uri.parse("geo:" + position + "?q=" + Uri.encode(position + "(" + station.getName() + ")"));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showErrorWhenNativeAppNotAvailable(Activity activity, SystemAppType type) {
        switch (type) {
            case MAPS:
                showSnackbar(activity, activity.getString(R.string.native_app_not_available_maps));
                break;
            case CALL:
                showSnackbar(activity, activity.getString(R.string.native_app_not_available_call));
                break;
        }
    }

    /**
     * Opens an email app with the address, subject and body filled in, through a chooser with the
     * given title.
     */
    public static void shareEmailWithMailto(Context context, String to, String subject, String body, String chooserTitle) {
        Uri uri = Uri.parse("mailto:" + to + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body));
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * The window's brightness override, from 0 to 1, or a negative value when it follows the
     * system setting.
     */
    public static float getScreenBrightness(Window window) {
        return window.getAttributes().screenBrightness;
    }

    public static void setScreenBrightness(Window window, float brightness) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = brightness;
        window.setAttributes(layoutParams);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard of the focused view, or of the window when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(view);
    }

    /**
     * The theme's action bar height in pixels.
     */
    public static int actionBarHeight(View view) {
        TypedArray attributes = view.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        int height = attributes.getDimensionPixelSize(0, 0);
        attributes.recycle();
        return height;
    }

    // UI

    /**
     * Activity snackbars are shown on the activity's content view.
     */
    private static View getContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Each showSnackbar shows the snackbar and returns it, so callers can add a callback.
     */
    public static Snackbar showSnackbar(Activity activity, String message) {
        return showSnackbar(activity, message, Snackbar.LENGTH_LONG);
    }

    /**
     * duration is Snackbar.LENGTH_SHORT, LENGTH_LONG, LENGTH_INDEFINITE or a time in milliseconds.
     */
    public static Snackbar showSnackbar(Activity activity, String message, int duration) {
        Snackbar snackbar = Snackbar.make(getContentView(activity), message, duration);
        snackbar.show();
        return snackbar;
    }

    public static Snackbar showSnackbar(Activity activity, String message, String action, View.OnClickListener listener) {
        return showSnackbar(activity, message, action, Snackbar.LENGTH_LONG, listener);
    }

    public static Snackbar showSnackbar(Activity activity, String message, String action, int duration, View.OnClickListener listener) {
        return showSnackbar(getContentView(activity), message, action, duration, listener);
    }

    public static Snackbar showSnackbar(View view, String message, String action, int duration, View.OnClickListener listener) {
        Snackbar snackbar = Snackbar.make(view, message, duration).setAction(action, listener);
        snackbar.show();
        return snackbar;
    }

    public static Snackbar showSnackbar(View view, String message, String action, int duration, View.OnClickListener listener, Snackbar.Callback callback) {
        Snackbar snackbar = Snackbar.make(view, message, duration).setAction(action, listener).addCallback(callback);
        snackbar.show();
        return snackbar;
    }

    /**
     * Shown on view, and only while the activity is still alive; returns null otherwise.
     */
    public static Snackbar showSnackbar(View view, Activity activity, String message, Snackbar.Callback callback) {
        if (activity.isFinishing()) {
            return null;
        }
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG).addCallback(callback);
        snackbar.show();
        return snackbar;
    }

    public static void showDialogWithoutConnection(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.network_error)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * A message with OK, which calls listener, and Cancel, which only closes the dialog.
     */
    public static void showDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * A cards message in the dialog_favourite layout, closed by its button. Outside taps do not
     * close it.
     */
    public static void showDialogCard(Context context, String message) {
        final AppCompatDialog dialog = new AppCompatDialog(context);
        dialog.setContentView(R.layout.dialog_favourite);
        dialog.setCanceledOnTouchOutside(false);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.show();

        AppCompatTextView messageView = (AppCompatTextView) dialog.findViewById(R.id.message);
        if (messageView != null) {
            messageView.setText(message);
            messageView.setTextColor(ContextCompat.getColor(context, R.color.stations_price_confirmation_label));
            messageView.setTypeface(StringFormatUtils.setFont(context, "fonts/canaro-book.ttf"));
        }

        AppCompatButton closeButton = (AppCompatButton) dialog.findViewById(R.id.close);
        if (closeButton != null) {
            closeButton.setTypeface(StringFormatUtils.setFont(context, "fonts/canaro-semibold.ttf"));
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Asks to confirm deleting a card. Yes calls listener with the button, No only closes the
     * dialog. An empty message asks the default question.
     */
    public static void showDialogCard(Context context, String message, final View.OnClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(TextUtils.isEmpty(message) ? context.getString(R.string.dialog_card_delete_message) : message)
                .setPositiveButton(R.string.sim, null)
                .setNegativeButton(R.string.nao, null)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
    }

    /**
     * Shows the filter button of the stations menu fully opaque while filters are applied, and
     * half transparent otherwise. Does nothing before the menu exists.
     */
    public static void changeFilterButtonStateStart(boolean filtersApplied, Menu menu) {
        if (menu == null) {
            return;
        }
        MenuItem filterItem = menu.findItem(R.id.filter_mode);
        if (filterItem != null && filterItem.getIcon() != null) {
            filterItem.getIcon().mutate().setAlpha(filtersApplied ? 255 : 128);
        }
    }

    public static int dpToPx(Resources resources, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Bitmap drawables are returned as they are; any other drawable (a vector, for instance) is
     * drawn at its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The map marker of a station (type 0, the only type).
     */
    public static BitmapDescriptor getMarkerIconFromType(int type) {
        return BitmapDescriptorFactory.fromResource(R.drawable.icon_postomapa);
    }

    /**
     * Recolours a shape, gradient or colour drawable in place, keeping its shape. The drawable is
     * mutated first, so other views using the same resource keep their colour.
     */
    public static void setBackgroundColorAndRetainShape(int color, Drawable background) {
        Drawable drawable = background.mutate();
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(color);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(color);
        }
    }

    /**
     * The savings text for one discount type, with the amount in bold, e.g. "Poupou 12,50€ em
     * Cartões".
     */
    public static CharSequence setBoldTextOnDiscountValue(double value, String discountType) {
        String amount = replaceDotWithComma(getFormattedDouble(value)) + "\u20ac";
        String text = GalpApplication.getInstance().getString(R.string.filtered_savings_text, amount, discountType);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = text.indexOf(amount);
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, start + amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * The number of fuel cards per row in the station fuel grids.
     */
    public static int getGasPricesGridColumns(Context context) {
        return context.getResources().getInteger(R.integer.gas_prices_grid_columns);
    }

    /**
     * Good morning from 6:00, good afternoon from 12:00 and good evening from 20:00.
     */
    public static String giveSalute(Context context) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 6 && hour < 12) {
            return context.getString(R.string.salute_morning);
        } else if (hour >= 12 && hour < 20) {
            return context.getString(R.string.salute_afternoon);
        }
        return context.getString(R.string.salute_evening);
    }

    /**
     * The largest power of two that keeps both sides of the decoded image at least as large as
     * requested.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Scales the image to fit inside maxWidth x maxHeight, keeping its aspect ratio.
     */
    public static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        float ratioBitmap = (float) image.getWidth() / (float) image.getHeight();
        float ratioMax = (float) maxWidth / (float) maxHeight;

        int finalWidth = maxWidth;
        int finalHeight = maxHeight;
        if (ratioMax > ratioBitmap) {
            finalWidth = (int) ((float) maxHeight * ratioBitmap);
        } else {
            finalHeight = (int) ((float) maxWidth / ratioBitmap);
        }
        return Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
    }

    // Formatting, time and distance

    /**
     * The device's current offset from UTC as sent in the time_offset parameter, e.g. "+01:00" or
     * "-03:30".
     */
    public static String getTimezoneDifferenceFromUtc() {
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        String sign = offsetMinutes < 0 ? "-" : "+";
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.US, "%s%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }

    /**
     * The current time as log entries carry it, e.g. "2019-05-20 14:03:59".
     */
    public static String formatDateLog() {
        return dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String dateToString(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * Returns null when the text does not match the format.
     */
    public static Date stringToDate(String date, String format, TimeZone timeZone) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        dateFormat.setTimeZone(timeZone);
        try {
            return dateFormat.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Calendar dateToCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Rewrites a date from inputFormat to outputFormat, e.g. "1990-04-25" from yyyy-MM-dd to
     * dd-MM-yyyy gives "25-04-1990". Returns "" for an empty or unreadable date.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {
        if (TextUtils.isEmpty(inputDate)) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat(inputFormat, Locale.getDefault()).parse(inputDate);
            return new SimpleDateFormat(outputFormat, Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * A yyyy-MM-dd date from the server as the app shows dates (Globals.DATE_OUTPUT_FORMAT), or ""
     * for a null date.
     */
    public static String getFormattedDate(String date) {
        return formateDateFromstring(Globals.USER_DATE_INPUT_FORMAT, Globals.DATE_OUTPUT_FORMAT, date);
    }

    /**
     * How long ago a message was received, e.g. "5 minutes ago", in the device language.
     */
    public static String getMessageAge(Date receivedDate) {
        return DateUtils.getRelativeTimeSpanString(receivedDate.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Two decimals with a dot, e.g. "12.50"; callers swap the dot for a comma and add the euro
     * sign.
     */
    public static String formatCurrency(float value) {
        return getFormattedDouble(value);
    }

    public static String getFormattedFloat(float value) {
        return getFormattedDouble(value);
    }

    public static String getFormattedDouble(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * A refuelled amount in litres, e.g. "40.5" gives "40,5 L". Returns null for a null amount.
     */
    public static String getFormattedRefuelAmount(String fuelAmount) {
        if (fuelAmount == null) {
            return null;
        }
        return replaceDotWithComma(fuelAmount) + " L";
    }

    /**
     * Returns null for a null value, as the bindings pass one.
     */
    public static String replaceDotWithComma(String value) {
        return value != null ? value.replace(".", ",") : null;
    }

    /**
     * The value with two decimals and a comma, e.g. 0.1 gives "0,10".
     */
    public static String replaceDotWithComma_(double value) {
        return replaceDotWithComma(getFormattedDouble(value));
    }

    /**
     * The straight-line distance in meters.
     */
    public static float getLocationDistance(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        float[] results = new float[1];
        Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);
        return results[0];
    }

    /**
     * An estimate of the drive from origin to destination in whole minutes (at least 1), from the
     * straight-line distance at an average speed of 50 km/h, e.g. "4 min". Returns null when either
     * location is unknown.
     */
    public static String calculateDrivingTime(Context context, Location origin, Location destination) {
        if (origin == null || destination == null) {
            return null;
        }
        float distance = getLocationDistance(origin.getLatitude(), origin.getLongitude(),
                destination.getLatitude(), destination.getLongitude());
        int minutes = Math.max(1, (int) Math.ceil(distance / AVERAGE_DRIVING_SPEED_METERS_PER_MINUTE));
        return context.getString(R.string.driving_time_minutes, minutes);
    }

    public static boolean validateEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
