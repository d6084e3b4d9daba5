/*
 * Shows one promotion campaign (cover image, description, price, info link and like toggle) and
 * the list of stations where it is offered, sorted by distance when a location is known. onCreate
 * reads the campaign id, and onViewCreated looks up the views, reads the last known location,
 * opens a Realm and then either fetches the campaign, shows the error view when offline, or on API
 * 23+ asks for fine location permission. The permission result path fetches too. getWhereCampaigns
 * hands the campaign to bindCampaignInfo and bindStationsList on the main thread and stores it in
 * campaignInfo, which the like and unlike callbacks later update. The Realm opened with the view
 * is closed in onDestroyView.
 */
package zenvolio.promos.store;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import de.greenrobot.event.EventBus;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationParams;
import io.realm.Realm;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;
import java.util.Collections;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewFragment;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.handlers.LogHandler;
import pt.galp.android.zenvolio.models.Like;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.LogsData;
import pt.galp.android.zenvolio.models.Promotion;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.stations.StationDetailFragment;
import pt.galp.android.zenvolio.stations.search.adapter.SearchListAdapter;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.ColorUtils;
import pt.galp.android.zenvolio.utils.SearchStationsViewUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements SearchListAdapterCallback so that a station row can ask this fragment to start
 * turn-by-turn navigation through openNavigation.
 */
public class StoreWhereFragment extends GalpBaseFragment implements SearchListAdapter.SearchListAdapterCallback, View.OnClickListener {
    public static final String  FRAG_TAG    = "StoreWhereFragment";
    private Activity mActivity;
    private ObservableListView mListView;
    /**
     * New list built from the campaign's stations, which bindStationsList may sort in place by
     * distance.
     */
    private ArrayList<Station> stationsList;
    private Context mContext;
    private RelativeLayout mErrorContainer;
    private LinearLayout mCardContainer;
    private ArrayList<LogsData> mLogs;
    private Realm realm;
    /**
     * Stays 0 when no user is logged in.
     */
    private int                     userId;
    /**
     * Last known fix at view creation, replaced by a one-shot fix after permission is granted and
     * set to null on denial; null means stations are shown unsorted and StationDetailFragment
     * receives no location.
     */
    private Location                          mLocation;


    private int campaignId;
    /**
     * Null until the first onNext, then a one-element list whose item at index 0 is the shown
     * promotion; the like callbacks change that item's like flag so the next tap sends the
     * opposite request.
     */
    private ArrayList<Promotion> campaignInfo;
    private LinearLayout pricePanel;
    private AppCompatImageView caption;
    private AppCompatImageView infoUrl;
    /**
     * Bound to the same R.id.like view as mLikeButton.
     */
    private AppCompatImageView likes;
    private AppCompatTextView price;
    private AppCompatTextView description;
    /**
     * Key used both for the arguments bundle and for the host activity's intent extra.
     */
    private static final String CAMPAIGN_ID="id";
    private ImageView mLikeButton;


    /**
     * Puts the id in the arguments so onCreate can read it back after the fragment is recreated.
     */
    public static StoreWhereFragment newInstance(int id)
    {
        StoreWhereFragment mStoreWhereFragment = new StoreWhereFragment();
        Bundle mData = new Bundle();
        mData.putInt(CAMPAIGN_ID,id);
        mStoreWhereFragment.setArguments(mData);
        return  mStoreWhereFragment;
    }

