/*
 * Activity that shows fuel information pages as tabs, one web page per fuel returned by the fuels
 * endpoint, and opens on the tab whose key matches the fuel passed in the intent extras. onCreate
 * reads the extras, binds the views, shows the loading child of the flipper and starts the
 * request. The callback then stores the list, builds the pager adapter and flips to the content
 * child, or flips to the error child. A viewing event is logged only when all four extras are
 * non-null.
 */
package pt.galp.android.zenvolio.stations.fuels;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ViewFlipper;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.iid.InstanceID;

import java.util.ArrayList;
import java.util.Locale;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewFragment;
import pt.galp.android.zenvolio.localytics.LocalyticsEvent;
import pt.galp.android.zenvolio.models.FuelInfo;
import pt.galp.android.zenvolio.utils.StringFormatUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class FuelsInfoActivity extends AppCompatActivity {

    public static final String BUNDLE_FUEL_KEY = "bundle_fuel_key";
    public static final String BUNDLE_FUEL_PRICE = "bundle_fuel_price";
    public static final String BUNDLE_STATION_ID = "bundle_station_id";
    public static final String BUNDLE_STATION_NAME = "bundle_station_name";

    /**
     * Fallback tab index used when the key is empty, the list is missing or no fuel matches, so
     * the pager opens on the first tab.
     */
    private static final int INVALID_PAGE_ID = 0;

    private String mFuelKey;
    private String mFuelPrice;
    private String mStationId;
    private String mStationName;
    private ArrayList<FuelInfo> mFuelInfos;

    private ViewFlipper mViewFlipper;
    private TabLayout mPagerTabs;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuels_info);

        // getExtras is dereferenced directly, so the launching intent must carry extras; a missing
        // key just leaves its field null.
        Bundle extras = getIntent().getExtras();
        mFuelKey = extras.getString(BUNDLE_FUEL_KEY);
        mFuelPrice = extras.getString(BUNDLE_FUEL_PRICE);
        mStationId = extras.getString(BUNDLE_STATION_ID);
        mStationName = extras.getString(BUNDLE_STATION_NAME);

        setupUI();
        // setupUI must run first, because setContent uses the flipper found there.
        setContent();

        if (mStationId != null && mStationName != null && mFuelKey != null && mFuelPrice != null)
            LocalyticsEvent.eventGasInformationViewed(mStationId, mStationName, mFuelKey, mFuelPrice);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GalpApplication.sendScreenName(this, getString(R.string.screen_name_fuels_details) + "/" + mFuelKey);
        GalpApplication.isLoggedIn();
        GalpApplication.sendClientId(InstanceID.getInstance(this).getId());
    }

    private void setupUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mViewFlipper = (ViewFlipper) findViewById(R.id.flipper);
        mPagerTabs = (TabLayout) findViewById(R.id.pager_tabs);
        mViewPager = (ViewPager) findViewById(R.id.pager);

        AppCompatTextView title = (AppCompatTextView) findViewById(R.id.toolbar_title);
        title.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-medium.ttf"));

        AppCompatTextView errorTitle = (AppCompatTextView) findViewById(R.id.error_fuel);
        if (errorTitle != null)
            errorTitle.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-book.ttf"));

        prepareToolbar(toolbar);
    }

    private void prepareToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setContent() {
        showLoading();
        fetchFuels();
    }

    private void fetchFuels() {
        FuelsClient.getInstance().getFuelsInfo("url").enqueue(new retrofit.Callback<BaseModel<ArrayList<FuelInfo>>>() {
            @Override
            public void onResponse(Response<BaseModel<ArrayList<FuelInfo>>> response, Retrofit retrofit) {
                // A response that arrives after the activity has started finishing is dropped, so
                // views of a closing screen are not touched.
                if (isFinishing())
                    return;

                if (response.isSuccess()) {
                    // Only the HTTP status is checked, so an empty list still reaches showContent
                    // and produces zero tabs; getCount also returns 0 for a null list.
                    mFuelInfos = response.body().getData();

                    bindDataToViews();
                    showContent();
                } else
                    showError();
            }

            @Override
            public void onFailure(Throwable t) {
                showError();
            }
        });
    }

    private void bindDataToViews() {
        FuelsInfoAdapter fuelsInfoAdapter = new FuelsInfoAdapter();

        // Keeps up to five pages on each side of the current one alive, so switching among them
        // does not recreate their web views.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(fuelsInfoAdapter);
        // setupWithViewPager takes the tab titles from the adapter's getPageTitle, so the adapter
        // must be set before this call.
        mPagerTabs.setupWithViewPager(mViewPager);
        // Example: with fuels keyed A, B and C and mFuelKey B, getFuelPage returns 1 and the
        // second tab is selected.
        mViewPager.setCurrentItem(getFuelPage(mFuelKey));

        YoYo.with(Techniques.FadeIn).duration(500).playOn(mPagerTabs);
    }

    private int getFuelPage(String key) {
        if (TextUtils.isEmpty(key) || mFuelInfos == null)
            return INVALID_PAGE_ID;

        for (int i = 0; i < mFuelInfos.size(); i++) {
            if (mFuelInfos.get(i).getKey().equals(key))
                return i;
        }
        return INVALID_PAGE_ID;
    }

    /**
     * Flipper children are addressed by position, with 0 loading, 1 error and 2 content, so the
     * layout must keep that order.
     */
    private void showLoading() {
        mViewFlipper.setDisplayedChild(0);
    }

    private void showError() {
        mViewFlipper.setDisplayedChild(1);
    }

    private void showContent() {
        mViewFlipper.setDisplayedChild(2);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the custom back transition after the activity has been asked to finish.
        overridePendingTransition(R.anim.open_right_main_activity, R.anim.close_right_next_activity);
    }

    /**
     * Pager adapter that reads mFuelInfos directly. It is created only after the list has been
     * stored.
     */
    private class FuelsInfoAdapter extends FragmentPagerAdapter {

        public FuelsInfoAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are upper-cased using the device's default locale.
            return mFuelInfos.get(position).getName().toUpperCase(Locale.getDefault());
        }

        @Override
        public Fragment getItem(int position) {
            // Each tab hosts a WebViewFragment for that fuel's URL. FragmentPagerAdapter keeps
            // created fragments in the fragment manager, so getItem runs only for positions not
            // yet created.
            return WebViewFragment.newInstance(mFuelInfos.get(position).getUrl(), null, 0);
        }

        @Override
        public int getCount() {
            return mFuelInfos == null ? 0 : mFuelInfos.size();
        }
    }
}
