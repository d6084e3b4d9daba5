/*
 * Fragment form of the fuel information screen. It reads the fuel and station values from its
 * arguments, fetches the fuels list and embeds a page for the one fuel matching the key, using the
 * first entry when nothing matches. Startup happens in onActivityCreated, where the root view and
 * context are captured before setupUI and setContent use them. The flipper moves from loading to
 * content or error as the request resolves. Because the fragment registers itself as the embedded
 * page's listener, urlLoaded starts a second, background request stage.
 */
package pt.galp.android.zenvolio.stations.fuels;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.google.android.gms.iid.InstanceID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewFragment;
import pt.galp.android.zenvolio.localytics.LocalyticsEvent;
import pt.galp.android.zenvolio.models.FuelInfo;
import pt.galp.android.zenvolio.utils.StringFormatUtils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Single-fuel variant that loads the selected fuel's page into an embedded WebViewFragment. When
 * that page reports a URL, the URL is fetched on a worker thread and, once it answers, shown in a
 * new WebViewFragment.
 */
public class FuelsInfoFragment extends GalpBaseFragment implements WebViewFragment.WebViewListener {

    public final static String TAG = FuelsInfoFragment.class.getCanonicalName();

    public static final String BUNDLE_FUEL_KEY = "bundle_fuel_key";
    public static final String BUNDLE_FUEL_PRICE = "bundle_fuel_price";
    public static final String BUNDLE_STATION_ID = "bundle_station_id";
    public static final String BUNDLE_STATION_NAME = "bundle_station_name";

    /**
     * Fallback index used when the key is empty, the list is missing or no fuel matches, which
     * selects the first fuel.
     */
    private static final int INVALID_PAGE_ID = 0;

    private ViewFlipper mViewFlipper;
    private View mView;
    private String mFuelKey;
    private String mFuelPrice;
    private String mStationId;
    private String mStationName;
    private ArrayList<FuelInfo> mFuelInfos;
    private Context mContext;

    /**
     * Stores all four values as arguments so the framework can restore them when the fragment is
     * re-created. onCreate reads them back and leaves the fields null when there are no arguments.
     */
    public static FuelsInfoFragment newInstance(String fuel_key, String fuel_price, String station_id, String station_name) {
        FuelsInfoFragment fragment = new FuelsInfoFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_FUEL_KEY, fuel_key);
        args.putString(BUNDLE_FUEL_PRICE, fuel_price);
        args.putString(BUNDLE_STATION_ID, station_id);
        args.putString(BUNDLE_STATION_NAME, station_name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mFuelKey = getArguments().getString(BUNDLE_FUEL_KEY);
            mFuelPrice = getArguments().getString(BUNDLE_FUEL_PRICE);
            mStationId = getArguments().getString(BUNDLE_STATION_ID);
            mStationName = getArguments().getString(BUNDLE_STATION_NAME);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fuels_info, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mView and mContext must be set here, before setupUI and setContent, which both rely on
        // them.
        mView = getView();
        mContext = getActivity();

        setupUI();
        setContent();

        if (mStationId != null && mStationName != null && mFuelKey != null && mFuelPrice != null)
            LocalyticsEvent.eventGasInformationViewed(mStationId, mStationName, mFuelKey, mFuelPrice);
    }

    @Override
    public void onResume() {
        super.onResume();
        GalpApplication.sendScreenName(getActivity(), getString(R.string.screen_name_fuels_details) + "/" + mFuelKey);
        GalpApplication.isLoggedIn();
        // mContext is the activity captured in onActivityCreated, which runs before onResume.
        GalpApplication.sendClientId(InstanceID.getInstance(mContext).getId());
    }

    @Override
    protected String onGetFragmentTitle() {
        return getString(R.string.about_fuels_toolbar_title);
    }


    @Override
    protected boolean hasToolbar() {
        return true;
    }

    private void setupUI() {
        mViewFlipper = (ViewFlipper) mView.findViewById(R.id.flipper);

        AppCompatTextView errorTitle = (AppCompatTextView) mView.findViewById(R.id.error_fuel);
        if (errorTitle != null)
            errorTitle.setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-book.ttf"));
    }

    private void setContent() {
        showLoading();
        fetchFuels();
    }

    private void fetchFuels() {
        FuelsClient.getInstance().getFuelsInfo("url").enqueue(new Callback<BaseModel<ArrayList<FuelInfo>>>() {
            @Override
            public void onResponse(Response<BaseModel<ArrayList<FuelInfo>>> response, Retrofit retrofit) {

                if (response.isSuccess()) {
                    mFuelInfos = response.body().getData();
                    // Unlike the activity, an empty list is shown as an error, because
                    // bindDataToViews reads one entry from the list.
                    if (mFuelInfos.isEmpty()) {
                        showError();
                        return;
                    }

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

        // getFuelPage returns 0 when the key does not match, so an unknown key shows the first
        // fuel's page. Passing this fragment as the listener makes the embedded page report its
        // URL back through urlLoaded.
        WebViewFragment webViewFragment = WebViewFragment.newInstance(mFuelInfos.get(getFuelPage(mFuelKey)).getUrl(), getString(R.string.about_fuels_toolbar_title), 0, this);

        // getFragmentManager returns null once the fragment is not attached to a manager; in that
        // case no page is embedded.
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragment_webView, webViewFragment);
            ft.commit();
        }
    }

    /**
     * sendGet returns as soon as the worker thread starts, so the lock only serialises thread
     * start-up. This catch sees only errors raised while starting the thread; request errors are
     * handled inside the thread.
     */
    private synchronized void callFuelUrl(String url) {
        try {
            sendGet(url);
        } catch (Exception e) {
            showError();
        }
    }

    private void sendGet(final String url) {

        // A new plain thread is started for each URL reported through urlLoaded.
        new Thread(() -> {
            HttpURLConnection con = null;
            BufferedReader in = null;
            try {
                URL obj = new URL(url);
                con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                // getResponseCode sends the request and waits for the status. For an error status,
                // getInputStream below throws, which leads to the catch block.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // Reads the body line by line until the end of the stream, dropping the line
                // breaks.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                // Replacing the same container removes the listener-based page, so only one
                // embedded page exists at a time.
                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    FragmentTransaction ft = fm.beginTransaction();
                    // No listener is passed, so this page does not trigger another fetch.
                    WebViewFragment webViewFragment = WebViewFragment.newInstance(url, getString(R.string.about_fuels_toolbar_title), 0);
                    ft.replace(R.id.fragment_webView, webViewFragment);
                    ft.commit();
                }
            } catch (Exception e) {
                // Any failure of the request switches the flipper to the content child rather than
                // the error view, on the main thread.
                mViewFlipper.post(() -> showContent());
            } finally {
                // Closing the reader here releases it on the error path too. On the success path
                // it is already closed, and closing a BufferedReader again has no effect.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                if (con != null)
                    con.disconnect();
            }
        }).start();
    }

    /**
     * Linear search for the first fuel whose key equals the given key; for example, keys A, B and
     * C with key C return 2.
     */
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

    /**
     * Called by the embedded WebViewFragment with the URL it reports; each call starts one more
     * background request.
     */
    @Override
    public void urlLoaded(final String url) {
        callFuelUrl(url);
    }
}
