/*
 * Builds and styles the toolbar search widget for the stations screen, and filters and sorts
 * stations for a query. createSearchWidgetView sizes the container from the theme's action bar
 * height, then hands off to customizeSearchWidget. That method restyles the support SearchView's
 * inner plate and text field, wiring in the back-icon touch handler and the drop-down sizing
 * listener. searchByQuery is independent of the views: it matches stations by text, stamps each
 * match with its distance from a location and returns them nearest first.
 */
package pt.galp.android.zenvolio.utils;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import zenvolio.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.Station;

public class SearchStationsViewUtils {

    private SearchStationsViewUtils() {

    }

    /**
     * The container is made shorter than the action bar by the double margin, e.g. a 56 px bar and
     * a 16 px double margin give a 40 px container. The full bar height and both margins are
     * passed on for the plate and the drop-down.
     */
    public static void createSearchWidgetView(final Activity context, SearchView searchView, final LinearLayout searchContainer) {
        int[] abSzAttr = new int[]{R.attr.actionBarSize};
        TypedArray a = context.getTheme().obtainStyledAttributes(abSzAttr);
        int value = (int) a.getDimension(0, 0);
        ViewGroup.LayoutParams lp = searchContainer.getLayoutParams();
        int dimensionMargin = (int) (context.getResources().getDimension(R.dimen.stations_search_view_container_double_margin));
        int dimensionMarginSingle = (int) (context.getResources().getDimension(R.dimen.stations_search_view_container_margin));
        int height = value - dimensionMargin;
        lp.height = height;
        searchContainer.setLayoutParams(lp);
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        if (searchView != null) {
            // The searchable configuration is looked up for this activity's own component, so it
            // must be declared for that activity.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(context.getComponentName()));
        }
        customizeSearchWidget(context, searchView, value, dimensionMarginSingle, dimensionMargin);
    }

    /**
     * The plate and text field are found through the support library's internal ids, and the text
     * field is cast to AppCompatAutoCompleteTextView. dimensionMargin here is the single margin,
     * which becomes marginPixels in configureDropDown.
     */
    public static void customizeSearchWidget(final Activity context, final SearchView searchView, final int value, int dimensionMargin, final int overallDoubleMargin) {
        View searchPlate = searchView.findViewById(R.id.search_plate);

        if (searchPlate != null) {
            ViewGroup.LayoutParams plateLP = searchPlate.getLayoutParams();
            plateLP.height = value;
            searchPlate.setLayoutParams(plateLP);
            final AppCompatAutoCompleteTextView searchText = (AppCompatAutoCompleteTextView) searchPlate.findViewById(R.id.search_src_text);
            // The drop-down listener is attached before the null check on searchText, so
            // configureDropDown receives whatever the lookup returned.
            configureDropDown(context, searchView, searchText, dimensionMargin, overallDoubleMargin);
            if (searchText != null) {
                ViewGroup.LayoutParams lp = searchText.getLayoutParams();
                lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
                searchText.setTextColor(Color.BLACK);
                searchText.setHintTextColor(Color.GRAY);
                searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                setTextIconWithListener(context, searchView, searchText);
                searchText.setLayoutParams(lp);
                searchText.setGravity(Gravity.CENTER_VERTICAL);
                searchText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                // Suggestions drop down after one typed character instead of the widget's default
                // minimum.
                searchText.setThreshold(1);
                searchText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/canaro-book.ttf"));
            }
        }
        // The close and search button icons are replaced even when no plate was found.
        ImageView imageClose = (ImageView) searchView.findViewById(R.id.search_close_btn);
        imageClose.setImageResource(R.drawable.galp_action_cross);
        ImageView iconSearch = (ImageView) searchView.findViewById(R.id.search_button);
        iconSearch.setImageResource(R.drawable.ic_action_search);
    }

    /**
     * The left compound drawable serves as a back button, spaced 15 dp from the text. A touch
     * handler distinguishes taps on that icon from taps elsewhere in the field.
     */
    public static void setTextIconWithListener(final Activity context, final SearchView searchView, final AppCompatAutoCompleteTextView searchText) {
        searchText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.search_container_back,
                0, 0, 0);

        searchText.setCompoundDrawablePadding((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources()
                        .getDisplayMetrics()));

        searchText
                .setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // Only ACTION_UP is consumed, by returning true; other actions return
                        // false so the field still handles them normally.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // getRawX is a screen coordinate, so this compares the tap position
                            // with 1.5 times the drawable width. For example, a 48 px icon accepts
                            // taps up to x = 72 px from the screen's left edge.
                            if (event.getRawX() <= (1.5d * searchText.getCompoundDrawables()[0].getBounds().width())) { // touch on the back icon closes the search
                                searchText.setText("");
                                // Clearing the query, dropping focus and then iconifying collapses
                                // the widget back to its search icon.
                                searchView.setQuery("", false);
                                searchView.clearFocus();
                                searchView
                                        .setIconified(true);
                            } else {
                                if (BaseActivity.validateActivity(context)) {
                                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    // Any other tap in the field forces the soft keyboard open,
                                    // but only while BaseActivity.validateActivity accepts the
                                    // activity.
                                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                                }
                            }

