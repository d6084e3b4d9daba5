/*
 * Hosts a three-page swipe view of map, list and favourites, and acts as the shared holder of
 * station filter state for those pages. Pages are created on a short delay after onCreate, so the
 * fragment fields stay null until then. Two maps keyed by filter id hold the current and the
 * default filters, and a flag records whether filters changed. Callers mutate these through the
 * public methods, then the close methods pass everything to the map fragment. Navigation, marker
 * jumps and search results are forwarded to the fragments.
 */
package zenvolio.stations;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import zenvolio.BaseActivity;
import zenvolio.promos.PromosAdapter;

import io.nlopez.smartlocation.SmartLocation;

import java.util.ArrayList;
import java.util.HashMap;

import pt.galp.android.zenvolio.OnSessionTokenExpiredListener;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.favorites.FavouritesFragment;
import pt.galp.android.zenvolio.models.FilterOption;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.stations.StationsFragment;
import pt.galp.android.zenvolio.stations.search.SearchListFragment;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.views.FreezeViewPager;

public class StationsActivity extends BaseActivity implements OnSessionTokenExpiredListener, ViewPager.OnPageChangeListener {

    private static final int ACTIVITY_POSITION = 0;
    private FreezeViewPager mViewPager;
    private HashMap<Integer, FilterOption> mFilterOptions;
    private HashMap<Integer, FilterOption> mFilterOptionsDefault;
    private HashMap<Integer, FilterOption> teste;
    /**
     * Only changed through setFiltersChanged; read by closeFiltersFragment and
     * closeFiltersFragmentRestoreFilters.
     */
    private boolean filtersChanged = false;
    private StationsFragment stationsFragment;
    private SearchListFragment searchListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.base_activity_content);
        LayoutInflater.from(this).inflate(R.layout.activity_teste, contentFrameLayout, true);
        // Looked up only after the inflate above, because the pager lives in the inflated layout
        // rather than the base layout.
        mViewPager = (FreezeViewPager) findViewById(R.id.main_activity_view_pager);
        mViewPager.addOnPageChangeListener(this);
        init();
        setContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {


        final AppCompatTextView tvTopSheetInfo = (AppCompatTextView) findViewById(R.id.tv_stations_map_load);
        tvTopSheetInfo.setTypeface(StringFormatUtils.setFont(StationsActivity.this, "fonts/canaro-semibold.ttf"));
    }

    private void setContent() {
        // Runs setupList on the main thread 100 ms later. Until then the pager has no adapter, and
        // stationsFragment and searchListFragment are null, so every forwarding method below needs
        // that delay to have passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setupList();
            }
        }, 100);
    }


    @Override
    public void onSessionTokenExpired() {
        UserUtils.removeUserFromPreferences();
    }

    private void setupList() {
        stationsFragment = StationsFragment.newInstance();
        searchListFragment = SearchListFragment.newFragment();
        PromosAdapter adapter = new PromosAdapter(getSupportFragmentManager(), StationsActivity.this);
        // Insertion order fixes page positions 0, 1 and 2, which onPageSelected relies on when
        // choosing the title.
        adapter.addFragment(stationsFragment, R.string.map);
        adapter.addFragment(searchListFragment, R.string.list_title);
        adapter.addFragment(FavouritesFragment.newInstance(), R.string.favourite_title);


        mViewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps the other two alive from any page, so swiping never
        // destroys a page's view.
        mViewPager.setOffscreenPageLimit(2);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops SmartLocation location updates whenever the activity leaves the foreground;
        // onResume as shown does not restart them.
        SmartLocation.with(this).location().stop();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        switch (position) {

            case 0:
                // Page 0 shows the stations menu label rather than the "map" tab label it was
                // added with.
                setTitle(getString(R.string.nav_menu_label_stations));
                break;
            case 1:
                setTitle(getString(R.string.list_title));
                break;
            case 2:
                setTitle(getString(R.string.favourite_title));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Fires on any scroll state change, including the start of a drag, so the loading label
        // disappears on the first swipe and nothing here shows it again.
        findViewById(R.id.tv_stations_map_load).setVisibility(View.GONE);
    }


    /**
     * Always reports the filters as changed, unlike closeFiltersFragment, which passes the
     * recorded flag.
     */
    public void closeFiltersFragment_(Context mContext, FragmentActivity mActivity) {
        stationsFragment.closeFiltersFragment(true,mContext, getmFilterOptions(), getmFilterOptionsDefault(), mActivity);
    }

    public void closeFiltersFragment(Context mContext, FragmentActivity mActivity) {
        stationsFragment.closeFiltersFragment(isFiltersChanged(), mContext, getmFilterOptions(), getmFilterOptionsDefault(), mActivity);
    }

    public void closeFiltersFragmentRestoreFilters(Context mContext, FragmentActivity mActivity, HashMap<Integer, FilterOption> mFilterOptionsOld) {
        // Passes the caller's old map in the slot where closeFiltersFragment passes the defaults.
        stationsFragment.closeFiltersFragment(isFiltersChanged(), mContext, getmFilterOptions(), mFilterOptionsOld, mActivity);
    }


    public void setFiltersChanged(boolean filtersChanged) {
        this.filtersChanged = filtersChanged;
    }

    public boolean isFilterOptionsEmpty() {
        return mFilterOptions == null || mFilterOptions.isEmpty();
    }

    public void createFilterOptions() {
        // Replaces the current map with an empty one even if a map already exists.
        setmFilterOptions(new HashMap<Integer, FilterOption>());

    }

    public void setmFilterOptions(HashMap<Integer, FilterOption> mFilterOptions) {
        this.mFilterOptions = mFilterOptions;
    }

    /**
     * Seeds the current map only when it is null, using HashMap.clone. That clone copies the
     * entries but shares the FilterOption objects. For example, defaults {1:a, 2:b} with no
     * current map give a current map {1:a, 2:b}; a later removeFilterOption(1) leaves both entries
     * in the defaults.
     */
    public void setmFilterOptionsDefault(HashMap<Integer, FilterOption> mFilterOptionsDefault) {
        this.mFilterOptionsDefault = mFilterOptionsDefault;
        if (this.mFilterOptions == null) {
            this.mFilterOptions = this.mFilterOptionsDefault != null ? (HashMap<Integer, FilterOption>) this.mFilterOptionsDefault.clone() : null;
        }
    }

    public boolean isFilterOptionsEmptyDefault() {
        return mFilterOptionsDefault == null || mFilterOptionsDefault.isEmpty();
    }

    public void createFilterOptionsDefault() {
        setmFilterOptionsDefault(new HashMap<Integer, FilterOption>());

    }

    public boolean isFiltersChanged() {
        return filtersChanged;
    }

    /**
     * Unlike the add methods there is no null check here, so the map must already exist; the same
     * applies to the two methods below.
     */
    public void removeFilterOption(int key) {
        mFilterOptions.remove(key);
    }

    public void removeFilterOptionDefault(int key) {
        mFilterOptionsDefault.remove(key);
    }

    public void clearFilterOptionDefault() {
        mFilterOptionsDefault.clear();
    }

    public void addFilterOption(int key, FilterOption filterOption) {
        // Silently does nothing while the current map is null.
        if (null != mFilterOptions) mFilterOptions.put(key, filterOption);
    }

    public void addFilterOptionDefault(int key, FilterOption filterOption) {
        if (null != mFilterOptionsDefault) mFilterOptionsDefault.put(key, filterOption);
    }

    /**
     * A filter counts as enabled whenever its key is present, whatever the stored FilterOption
     * holds; a null map reads as disabled.
     */
    public boolean isFilterOptionEnabled(int key) {

        if (null != mFilterOptions) {
            return mFilterOptions.containsKey(key);
        }
        return false;
    }

    public boolean isFilterOptionEnabledDefault(int key) {
        if (null != mFilterOptionsDefault) {
            return mFilterOptionsDefault.containsKey(key);
        }
        return false;
    }

    /**
     * Returns the live map, so changes made by the caller change this activity's state.
     */
    public HashMap<Integer, FilterOption> getmFilterOptions() {
        return mFilterOptions;
    }

    public HashMap<Integer, FilterOption> getmFilterOptionsDefault() {
        return mFilterOptionsDefault;
    }


    public FilterOption getFilterOptionByKey(int key) {
        // Yields null for an absent key, but requires the map itself to be non-null.
        return mFilterOptions.get(key);
    }


    public void refresh() {
        // After 800 ms, starts a fresh instance of this activity with the clear flags and no
        // transition animation. The new instance begins with null filter maps and the flag false.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent i = new Intent(StationsActivity.this, StationsActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(0, 0);
            }
        }, 800);
    }

    public void openNavigation(final Location location, Station station) {
        stationsFragment.openNavigation(this, location, station);
    }

    public void jumpToMarkerByStationId(String idStation) {
        stationsFragment.jumpToMarkerByStationId(idStation);
    }

    public void updateSearchList(ArrayList<Station> stations) {
        // Looks the list up by id across the whole activity, so it is null until the list page's
        // view has been created.
        final ObservableListView listView = (ObservableListView) StationsActivity.this.findViewById(R.id.fragment_search_list_ui_list);
        searchListFragment.loadUpdatedSearchList(stations, StationsActivity.this, listView);
    }
}