    @Override
    protected String onGetFragmentTitle() {
        return getString(R.string.store_where_title);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments (in StoreWhereActivity's layout) the id comes from the activity's intent.
        if(getArguments() != null)
        {
            campaignId = getArguments().getInt(CAMPAIGN_ID);
        }
        else
        {
            // An intent without this extra gives campaign id 0.
            campaignId = getActivity().getIntent().getIntExtra(CAMPAIGN_ID, 0);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_store_where,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mActivity = getActivity();
        mContext = getActivity();
        caption = (AppCompatImageView) view.findViewById(R.id.campaign_image);
        infoUrl = (AppCompatImageView) view.findViewById(R.id.common_promotions_item_image_clickable);
        description = (AppCompatTextView) view.findViewById(R.id.common_promotions_item_title);
        price = (AppCompatTextView) view.findViewById(R.id.common_promotions_item_price);
        likes = (AppCompatImageView) view.findViewById(R.id.like);


        pricePanel = (LinearLayout) view.findViewById(R.id.common_promotions_item_price_panel);
        mListView = (ObservableListView) view.findViewById(R.id.stations_list);
        mErrorContainer = (RelativeLayout)view.findViewById(R.id.error_container);
        mCardContainer = (LinearLayout)view.findViewById(R.id.card_container);
        mLikeButton = (ImageView) view.findViewById(R.id.like);
        AppCompatTextView pvpText = (AppCompatTextView) view.findViewById(R.id.pvp);

        pvpText.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-book.ttf"));
        price.setTypeface(StringFormatUtils.setFont(view.getContext(), "fonts/canaro-semibold.ttf"));


        // Can be null when no fix is cached; bindStationsList then skips the distance sort.
        mLocation = SmartLocation.with(mActivity).location().getLastLocation();
        // Shown up front; every offline or error path hides it again together with the card.
        mLikeButton.setVisibility(View.VISIBLE);


        if (UserUtils.getLoggedUser() != null) {
            userId = UserUtils.getLoggedUser().getId();
        }

        // A Realm failure is only printed, leaving realm null, which is why onDestroyView checks
        // for null before closing.
        try
        {
            realm = Realm.getDefaultInstance();
        }
        catch(RealmError mE)
        {
            mE.printStackTrace();
        }
        mLogs = new ArrayList<LogsData>();
        LogHandler.addLog(mContext, getResources().getString(R.string.store_where_title));

        // With permission already granted, the campaign is fetched right away if the network is
        // up; otherwise the error view replaces the card.
        if (Utils.isLocationPermissionGranted(mActivity)) {
            if(Utils.isNetworkAvailable(mActivity)) {
                getWhereCampaigns(campaignId);
            } else {
                mErrorContainer.setVisibility(View.VISIBLE);
                mCardContainer.setVisibility(View.GONE);
                mLikeButton.setVisibility(View.GONE);
            }

        }
        // Without permission on API 23+, the fetch waits for onRequestPermissionsResult; below API
        // 23 nothing more is started here.
        if (!Utils.isLocationPermissionGranted(mActivity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestUserLocation();
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting the field to null after closing keeps a later onDestroyView from closing the
        // same instance twice.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    private void requestUserLocation() {
        // Re-checks the permission so the system prompt is not raised when it was granted in the
        // meantime.
        if (!Utils.isLocationPermissionGranted(mActivity)) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Globals.MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    private String getSessionToken() {
        // Reads the saved login response; the token is null when no session has been stored.
        LoginResponse loginResponse = Utils.getObjectFromSettings(mActivity, "preferences_v2:session", LoginResponse.class);
        return (loginResponse != null) ? loginResponse.getAccessToken() : null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == Globals.MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Asks for a single best-effort fix; the listener stops updates, stores the fix
                // and only then fetches, so the station list is sorted by this fresh location.
                SmartLocation.with(mActivity).location().config(LocationParams.BEST_EFFORT).oneFix().start(new OnLocationUpdatedListener() {
                    @Override
                    public void onLocationUpdated(Location location) {
                        SmartLocation.with(mActivity).location().stop();
                        mLocation = location;
                        if(Utils.isNetworkAvailable(mActivity))
                        {
                            getWhereCampaigns(campaignId);
                        }
                        else
                        {
                            mErrorContainer.setVisibility(View.VISIBLE);
                            mCardContainer.setVisibility(View.GONE);
                            mLikeButton.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                // Denial still loads the campaign, just without distances.
                if(Utils.isNetworkAvailable(mActivity))
                {
                    getWhereCampaigns(campaignId);
                }
                else
                {
                    mErrorContainer.setVisibility(View.VISIBLE);
                    mCardContainer.setVisibility(View.GONE);
                    mLikeButton.setVisibility(View.GONE);
                }

                // Runs right after the asynchronous fetch is started, so by the time onNext binds
                // the stations mLocation is null and the list stays unsorted.
                mLocation = null;
            }
        }
    }

    private void getWhereCampaigns(int campaignId) {
        // The request runs on the io scheduler, and results come back on the main thread because
        // every callback touches views.
        StoreClient.getInstance().getWhereCampaigns(campaignId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel<Promotion>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable mE) {
                        // On error this rebinds whatever an earlier onNext stored; if none
                        // arrived, the error view replaces the campaign card.
                        if (campaignInfo == null) {
                            mErrorContainer.setVisibility(View.VISIBLE);
                            mCardContainer.setVisibility(View.GONE);
                            mLikeButton.setVisibility(View.GONE);
                        }
                        bindCampaignInfo(campaignInfo);
                    }

                    @Override
                    public void onNext(BaseModel<Promotion> mPromotionInfo) {
                        // Each emission replaces the stored list, so campaignInfo always holds
                        // exactly the latest promotion.
                        campaignInfo = new ArrayList<>();
                        campaignInfo.add(mPromotionInfo.getData());
                        bindCampaignInfo(campaignInfo);
                        // Copying into a new list means the later sort does not reorder the
                        // promotion's own station list.
                        stationsList = new ArrayList<>(mPromotionInfo.getData().getStations());
                        bindStationsList(stationsList);
                    }
                });
    }

    /**
     * Only the first element is used; a null or empty list leaves every view as it was.
     */
    private void bindCampaignInfo(final ArrayList<Promotion> campaignInfo)
    {
        if(campaignInfo != null && campaignInfo.size() > 0)
        {
            // Glide is not started for an activity that is finishing.
            if(!mActivity.isFinishing())
            {
                if(campaignInfo.get(0).getCover() != null)
                {
                    Glide.with(mActivity)
                            .load(campaignInfo.get(0).getCover().getImage())
                            .fallback(R.drawable.picture_placeholder)
                            .placeholder(R.drawable.picture_placeholder)
                            .into(caption);
                }
                else
                {
                    // With no cover, the placeholder drawable is loaded directly as the image.
                    Glide.with(mActivity)
                            .load(Integer.valueOf(R.drawable.picture_placeholder))
                            .fitCenter()
                            .into(caption);

                }
            }
            // A price of 0 means no price: the panel is hidden instead of showing a zero amount.
            if( campaignInfo.get(0).getPrice() == 0)
            {
                price.setText("");
                pricePanel.setVisibility(View.GONE);
            }
            else
            {
                // The price goes through its string form to become a Float; the formatted amount
                // gets commas for dots and a trailing euro sign, so "2.50" from formatCurrency
                // would show as "2,50€".
                Float pvp = Float.valueOf(String.valueOf(campaignInfo.get(0).getPrice()));
                price.setText(String.format("%1$s%2$s", Utils.formatCurrency(pvp).replace(".", ","), "\u20ac"));
                pricePanel.setVisibility(View.VISIBLE);
            }

            // A null or empty link hides the info image with INVISIBLE, so it still takes up its
            // space in the layout.
            if (campaignInfo.get(0).getLink() != null && !campaignInfo.get(0).getLink().isEmpty()) {

                infoUrl.setVisibility(View.VISIBLE);

                infoUrl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Links containing "youtube" open in an external app through ACTION_VIEW;
                        // any other link opens in the in-app WebViewFragment through an EventBus
                        // navigation event.
                        if( campaignInfo.get(0).getLink().contains("youtube"))
                        {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(campaignInfo.get(0).getLink())));
                        }
                        else
                        {
                            EventBus.getDefault().post(new NavigateToFragmentEvent(WebViewFragment.newInstance(campaignInfo.get(0).getLink(), getString(R.string.store_url_detail), 0), true));
                        }
                    }
                });
            }
            else {
                infoUrl.setVisibility(View.INVISIBLE);
            }
            // A null like flag is shown as not liked.
            if(campaignInfo.get(0).isLike() != null && campaignInfo.get(0).isLike())
            {
                likes.setImageResource(R.drawable.like_on);
            }
            else
            {
                likes.setImageResource(R.drawable.like_off);
            }
            // The icon flips at once, before the request answers, and the callbacks flip it back
            // on failure; when the flag is null neither branch runs and the tap does nothing.
            likes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( campaignInfo.get(0).isLike() != null && campaignInfo.get(0).isLike())
                    {
                        unlikeCampaign(campaignInfo.get(0).getId(), likes);
                        likes.setImageResource(R.drawable.like_off);
                    }
                    else if(campaignInfo.get(0).isLike() != null && !campaignInfo.get(0).isLike())
                    {
                        likeCampaign(campaignInfo.get(0).getId(),likes);
                        likes.setImageResource(R.drawable.like_on);
                    }
                }
            });

            // A null description leaves the layout's text and font untouched.
            if(campaignInfo.get(0).getDescription() != null)
            {
                description.setText(campaignInfo.get(0).getDescription());
                description.setTypeface(StringFormatUtils.setFont(mActivity,"fonts/canaro-book.ttf"));
            }
        }

    }

    /**
     * Builds the common body for like and unlike requests from the saved session token, the app's
     * bundle name, platform, version name and code, and the country code resource; the token is
     * null with no saved session.
     */
    private Like appendData() {
        String sessionToken = getSessionToken();
        Like like = new Like();
        like.setToken(sessionToken);
        like.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        like.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        like.setVersion(String.valueOf(Globals.VERSION_NAME));
        like.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        like.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));
        return like;
    }


    /**
     * On success the stored flag becomes true so the next tap unlikes, and a snackbar anchored to
     * the station list confirms it; an unsuccessful response or a failure puts the icon back to
     * off.
     */
    private void likeCampaign(String campaignId, final AppCompatImageView likes) {
        StoreClient.getInstance().likeCampaignV3(campaignId, appendData()).enqueue(new Callback<BaseModel<Like>>() {
            @Override
            public void onResponse(Response<BaseModel<Like>> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // The store dialog appears only while the saved first-time value is 0; saving
                    // it right after, on success or error, stops the dialog from showing again.
                    if (Utils.retrieveFirstTimeDialog(mActivity) == 0) {
                        showDialog();
                    }
                    Utils.saveFirstTimeDialog(mActivity);
                    campaignInfo.get(0).setLike(true);
                    Snackbar.make(mListView, mActivity.getString(R.string.success_like), Snackbar.LENGTH_SHORT).show();

                } else {
                    Utils.saveFirstTimeDialog(mActivity);
                    likes.setImageResource(R.drawable.like_off);
                    Snackbar.make(mListView, mActivity.getString(R.string.error_like), Snackbar.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Throwable mE) {
                // The no-connection dialog is skipped for a finishing activity, but the icon is
                // still reverted.
                if (!mActivity.isFinishing()) {
                    Utils.showDialogWithoutConnection(mActivity);
                }
                likes.setImageResource(R.drawable.like_off);

            }
        });
    }

    /**
     * Mirror of likeCampaign: success clears the stored flag, while an unsuccessful response or a
     * failure puts the icon back to on.
     */
    private void unlikeCampaign(String campaignId, final AppCompatImageView likes)
    {
        StoreClient.getInstance().unlikeCampaignV3(campaignId,appendData()).enqueue(new Callback<BaseModel<Like>>() {
            @Override
            public void onResponse(Response<BaseModel<Like>> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    campaignInfo.get(0).setLike(false);
                    Snackbar.make(mListView, mActivity.getString(R.string.success_dislike), Snackbar.LENGTH_SHORT).show();

                } else {
                    likes.setImageResource(R.drawable.like_on);
                    Snackbar.make(mListView, mActivity.getString(R.string.error_remove_like), Snackbar.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Throwable mE) {
                if (!mActivity.isFinishing()) {
                    Utils.showDialogWithoutConnection(mActivity);
                }
                likes.setImageResource(R.drawable.like_on);

            }
        });
    }

    /**
     * Sets each station's distance from the given location, then sorts the same list in place with
     * the distance comparator, so callers see the reordered list.
     */
    private void setStationDistances(Location location, ArrayList<Station> stations) {
        for (Station station : stations) {
            SearchStationsViewUtils.setStationDistance(location, station);
        }
        Collections.sort(stations, new SearchStationsViewUtils.StationDistanceComparator());
    }

    /**
     * A null or empty list leaves the list view without an adapter.
     */
    private void bindStationsList(ArrayList<Station> stations) {
        if (stations != null && stations.size() > 0) {
            // Without a location the stations keep the order the server sent.
            if(mLocation != null)
            {
                setStationDistances(mLocation, stations);
            }

            SearchListAdapter mStationsListAdapter = new SearchListAdapter(getActivity(), R.layout.fragment_search_list_item_row, stations);
            mStationsListAdapter.setCallback(this);
            // The swing-in animation adapter wraps the row adapter and must be given the list view
            // before it is set as the list's adapter.
            SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(mStationsListAdapter);
            animationAdapter.setAbsListView(mListView);
            mListView.setAdapter(animationAdapter);
            ColorDrawable divider = new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.station_search_list_divider_grey));
            mListView.setDivider(divider);
            // The divider is a grey ColorDrawable drawn 1 pixel high.
            mListView.setDividerHeight(1);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Station station = (Station) parent.getItemAtPosition(position);
                    // Passes the current mLocation, which may be null, to the station detail
                    // screen with the "Promos" origin label.
                    EventBus.getDefault().post(new NavigateToFragmentEvent(StationDetailFragment.newInstance(station, mLocation, true, "Promos"), true));
                }
            });
        }
    }

    /**
     * Shows the store info dialog on the first successful like; the transparent window background
     * lets the layout's own background show, and the views are looked up after show() from the
     * dialog's content.
     */
    private void showDialog(){
        final AppCompatDialog mDialog = new AppCompatDialog(mActivity);
        mDialog.setContentView(R.layout.store_custom_dialog);
        mDialog.setCanceledOnTouchOutside(false);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mDialog.show();
        final AppCompatTextView title = (AppCompatTextView) mDialog.findViewById(R.id.title_store);
        AppCompatTextView subtitle = (AppCompatTextView) mDialog.findViewById(R.id.subtitle_store);
        if(title != null)
            title.setTypeface(StringFormatUtils.setFont(mActivity, "fonts/canaro-book.ttf"));
        if(subtitle != null)
            subtitle.setTypeface(StringFormatUtils.setFont(mActivity,"fonts/canaro-book.ttf"));
        final AppCompatButton okButton = (AppCompatButton) mDialog.findViewById(R.id.confirm_store);
        if(okButton != null)
            okButton.setTypeface(StringFormatUtils.setFont(mActivity, "fonts/canaro-semibold.ttf"));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming records the first-time value through saveFirstTime and dismisses the
                // dialog; it cannot be dismissed by touching outside.
                Utils.saveFirstTime(mActivity);
                mDialog.dismiss();
            }
        });

    }
    @Override
    public void onClick(View v) {}



    /**
     * Called by SearchListAdapter rows; a null activity does nothing, and any exception from
     * starting navigation shows the message for a missing maps app.
     */
    @Override
    public void openNavigation(Location location, Activity activity, Station station) {
        if (activity != null) {
            try {
                Utils.openNavigation(activity, location.getLatitude(), location.getLongitude(), station);
            } catch (Exception e) {
                Utils.showErrorWhenNativeAppNotAvailable(mActivity, Utils.SystemAppType.MAPS);
            }
        }
    }
}