                            return true;

                        }
                        return false;
                    }
                });

    }

    /**
     * The listener recomputes the drop-down geometry on every layout change of the anchor view. It
     * uses the current screen width each time.
     */
    public static void configureDropDown(final Activity context, final SearchView searchView, final AppCompatAutoCompleteTextView searchText, final int marginPixels, final int
            overallDoubleMargin) {
        int anchorId = searchText.getDropDownAnchor();
        final View dropDownAnchor = searchView.findViewById(anchorId);

        if (dropDownAnchor != null) {
            dropDownAnchor.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int[] location = new int[2];
                    dropDownAnchor.getLocationOnScreen(location);

                    Rect screenSize = new Rect();
                    context.getWindowManager().getDefaultDisplay()
                            .getRectSize(screenSize);

                    int width = screenSize.width();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        int multiplier = 24;
                        // Uses integer arithmetic: with marginPixels = 16, 16 * 24 = 384 and 384 /
                        // 15 = 25, so the list shifts 25 px left. Its width is the screen width
                        // minus the double margin.
                        searchText.setDropDownHorizontalOffset(-(marginPixels * multiplier / 15));
                        searchText.setDropDownWidth(width - overallDoubleMargin);
                    } else {
                        // Before Lollipop the list is instead pulled up by one margin and spans
                        // the full screen width.
                        searchText.setDropDownVerticalOffset(-marginPixels);
                        searchText.setDropDownWidth(width);
                    }
                }
            });
        }
    }

    @NonNull
    public static ArrayList<Station> searchByQuery(String query, ArrayList<Station> list, Location location) {
        ArrayList<Station> stationsArrayList;

        stationsArrayList = new ArrayList<>();

        if (list == null) {
            return stationsArrayList;
        }
        for (Station station : list) {
            if (!TextUtils.isEmpty(station.getName()) && station.getName().toLowerCase().contains(query.toLowerCase()) ||
                    (!TextUtils.isEmpty(station.getAddress()) && station.getAddress().toLowerCase().contains(query.toLowerCase()))
                    || (!TextUtils.isEmpty(station.getLocality()) && station.getLocality().toLowerCase().contains(query.toLowerCase())) ||
                    (!TextUtils.isEmpty(station.getCouncil()) && station.getCouncil().toLowerCase().contains(query.toLowerCase())) || (!TextUtils.isEmpty(station.getZipCode()) &&
                    station.getZipCode().toLowerCase().contains(query.toLowerCase())) || (!TextUtils.isEmpty(station.getId()) && station.getId().toLowerCase().contains(query.toLowerCase()))
                    || (!TextUtils.isEmpty(station.getFriendlyName()) &&
                    station.getFriendlyName().toLowerCase().contains(query.toLowerCase()))) {
                setStationDistance(location, station);
                stationsArrayList.add(station);
            }
        }
        // Sorts ascending by distance. When the location is null every distance is 0, and because
        // Collections.sort is stable the input order is kept.
        Collections.sort(stationsArrayList, new StationDistanceComparator());

        return stationsArrayList;
    }

    /**
     * Writes the distance between the given location and the station's coordinates into the
     * station. With no location the distance is 0, so such stations compare as equal.
     */
    public static void setStationDistance(Location lastLocation, Station posto) {

        if (lastLocation == null) {
            posto.setDistance(0.0f);
            return;
        }

        float distance;
        Location postoLoc;
        postoLoc = new Location("");
        postoLoc.setLatitude(posto.getLatitude());
        postoLoc.setLongitude(posto.getLongitude());

        distance = Utils.getLocationDistance(lastLocation.getLatitude(), lastLocation.getLongitude(), postoLoc.getLatitude(), postoLoc.getLongitude());
        posto.setDistance(distance);
    }

    /**
     * Helper class used to compare 2 Stations, based on the distance from them to user's location.
     */
    public static class StationDistanceComparator implements Comparator<Station> {
        @Override
        public int compare(Station o1, Station o2) {
            // If either station is null the pair compares as equal, so nulls stay where the stable
            // sort leaves them.
            if (o1 != null && o2 != null) {
                if (o1.getDistance() > o2.getDistance()) {
                    return 1;
                } else if (o1.getDistance() < o2.getDistance()) {
                    return -1;
                }
                return 0;
            }
            return 0;
        }
    }
}
