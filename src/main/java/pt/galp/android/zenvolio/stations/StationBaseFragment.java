/*
 * Shows the details of one fuel station. It resolves the station from the fragment arguments, then
 * either fetches full details over the network after a short delay or, when offline, fills the
 * screen from locally cached data. The details fill a fuel-price grid, a contacts panel (address,
 * distance, phone, schedule), a services list and a promotions list. A static map centred on the
 * station opens navigation when the marker is tapped and a full-screen map when the map is tapped,
 * reusing coordinates that setMapDetails stores. Rating goes through a survey SDK after a session
 * check. Promotion likes go through a store client guarded by one in-flight flag. Screen views are
 * stored in Realm and submitted in batches through the realm field that onActivityCreated opens
 * and onDestroy closes.
 */
package pt.galp.android.zenvolio.stations;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elvishew.xlog.XLog;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.qualtrics.digital.IQualtricsCallback;
import com.qualtrics.digital.Qualtrics;
import com.qualtrics.digital.QualtricsSurveyActivity;
import com.qualtrics.digital.TargetingResult;

import de.greenrobot.event.EventBus;

import zenvolio.promos.store.StoreAdapter;
import zenvolio.promos.store.StoreClient;
import zenvolio.promos.store.StoreWhereActivity;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.localytics.LocalyticsEvent;
import pt.galp.android.zenvolio.logs.LogsClient;
import pt.galp.android.zenvolio.models.BackgroundColors;
import pt.galp.android.zenvolio.models.Fuel;
import pt.galp.android.zenvolio.models.Like;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.Logs;
import pt.galp.android.zenvolio.models.LogsData;
import pt.galp.android.zenvolio.models.Promotion;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.models.StationSchedule;
import pt.galp.android.zenvolio.models.User;
import pt.galp.android.zenvolio.stations.fuels.FuelsInfoFragment;
import pt.galp.android.zenvolio.stations.fuels.StationGasItemUtil;
import pt.galp.android.zenvolio.stations.rating.RatingDialogFragment;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.AdapterLinearLayout;
import pt.galp.android.zenvolio.utils.ColorUtils;
import pt.galp.android.zenvolio.utils.CustomTypefaceSpan;
import pt.galp.android.zenvolio.utils.DrawableUtils;
import pt.galp.android.zenvolio.utils.MapUtils;
import pt.galp.android.zenvolio.utils.PromotionsInterfaceListener;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.ExpandablePanel;
import pt.galp.android.zenvolio.widgets.CustomFontString;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Serves as its own map-ready and map-click callback, as the promotions listener and as the store
 * like-click handler, so the map and the promotions adapter call straight back into it.
 * getStationsAdsListener and hasToolbar are the protected hooks left for subclasses.
 */
public class StationBaseFragment extends GalpBaseFragment implements OnMapReadyCallback,
    GoogleMap.OnMapClickListener, PromotionsInterfaceListener, StoreAdapter.OnlikeItemClick {

  public static final String FRAG_TAG = "StationFragment";
  /**
   * Argument keys read in onActivityCreated. A Parcelable station takes priority over the plain id
   * and over the separately passed details location.
   */
  public static final String BUNDLE_STATION = "bundle_station";
  public static final String BUNDLE_STATION_ID = "bundle_station_id";
  public static final String BUNDLE_STATION_LOCATION = "bundle_station_location";
  public static final String BUNDLE_STATION_DETAILS_LOCATION = "bundle_station_details_location";
  /**
   * Defaults to false when absent. When true, the root gets a LayoutTransition and showErrorLayout
   * stretches the error child to the parent's height.
   */
  public static final String BUNDLE_ANIMATE_LAYOUT_CHANGES = "bundle_animate_layout_changes";

  public static final String BUNDLE_NAVIGATION_SOURCE = "bundle_navigation_source";


  /**
   * Child indexes inside mFlipper, so the layout must place the content view first and the error
   * view second.
   */
  private static final int CONTENT_LAYOUT = 0;
  private static final int ERROR_LAYOUT = 1;
  /**
   * Intent extra keys for FullScreenMapActivity, filled from stationLatitude and stationLongitude
   * in onMapClick.
   */
  public static final String STATION_LATITUDE = "latitude";
  public static final String STATION_LONGITUDE = "longitude";
  /**
   * Extra key that carries the campaign id to StoreWhereActivity in onStorePromoClicked.
   */
  private static final String CAMPAIGN_ID = "id";
  private static final String DETALHES_POSTO_LIKE = "detalhes_posto_like";
  private static final String DETALHES_POSTO = "d_posto";

  /**
   * Holds every cached Station row. It is read only on the offline path, where showUpdatedText
   * takes the stored date and hour from its first row.
   */
  private RealmResults<Station> realmResults;
  /**
   * Opened in onActivityCreated and closed in onDestroy. registerLogs, saveStations and the
   * offline path share it, and the log upload callback checks isClosed before deleting through it.
   */
  private Realm realm;
  /**
   * Mirror of the stored log entries for userId. Each registerLogs call clears and refills it, and
   * it is sent as the batch payload.
   */
  private ArrayList<LogsData> mLogs;
  /**
   * Name of the last station whose details were applied; the rating click analytics event carries
   * it.
   */
  private String currentName;

  /**
   * Root view captured in onActivityCreated; showMessage anchors its snackbars to it.
   */
  protected View mView;

  private ViewFlipper mFlipper;
  private GridLayout mGridLayout;
  private LinearLayout mContactsPanel;
  private LinearLayout mAvailableServicesPanel;
  private LinearLayout mRateStationButtonContainer;
  private AdapterLinearLayout mAvailablePromotionsPanel;
  private AppCompatTextView mPromosTitle;
  private AppCompatTextView mContactsText;
  private AppCompatTextView mAvailableServicesText;
  private AppCompatTextView mLastUpdatedGasPricesText;
  private AppCompatTextView mLastUpdatedStationDetails;

  /**
   * One-element list built from the latest details response and handed to saveStations for
   * caching.
   */
  private ArrayList<Station> mStations;
  /**
   * Stays 0 when no user is logged in. Log entries are stored with this value and queried back by
   * it.
   */
  private int userId;

  /**
   * Its background must be an AnimationDrawable, because showLoadingView and stopLoadingView both
   * cast it.
   */
  private View mLoadingView;
  /**
   * Set from the Parcelable argument or, failing that, from the first successful response. The
   * rating, expand-panel analytics and fuel click handlers all dereference it.
   */
  protected Station mStation;
  private String mStationId;
  /**
   * Reference point for the distance label in setContacts. When it is null, no distance is shown.
   */
  private Location mStationLocation;
  /**
   * Station position used for the map marker and camera. It is built from the Parcelable station
   * when one is given, otherwise read from the arguments.
   */
  private Location mStationDetailsLocation;
  private boolean mAnimateLayoutChanges;
  private Typeface semiBoldTypeface;
  /**
   * True while a like or unlike request is in flight. onlikeItemClickListener ignores taps until
   * the request's callback clears it.
   */
  private boolean mIsSavingLike = false;
  protected Context mContext;
  /**
   * Set only in onMapReady, so setMapDetails does nothing before the map is ready.
   */
  private GoogleMap mMap;

  // Used to store station coordinates when full screen map is opened.
  private double stationLatitude;
  private double stationLongitude;

  /**
   * Arrow drawables whose level is animated by expandPanel and collapsePanel. The same two
   * instances are shared by the contacts and services panels.
   */
  private Drawable mExpandablePanelRotatedArrowUpDrawable = null;
  private Drawable mExpandablePanelRotatedArrowDownDrawable = null;


  /**
   * Time this screen was opened, formatted as dd-MM-yyyy and HH:mm, for example 09:05 for five
   * past nine. saveStations stores it with the cached row.
   */
  private String currentDate;
  private String currentHour;
  private String campaignLike;
  private AppCompatButton rateTxt;

  /**
   * attachToRoot is false because the fragment manager attaches the returned view itself.
   */
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.station_fragment, container, false);
  }

  /**
   * Setup runs here because initView and the fields below read getView(), which is only non-null
   * after onCreateView has returned.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    mContext = getActivity();
    mView = getView();

    Qualtrics.instance().initialize("YOUR_BRAND_ID", "YOUR_PROJECT_ID", "YOUR_INTERCEPT_ID", mContext); // Initialize Qualtrics

    // Set custom font
    semiBoldTypeface =
        Typeface.createFromAsset(getContext().getAssets(), "fonts/canaro-semibold.ttf");

    // initView uses mContext for the rate button font, so mContext must be assigned above first.
    initView();

    Date currentTime = Calendar.getInstance().getTime();
    currentDate = Utils.dateToString(currentTime, "dd-MM-yyyy");
    currentHour = Utils.dateToString(currentTime, "HH:mm");


    Bundle arguments = getArguments();

    // A Parcelable station supplies both the id and the map location directly, so the fallbacks
    // below only fill what is still missing.
    if (arguments != null && arguments.getParcelable(BUNDLE_STATION) != null) {
      mStation = arguments.getParcelable(BUNDLE_STATION);
      mStationId = mStation.getId();

      Location location = new Location("station");
      location.setLatitude(mStation.getLatitude());
      location.setLongitude(mStation.getLongitude());
      mStationDetailsLocation = location;
    }

    if (arguments != null) {
      // Without a station object, fall back to the id passed in the arguments
      if (mStationId == null) {
        mStationId = arguments.getString(BUNDLE_STATION_ID, null);
      }

      // Read on both paths. Without it, setContacts shows no distance.
      mStationLocation = arguments.getParcelable(BUNDLE_STATION_LOCATION);

      if (mStationDetailsLocation == null) {
        mStationDetailsLocation = arguments.getParcelable(BUNDLE_STATION_DETAILS_LOCATION);
      }

      mAnimateLayoutChanges = arguments.getBoolean(BUNDLE_ANIMATE_LAYOUT_CHANGES, false);
    }


    // getDefaultInstance can throw RealmError. The catch only prints it, so realm keeps its
    // previous value, which is null on first creation.
    try {
      if (realm == null || realm.isClosed()) {
        realm = Realm.getDefaultInstance();
      }
    } catch (RealmError re) {
      re.printStackTrace();
    }


    // Same view as mView. When it is null, neither the network nor the cached path runs.
    View fragmentView = getView();
    if (fragmentView != null) {
      ViewGroup root = (ViewGroup) fragmentView.findViewById(R.id.root);

      // Animate the layout changes
      if (mAnimateLayoutChanges) {
        // LayoutTransition animates children added to or shown under root, such as the panels
        // filled later and the flipper switch.
        root.setLayoutTransition(new LayoutTransition());
      }


      // The request is posted 220 ms later on a Handler bound to the calling thread. By then the
      // fragment may be detached, which the response callback checks with isAdded.
      if (Utils.isNetworkAvailable(getContext())) {
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            fetchStationDetails(mStationId);
          }
        }, 220);
      } else {
        // Offline: the spinner started by initView stops at once, and the screen is filled from
        // the stations cache kept by MapUtils.
        stopLoadingView();

        ArrayList<Station> stations = MapUtils.getLocalStationsDataCache();

        // Get the cached station update data
        realmResults =  realm.where(Station.class).findAll();

        // If there are stations saved locally show them
        if (realmResults != null && realmResults.size() > 0 && stations != null) {
          for (Station station : stations) {
            setStationDetails(station);
            // Show updated date
            showUpdatedText();
          }
        }
      }
    }

    // When no user is returned, userId keeps its earlier value, 0 for a fresh fragment, and
    // registerLogs does nothing unless isLoggedIn reports a session.
    if (UserUtils.getLoggedUser() != null)
      userId = UserUtils.getLoggedUser().getId();

    // Must exist before registerLogs, which clears and refills it.
    mLogs = new ArrayList<>();

    // Records a screen view for the details screen. It needs both mLogs and realm to be set.
    registerLogs(getActivity().getResources().getString(R.string.station_details));
  }


  /**
   * Returns null until arguments or the first response have supplied mStation.
   */
  @Override
  protected String onGetFragmentTitle() {
    return (mStation != null) ? mStation.getFriendlyName() : null;
  }


  /**
   * Stores a screen-view entry in Realm, reloads every stored entry for userId, and submits the
   * batch once mLogs holds at least 10 items. mLogs is cleared before addAll, so it holds exactly
   * the stored entries, and the call that stores the tenth entry submits.
   */
  private void registerLogs(final String screenDescription) {
    // If user is logged in register the logs
    if (UserUtils.isLoggedIn()) {
      final Logs logs = new Logs();
      // Reached only after isLoggedIn succeeded, so the session data is read without a null check.
      logs.setToken(UserUtils.getSessionData().getAccessToken());
      logs.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
      logs.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
      logs.setVersion(String.valueOf(Globals.VERSION_NAME));
      logs.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));

      final LogsData logsData = new LogsData();
      logsData.setScreenDescription(screenDescription);
      logsData.setActionDescription("Screen View");
      logsData.setValue("");
      // Records whether the network was reachable at the moment the entry was made.
      logsData.setOnline(Utils.isNetworkAvailable(getActivity()));
      logsData.setTimestamp(Utils.formatDateLog());
      logsData.setUserId(userId);

      // Save the log information to the local database
      realm.executeTransaction(new Realm.Transaction() {
        @Override
        public void execute(Realm realm) {
          realm.copyToRealm(logsData);
        }
      });

      // Get all the log data information saved in the local database
      final RealmResults results = realm.where(LogsData.class).equalTo("userId", userId).findAll();
      // copyFromRealm returns detached copies, which remain readable after the realm closes. These
      // go into the request payload.
      List list = realm.copyFromRealm(results);
      // The entries that belong to this batch
      final List<LogsData> submitted = new ArrayList<LogsData>(results);
      // Add the log data to the list
      mLogs.clear();
      mLogs.addAll(list);

      logs.setLogs(mLogs);

      // If there are at least 10 items of log data
      if (mLogs.size() >= 10) {
        LogsClient.getInstance().submitLogs(logs).enqueue(new retrofit.Callback<BaseModel<Logs>>() {
          @Override
          public void onResponse(Response<BaseModel<Logs>> response, Retrofit retrofit) {
            // If onDestroy has closed the realm before the response arrives, nothing is deleted
            // and the same entries are sent again with the next batch.
            if (response.isSuccess() && !realm.isClosed()) {
              XLog.e(response);
              // Clear the log data
              mLogs.clear();
              // Remove the submitted logs
              realm.beginTransaction();
              // Only the entries sent in this batch are deleted. Entries written after the request
              // left are kept.
              for (LogsData sent : submitted) {
                // isValid skips rows that were already removed, so deleteFromRealm is only called
                // on live objects.
                if (RealmObject.isValid(sent)) {
                  RealmObject.deleteFromRealm(sent);
                }
              }
              realm.commitTransaction();
            }
            XLog.e(response);
          }

          @Override
          public void onFailure(Throwable t) {
            XLog.e(t);
          }
        });
      }
    }
  }

  /**
   * Show the date/hour of the last cached station update
   */
  private void showUpdatedText() {
    if(currentDate != null && currentHour != null) {
    mLastUpdatedStationDetails.setText(String.format(getActivity().getString(R.string.hour_text_social), realmResults.get(0).getCurrentDate(), realmResults.get(0).getCurrentHour()));
    } else {
      mLastUpdatedStationDetails.setVisibility(View.GONE);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Registered here and unregistered in onDestroyView
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Realm is closed before the views are cleared. The log callback checks isClosed before writing
   * through it.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (realm != null) {
      realm.close();
    }
    // If any panel field is already null, the first failing call throws, the catch absorbs it, and
    // the remaining clearing steps are skipped.
    try{
      mGridLayout.removeAllViews();
      mContactsPanel.removeAllViews();
      mAvailablePromotionsPanel.removeAllViews();
      mAvailableServicesPanel.removeAllViews();

      mGridLayout = null;
      mContactsPanel = null;
      mAvailablePromotionsPanel = null;
      mAvailableServicesPanel = null;
      semiBoldTypeface = null;
    }catch(Exception e){
      // ignored
    }
  }

  /**
   * Ignores ratings posted for other stations. mStationId must be set by the time an event
   * arrives.
   */
  @SuppressWarnings("unused")
  public void onEvent(RatingDialogFragment.StationRate stationRate) {
    if (!mStationId.equals(stationRate.stationId)) {
      return;
    }

    // Switches the button to the already-rated label and disables it.
    handleRateBtn(true);

    // Stop receiving events once the rating for this station was handled
    EventBus.getDefault().unregister(this);
  }


  /**
   * Looks up the views the rest of the class uses and attaches their listeners. Every lookup
   * except station_gas_type_unavailable_label is used without a null check, so those ids must
   * exist in station_fragment.
   */
  protected void initView() {
    View fragmentView = getView();
    if (fragmentView == null) {
      return; // View has not been attached
    }

    mFlipper = (ViewFlipper) fragmentView.findViewById(R.id.flipper);
    mGridLayout = (GridLayout) fragmentView.findViewById(R.id.stations_grid);
    mLoadingView = fragmentView.findViewById(R.id.station_loading);
    mContactsPanel = (LinearLayout) fragmentView.findViewById(R.id.station_contacts_panel);
    mAvailableServicesPanel = (LinearLayout) fragmentView
        .findViewById(R.id.station_available_services_panel);
    mAvailablePromotionsPanel = (AdapterLinearLayout) fragmentView
        .findViewById(R.id.station_available_promotions_panel);
    mRateStationButtonContainer = (LinearLayout) fragmentView.findViewById(
        R.id.station_rate_option_container);
    rateTxt = (AppCompatButton) fragmentView.findViewById(R.id.rateBtn);
    // Uses mContext, so onActivityCreated must assign it before calling here.
    rateTxt.setTypeface(StringFormatUtils.setFont(mContext,
        "fonts/canaro-semibold.ttf"));
    mPromosTitle = (AppCompatTextView) fragmentView.findViewById(R.id.promos_title);
    mContactsText = (AppCompatTextView) fragmentView.findViewById(R.id.station_contacts_anchor_text);
    mAvailableServicesText = (AppCompatTextView) fragmentView.findViewById(R.id.station_available_services_anchor_text);
    mLastUpdatedGasPricesText = (AppCompatTextView) fragmentView.findViewById(
        R.id.station_prices_last_update_label_text);
    mLastUpdatedStationDetails =
        (AppCompatTextView) fragmentView.findViewById(R.id.updated_text_stations_details);
    final ExpandablePanel contactsExpandablePanel =
        (ExpandablePanel) fragmentView.findViewById(R.id.fragment_station_contacts_panel);
    ExpandablePanel servicesExpandablePanel =
        (ExpandablePanel) fragmentView.findViewById(R.id.fragment_station_services_panel);

    // Loaded once per view creation. Their level is what the panel animations change, so both
    // panels share the same rotation state objects.
    mExpandablePanelRotatedArrowUpDrawable =
        ContextCompat.getDrawable(getActivity(), R.drawable.rotate_panel_arrow_up);
    mExpandablePanelRotatedArrowDownDrawable =
        ContextCompat.getDrawable(getActivity(), R.drawable.rotate_panel_arrow_down);

    AppCompatTextView error_stations = (AppCompatTextView) fragmentView
        .findViewById(R.id.error_stations);
    error_stations.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
    AppCompatTextView stationPricesLastUpdateTitleText = (AppCompatTextView) fragmentView
        .findViewById(R.id.station_prices_last_update_title_text);
    stationPricesLastUpdateTitleText
        .setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
    mLastUpdatedGasPricesText
        .setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
    mLastUpdatedStationDetails
        .setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
    mContactsText.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
    AppCompatTextView addresses = (AppCompatTextView) fragmentView
        .findViewById(R.id.addresses_address);
    addresses.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
    mAvailableServicesText.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
    mPromosTitle.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));
    // This text view may be missing from the layout
    AppCompatTextView stationTypeUnavailableLabelTextView = (AppCompatTextView) fragmentView
        .findViewById(R.id.station_gas_type_unavailable_label);
    if (stationTypeUnavailableLabelTextView != null) {
      stationTypeUnavailableLabelTextView
            .setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-medium.ttf"));
    }
    contactsExpandablePanel.setOnExpandListener(mContactsOnPanelExpandListener);
    servicesExpandablePanel.setOnExpandListener(mServicesOnPanelExpandListener);
    mRateStationButtonContainer.setOnClickListener(rateAppListener);
    // The container starts disabled while the rate button itself stays enabled with the same
    // listener, so taps go through the button.
    mRateStationButtonContainer.setEnabled(false);
    rateTxt.setOnClickListener(rateAppListener);

    final AppCompatImageView stationsImageView = (AppCompatImageView) fragmentView.findViewById(
        R.id.stations_ads_image);
    // The listener may be null
    stationsImageView.setOnClickListener(getStationsAdsListener());

    // Ask the map to call back the onMapReady method when it's actually ready
    ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_details))
        .getMapAsync(this);

    // The animation started here is stopped only by stopLoadingView, called from setGasItems, from
    // the offline branch or when the details request fails.
    showLoadingView();
  }


  /**
   * ViewFlipper is a FrameLayout, so its children carry FrameLayout.LayoutParams. The error child
   * must be a LinearLayout for the cast above it to hold.
   */
  private void showErrorLayout() {
    if (mAnimateLayoutChanges) {
      // Force the error layout to match the parent's height
      LinearLayout errorLayout = (LinearLayout) mFlipper.getChildAt(ERROR_LAYOUT);
      FrameLayout.LayoutParams errorLayoutParams = (FrameLayout.LayoutParams) errorLayout.getLayoutParams();
      errorLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
      errorLayout.setLayoutParams(errorLayoutParams);
    }

    mFlipper.setDisplayedChild(ERROR_LAYOUT);
  }

  private void showContentLayout() {
    mFlipper.setDisplayedChild(CONTENT_LAYOUT);
  }

  /**
   * The response is applied only while the fragment is attached and its activity is not finishing.
   * A non-success response or a transport failure stops the loading view and shows the error
   * layout.
   */
  protected void fetchStationDetails(String stationId) {
    getSessionToken();

    // Requests only the fields the panels render, and sends the device's offset from UTC along
    // with them.
    StationsClient.getInstance().getStationDetails(stationId,
        "address,fuels,available_services,campaigns,friends,phone,zip_code,opening_hours,friendly_name,rating",
        Utils.getTimezoneDifferenceFromUtc()).enqueue(new retrofit.Callback<BaseModel<Station>>() {
      @Override
      public void onResponse(Response<BaseModel<Station>> response, Retrofit retrofit) {
        if (response.isSuccess() && isAdded() && getActivity() != null && !getActivity().isFinishing()) {

          // Keeps a station that came from the arguments, but the response data still fills every
          // panel.
          if (mStation == null) {
            mStation = response.body().getData();
          }
          // Fills the grid, contacts, services and promotions. setGasItems also stops the loading
          // view.
          setStationDetails(response.body().getData());

          // Add the stations to array list
          mStations = new ArrayList<>();
          mStations.add(response.body().getData());
          // To update the same station into the local database
          saveStations(mStations);

          showContentLayout();

        } else if (!response.isSuccess() && isAdded()) {
          stopLoadingView();
          showErrorLayout();
        }
      }

      @Override
      public void onFailure(Throwable t) {
        stopLoadingView();
        showErrorLayout();
      }
    });
  }

  /**
   * realm.delete wipes every Station row first. At most one row therefore remains, carrying only
   * currentDate and currentHour, and showUpdatedText reads it back. An empty or null list changes
   * neither cache.
   */
  private void saveStations(ArrayList<Station> stationsMap) {

    // If the array of stations has values
    if (stationsMap != null && stationsMap.size() > 0) {

      MapUtils.saveLocalStationsDataCache(stationsMap);

      final Station stationsCached = new Station();
      stationsCached.setCurrentDate(currentDate);
      stationsCached.setCurrentHour(currentHour);

      realm.executeTransaction(new Realm.Transaction() {
        @Override
        public void execute(Realm realm) {
          realm.delete(Station.class);
          realm.copyToRealmOrUpdate(stationsCached);
        }
      });

    }
  }

  /**
   * Fills every panel from the same station, keeps its name for the rating event, then sends the
   * screen name with the address, the instance id and the expand event with the station name.
   */
  private void setStationDetails(Station station) {
    setGasItems(station);
    setContacts(station);
    setAvailableServices(station);

    setAvailablePromotions(station);

    currentName = station.getName();

    GalpApplication.sendScreenName(getActivity(), getString(R.string.screen_name_stations_details) + station.getAddress());
    GalpApplication.isLoggedIn();
    GalpApplication.sendClientId(InstanceID.getInstance(getContext()).getId());
    GalpApplication.registerEvent(getString(R.string.station_details_category),
        getString(R.string.station_details_expand), station.getName());
  }


  /**
   * Reads the stored login response from settings under preferences_v2:session. A null result
   * means no session, and rateAppListener then shows the no-login message.
   */
  protected String getSessionToken() {
    LoginResponse loginResponse = Utils.getObjectFromSettings(getContext(),
        "preferences_v2:session", LoginResponse.class);

    return loginResponse != null ? loginResponse.getAccessToken() : null;
  }

  /**
   * true shows the already-rated label and disables the button; false restores the rate label and
   * enables it. Returns early once the view is gone, since rateTxt belongs to it.
   */
  private void handleRateBtn(boolean rated) {
    if (getView() == null) {
      return;
    }
    rateTxt.setText(getString(!rated ? R.string.station_rate_app_button_label
        : R.string.station_already_rated_button));
    rateTxt
        .setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-medium.ttf"));
    if(rated){
      rateTxt.setEnabled(false);
    }else{
      rateTxt.setEnabled(true);
    }
  }

  /**
   * Lays out fuel cards group by group. Each group in getFuels starts at column 0, and its last
   * row is padded with empty cards up to the column count, so groups never share a row.
   */
  private void setGasItems(Station station) {
    if (mGridLayout == null || station == null || station.getFuels() == null) {
      // Unable to set gas items
      stopLoadingView();
      return;
    }
    LayoutInflater inflater = (LayoutInflater) getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    Fuel emptyCardFuel = getDefaultFuel();

    for (int i = 0; i < station.getFuels().size(); i++) {
      if (station.getFuels().get(i) == null) {
        continue;
      }
      // Tracks the position in the current row and wraps to 0 at the column count. Example: with 3
      // columns and 5 fuels it reaches 3, wraps and ends at 2, so one empty card completes the
      // row. With exactly 3 fuels it ends at 3 and no padding is added.
      int columnIndex = 0;
      for (int j = 0; j < station.getFuels().get(i).getFuel().size(); j++) {
        if (columnIndex >= Utils.getGasPricesGridColumns(getContext())) {
          columnIndex = 0;
        }
        Fuel gas = station.getFuels().get(i).getFuel().get(j);

        View gasItemView = inflater.inflate(R.layout.station_gas_type_card, mGridLayout, false);
        setGasItem(gas, gasItemView);
        mGridLayout.addView(gasItemView);
        columnIndex++;
      }

      // Add empty placeholders in the grid, so every row has the same number of columns
      for (int j = columnIndex; j < Utils.getGasPricesGridColumns(getContext()); j++) {
        // A group with no fuels ends with columnIndex 0 and so gets a full row of empty cards.
        View gasItemView = inflater.inflate(R.layout.station_gas_empty_card, mGridLayout, false);
        setEmptyItem(emptyCardFuel, gasItemView);
        mGridLayout.addView(gasItemView);
      }
    }

    // The value arrives in UTC as yyyy-MM-dd HH:mm:ss and is shown in the device zone. For
    // example, 12:30 UTC shows as 13:30 on a device one hour ahead. A value in another pattern
    // makes parseDateTime throw.
    if (!TextUtils.isEmpty(station.getFuelsLastUpdated())) {
      DateTime fuelsLastUpdatedDateTime = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
          .withZoneUTC().parseDateTime(station.getFuelsLastUpdated())
          .withZone(DateTimeZone.getDefault());

      String date = fuelsLastUpdatedDateTime.toString("dd-MM-yyyy");
      String hour = fuelsLastUpdatedDateTime.toString("HH:mm");

      mLastUpdatedGasPricesText.setText(String.format(
          getResources().getString(R.string.stations_price_last_update_label), String
              .format(getResources().getString(R.string.stations_fuels_update_separator), date,
                  hour)));
    } else {
      mLastUpdatedGasPricesText.setVisibility(View.GONE);
    }

    mGridLayout.setVisibility(View.VISIBLE);

      // The spinner stops only after the grid is filled and shown.
      stopLoadingView();
    }

  /**
   * Starts the frame animation set as the loading view's background. The view stays visible until
   * stopLoadingView hides it.
   */
  private void showLoadingView() {
    AnimationDrawable background = (AnimationDrawable) mLoadingView.getBackground();
    background.start();
  }

  /**
   * Stops the animation and removes the view from layout. A second call only repeats the stop and
   * the hide.
   */
  private void stopLoadingView() {

    AnimationDrawable background = (AnimationDrawable) mLoadingView.getBackground();
    background.stop();
    mLoadingView.setVisibility(View.GONE);
  }


  /**
   * Builds the template for padding cards: the empty-card text as the name, a non-empty header
   * name so setEmptyItem fills its title, and the text and header colours from resources converted
   * to hex strings.
   */
  @NonNull
  private Fuel getDefaultFuel() {

    Fuel defaultFuel = new Fuel();

    SpannableString gasSpannableString = new SpannableString(
        getResources().getString(R.string.station_fuel_empty_card_text));
    CustomFontString mCustomFontString = new CustomFontString(getContext(), "fonts/canaro-semibold.ttf");
    gasSpannableString.setSpan(mCustomFontString, 0, gasSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    defaultFuel.setName(gasSpannableString.toString());
    defaultFuel.getHeader().setName("Not empty");
    defaultFuel.setTextColor(ColorUtils.convertColorToHexString(ContextCompat
            .getColor(getContext(), R.color.stations_fuel_empty_item_label_color)));
    BackgroundColors colors = new BackgroundColors(ColorUtils.convertColorToHexString(ContextCompat
            .getColor(getContext(), R.color.stations_fuel_empty_item_header_color_begin)),
            ColorUtils.convertColorToHexString(ContextCompat
                    .getColor(getContext(), R.color.stations_fuel_empty_item_header_color_middle)),
            ColorUtils.convertColorToHexString(ContextCompat
                    .getColor(getContext(), R.color.stations_fuel_empty_item_header_color_end)));
    defaultFuel.getHeader().setColors(colors);
    return defaultFuel;
  }

  /**
   * The header title is filled but made INVISIBLE, so it keeps its space in the card without
   * showing text.
   */
  @SuppressWarnings("deprecation")
  private void setEmptyItem(Fuel gas, View gasItemView) {
    if (gas.getHeader() != null && !TextUtils.isEmpty(gas.getHeader().getName())) {
      AppCompatTextView gasItemHeaderTitle = (AppCompatTextView) gasItemView
          .findViewById(R.id.station_gas_type_card_background_title);
      gasItemHeaderTitle
          .setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));
      gasItemHeaderTitle.setVisibility(View.INVISIBLE);
      gasItemHeaderTitle.setText(gas.getHeader().getName());
    }

    AppCompatTextView gasItemPriceLabel = (AppCompatTextView) gasItemView
        .findViewById(R.id.station_gas_type_card_price_label);
    gasItemPriceLabel.setVisibility(View.VISIBLE);
    gasItemPriceLabel.setText(gas.getName());
    gasItemPriceLabel
        .setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));
    gasItemPriceLabel.setGravity(Gravity.CENTER_HORIZONTAL);

    // isValid guards Color.parseColor, which throws on a string it cannot parse.
    if (ColorUtils.isValid(gas.getTextColor())) {
      gasItemPriceLabel.setTextColor(Color.parseColor(gas.getTextColor()));
    }

      GradientDrawable drawable = ColorUtils.getGradientDrawableHeaderForFuel(gasItemView.getContext(), gas);
      DrawableUtils.setBackgroundDrawable(gasItemView.findViewById(R.id.station_gas_type_card_background), drawable);
  }

  /**
   * Renders one fuel card with three price cases. A positive price is shown as text. A non-null
   * price of zero or less is hidden, and for available fuels a half-transparent strike is shown
   * instead. A null price hides both price views and stretches the title group down to fuel_info.
   */
  @SuppressWarnings("deprecation")
  private void setGasItem(final Fuel gas, View gasItemView) {

    AppCompatTextView gasItemTitle = (AppCompatTextView) gasItemView
        .findViewById(R.id.station_gas_type_card_title);
    gasItemTitle.setText(gas.getName());
    gasItemTitle.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));

    if (ColorUtils.isValid(gas.getTextColor())) {
      gasItemTitle.setTextColor(Color.parseColor(gas.getTextColor()));
    }

    AppCompatTextView gasItemPrice = (AppCompatTextView) gasItemView
        .findViewById(R.id.station_gas_type_card_price);

    gasItemPrice.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));
    AppCompatTextView gasItemPriceLabel = (AppCompatTextView) gasItemView
        .findViewById(R.id.station_gas_type_card_price_label);

    gasItemPriceLabel.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));

    if (gas.getFloatPrice() > 0.0f) {
      gasItemPrice.setText(String.valueOf(gas.getPrice()));

      if ("pt".equals("es")) {
          gasItemPrice.setVisibility(View.GONE);
          gasItemPriceLabel.setVisibility(View.GONE);
      }
    } else if (gas.getPrice() != null) {
      gasItemPrice.setText(String.valueOf((int) gas.getFloatPrice()));
      // INVISIBLE rather than GONE, so the price still reserves its space in the card.
      gasItemPrice.setVisibility(View.INVISIBLE);

      if (gas.isAvailable()) {
        View gasItemPriceStrike = gasItemView.findViewById(R.id.station_gas_type_card_price_strike);
        gasItemPriceStrike.setVisibility(View.VISIBLE);
        gasItemPriceStrike.setAlpha(0.5f);
        gasItemPriceLabel.setAlpha(0.5f);
      }
    }

    if (gas.getPrice() == null) {
      // With no price, the title group fills the card down to the fuel_info row.
      RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
              RelativeLayout.LayoutParams.MATCH_PARENT,
              RelativeLayout.LayoutParams.MATCH_PARENT);

      parms.addRule(RelativeLayout.ABOVE, R.id.fuel_info);

      LinearLayout llMain = (LinearLayout) gasItemView.findViewById(R.id.station_gas_type_card_title_group);
      llMain.setLayoutParams(parms);

      gasItemPrice.setVisibility(View.GONE);
      gasItemPriceLabel.setVisibility(View.GONE);
    }

    if ("pt".equals("es")) {
      CardView cardView = (CardView) gasItemView.findViewById(R.id.card_view);
      LinearLayout.LayoutParams paramsLinearLayout = (LinearLayout.LayoutParams) cardView.getLayoutParams();
      paramsLinearLayout.height = Utils.dpToPx(gasItemView.getResources(), 93);
      cardView.setLayoutParams(paramsLinearLayout);
    }

    //Availability
    if (!gas.isAvailable()) {
      // Runs after the price cases, so an unavailable fuel is dimmed to half alpha, shows the
      // empty-card overlay and hides its price views even when a price was set above.
      gasItemView.setAlpha(0.5f);
      if ("pt".equals("es")) {
        gasItemView.findViewById(R.id.station_gas_type_unavailable_label).setVisibility(View.GONE);
      }
      gasItemView.findViewById(R.id.station_gas_type_empty_card).setVisibility(View.VISIBLE);
      gasItemPrice.setVisibility(View.INVISIBLE);
      gasItemPriceLabel.setVisibility(View.INVISIBLE);
    }

    // Only fuels with a key open FuelsInfoFragment. The click posts a navigation event and reads
    // mStation at click time.
    if (!TextUtils.isEmpty(gas.getKey())) {
      gasItemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (getActivity() != null) {
            EventBus.getDefault()
            .post(new NavigateToFragmentEvent(
                FuelsInfoFragment.newInstance(gas.getKey(), gas.getPrice(),
                    mStation.getId(), mStation.getName()), true));
          }
        }
      });
    } else {
      // Hide fuel_info container
      gasItemView.findViewById(R.id.fuel_info).setVisibility(View.GONE);
    }

    // Gas item header
    GradientDrawable drawable = ColorUtils.getGradientDrawableHeaderForFuel(gasItemView.getContext(), gas);

    StationGasItemUtil.setGasItemHeader(gas, gasItemView);

    // setColor replaces the gradient with one solid grey for unavailable fuels.
    if (!gas.isAvailable()) {
      drawable.setColor(ContextCompat.getColor(getContext(), R.color.station_fuel_header_grey));
    }

    DrawableUtils.setBackgroundDrawable(gasItemView.findViewById(R.id.station_gas_type_card_background), drawable);

    // Fuels keyed simples get a 9 dp header strip instead of the layout's height.
    if ("simples".equals(gas.getKey())) {
      FrameLayout frameLayout = (FrameLayout) gasItemView.findViewById(R.id.station_gas_type_card_background);
      LinearLayout.LayoutParams paramsLinearLayout = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
      paramsLinearLayout.height = Utils.dpToPx(gasItemView.getResources(), 9);
      frameLayout.setLayoutParams(paramsLinearLayout);
    }

    // Show caption (if it's defined)
    if (!TextUtils.isEmpty(gas.getCaption())) {
      AppCompatTextView gasItemDescription = (AppCompatTextView) gasItemView
          .findViewById(R.id.station_gas_type_card_caption);
      gasItemDescription.setText(gas.getCaption());
      gasItemDescription
          .setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
      if (ColorUtils.isValid(gas.getTextColor())) {
        gasItemDescription.setTextColor(Color.parseColor(gas.getTextColor()));
      }

      gasItemDescription.setVisibility(View.VISIBLE);

      // Update fonts
      gasItemTitle.setTypeface(semiBoldTypeface);
    }
  }

  /**
   * Hides each contact row (station id, address, phone) whose value is empty. Otherwise it fills
   * the row and, for address and phone, makes it clickable. A null station only sets the
   * no-contacts text.
   */
  private void setContacts(final Station station) {
    if (station == null) {
      mContactsText.setText(getResources().getString(R.string.stations_no_contacts_label));
      return;
    }

    String idStation = station.getId();
    String address = getStationAddress(station);

    // Hide unavailable contacts
    if (TextUtils.isEmpty(idStation)) {
      this.mContactsPanel.findViewById(R.id.station).setVisibility(View.GONE);
    } else {
      ((TextView) this.mContactsPanel.findViewById(R.id.tv_station_number)).setText(
          String.format(getString(R.string.station_details_station_id_label), idStation));
    }

    if (TextUtils.isEmpty(address)) {
      this.mContactsPanel.findViewById(R.id.addresses).setVisibility(View.GONE);
    } else {
      this.mContactsPanel.findViewById(R.id.addresses)
          .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Any exception from openNavigation becomes the maps-unavailable message, shown only
          // while the activity is still there.
          try {
            Utils.openNavigation(getContext(), station.getLatitude(), station.getLongitude(), station);
          } catch (Exception e) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity != null) {
              Utils.showErrorWhenNativeAppNotAvailable(activity, Utils.SystemAppType.MAPS);
            }
          }
        }
      });

      AppCompatTextView addresses_address =
              (AppCompatTextView) this.mContactsPanel.findViewById(R.id.addresses_address);

      addresses_address.setText(address);
      // The distance is shown only when a reference location was passed in the arguments.
      if (mStationLocation != null) {
        Location location = new Location("station");
        location.setLatitude(station.getLatitude());
        location.setLongitude(station.getLongitude());
        AppCompatTextView stationDistance =
        (AppCompatTextView) this.mContactsPanel.findViewById(R.id.addresses_distance);
        stationDistance
        .setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-medium.ttf"));
        stationDistance.setText(calculateDistance(mStationLocation, location));
        stationDistance.setVisibility(View.VISIBLE);
      }
    }
    final String phoneNumber = station.getPhone();
    if (TextUtils.isEmpty(phoneNumber)) {
      this.mContactsPanel.findViewById(R.id.contacts).setVisibility(View.GONE);
    } else {
      this.mContactsPanel.findViewById(R.id.contacts)
          .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              try {
                // ACTION_DIAL opens the dialer with the number filled in without placing the call,
                // so no call permission is needed.
                Uri number = Uri.parse("tel:" + station.getPhone());
                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                startActivity(callIntent);
              } catch (Exception e) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                  Utils
                      .showErrorWhenNativeAppNotAvailable(
                          activity, Utils.SystemAppType.CALL);
                }
              }
            }
          });
      AppCompatTextView contacts_phone =
              (AppCompatTextView) this.mContactsPanel.findViewById(R.id.contacts_phone);

      contacts_phone
          .setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
      contacts_phone.setText(phoneNumber);
    }

    setContactsSchedule(station);
  }

  /**
   * Joins each usable schedule entry into one spannable text, one line per entry. An entry with a
   * label and text uses the special format; otherwise an entry with a label, open and close uses
   * the hours format; anything else is skipped.
   */
  private void setContactsSchedule(Station station) {

    // Loaded from assets on every call.
    Typeface bolFont =
            Typeface.createFromAsset(getActivity().getAssets(), "fonts/canaro-bold.ttf");

    AppCompatImageView schedulesIcon =
            (AppCompatImageView) this.mContactsPanel.findViewById(R.id.schedules_icon);

    SpannableStringBuilder singleStationSchedule = null;

    if(station.getSchedule()!=null && station.getSchedule().size()>0) {
      schedulesIcon.setVisibility(View.VISIBLE);
      for (StationSchedule schedule : station.getSchedule()) {
        SpannableStringBuilder builder = null;
        String scheduleText = "";

        if (schedule != null &&
            !TextUtils.isEmpty(schedule.getLabel()) &&
            !TextUtils.isEmpty(schedule.getText())) {

          scheduleText = getString(R.string.stations_contacts_schedule_special,
              schedule.getLabel(), schedule.getText());
        } else if (schedule != null &&
            !TextUtils.isEmpty(schedule.getLabel()) &&
            !TextUtils.isEmpty(schedule.getOpen()) &&
            !TextUtils.isEmpty(schedule.getClose())) {

          scheduleText = getString(R.string.stations_contacts_schedule_hours, schedule.getLabel(),
              schedule.getOpen(), schedule.getClose());
        }

        if (!TextUtils.isEmpty(scheduleText)) {
          builder = new SpannableStringBuilder(scheduleText);
          // The format strings must begin with the label for this span to cover it plus the next
          // character. For example, the label Mon bolds the first 4 characters.
          builder.setSpan(new CustomTypefaceSpan(bolFont), 0, schedule.getLabel().length() + 1,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


          // The first usable entry creates the builder, and each later one is preceded by a
          // newline.
          if (!TextUtils.isEmpty(singleStationSchedule)) {
            singleStationSchedule.append("\n");
          } else {
            singleStationSchedule = new SpannableStringBuilder();
          }

          singleStationSchedule.append(builder);

        }
      }
    }


    if (!TextUtils.isEmpty(singleStationSchedule)) {
      AppCompatTextView schedulesSchedule =
              (AppCompatTextView) this.mContactsPanel.findViewById(R.id.schedules_schedule);
      schedulesSchedule.setText(singleStationSchedule);

      AppCompatTextView tv_schedules =
              (AppCompatTextView) this.mContactsPanel.findViewById(R.id.schedules_schedule);

      tv_schedules
              .setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));

    } else {
      // Only the text is hidden here. The icon keeps the visibility the list-size check above gave
      // it.
      this.mContactsPanel.findViewById(R.id.schedules_schedule).setVisibility(View.GONE);
    }
  }

  /**
   * Returns null when any coordinate is exactly 0.0, treating it as an unknown position. Below
   * 1000 the value is shown in metres, otherwise in kilometres with no decimals and half-up
   * rounding, so 740.4 gives 740 m and 1500 gives 2 km.
   */
  private String calculateDistance(@NonNull Location stationLocation,
      @NonNull Location targetLocation) {

    if (stationLocation.getLatitude() == 0.0 || stationLocation.getLongitude() == 0.0
        || targetLocation.getLatitude() == 0.0 || targetLocation.getLongitude() == 0.0) {
      return null;
    }

    float distance = Utils.getLocationDistance(stationLocation.getLatitude(),
        stationLocation.getLongitude(), targetLocation.getLatitude(), targetLocation.getLongitude());

    if (distance < 1000) {
      return String.format(Locale.getDefault(), "%.00f m", distance);
    }

    return String.format(Locale.getDefault(), "%.00f km", distance / 1000);
  }

  /**
   * Puts the street on the first line, then the zip code, or the locality only when there is no
   * zip code. Returns null rather than an empty string when neither is set, which makes
   * setContacts hide the address row.
   */
  private String getStationAddress(Station station) {
    if (station == null) {
      return null;
    }
    StringBuilder address = new StringBuilder();

    if (!TextUtils.isEmpty(station.getAddress())) {
      address.append(station.getAddress());
    }
    if (!TextUtils.isEmpty(station.getZipCode())) {
      if (!TextUtils.isEmpty(address)) {
        address.append("\n");
      }
      address.append(station.getZipCode());
    } else if (!TextUtils.isEmpty(station.getLocality())) {
      if (!TextUtils.isEmpty(address)) {
        address.append("\n");
      }
      address.append(station.getLocality());
    }

    return address.length() > 0 ? address.toString() : null;
  }

  /**
   * Clears the panel first so a second call does not duplicate rows. With no services, the anchor
   * text shows the empty label and loses its arrow, click and background.
   */
  private void setAvailableServices(Station station) {
    mAvailableServicesPanel.removeAllViews();
    LayoutInflater factory =
            (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

    if(station==null || station.getAvailableServices()==null || station.getAvailableServices().isEmpty() ) {
      mAvailableServicesText.setText(getResources().getString(R.string.stations_no_available_services_label));
      mAvailableServicesText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      mAvailableServicesText.setClickable(false);
      mAvailableServicesText.setBackground(null);
    }else{
      for(int i=0 ; i < station.getAvailableServices().size(); i++) {
        // inflate a new row from xml
        final View rowView =
                factory.inflate(R.layout.station_available_services_item, mAvailableServicesPanel,
                        false);
        ((AppCompatTextView) rowView.findViewById(R.id.station_available_services_item_title))
                .setText(station.getAvailableServices().get(i).getTitle());
        ((AppCompatTextView) rowView
                .findViewById(R.id.station_available_services_item_description))
                .setText(station.getAvailableServices().get(i).getContent());

        ((AppCompatTextView) rowView.findViewById(R.id.station_available_services_item_title))
                .setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-medium.ttf"));
        ((AppCompatTextView) rowView
                .findViewById(R.id.station_available_services_item_description))
                .setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));

        // Each row gets full width and wrapped height.
        mAvailableServicesPanel.addView(rowView, getLayoutParams(i, station.getAvailableServices().size()));

      }
    }
  }

  /**
   * A null campaign list leaves the panel untouched, while an empty list clears it without
   * touching the title. The adapter gets this fragment in two argument positions and mStation
   * rather than the passed station.
   */
  private void setAvailablePromotions(Station dsStationDetailPromos) {
    if (dsStationDetailPromos == null || dsStationDetailPromos.getCampaigns() == null) {
      return;
    }

    mAvailablePromotionsPanel.removeAllViews();

    if (!dsStationDetailPromos.getCampaigns().isEmpty()) {
      mPromosTitle.setVisibility(View.VISIBLE);
      StoreAdapter adapter = new StoreAdapter(dsStationDetailPromos.getCampaigns(), getActivity(), this, this, mStation);
      mAvailablePromotionsPanel.setAdapter(adapter);
    }

  }


  /**
   * Builds the shared request body for like and unlike: the session token, which is null without a
   * stored session, plus the bundle name, platform, version name and code, and the country code
   * from resources.
   */
  private Like appendData() {
    Like likeStore = new Like();
    likeStore.setToken(getSessionToken());
    likeStore.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
    likeStore.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
    likeStore.setVersion(String.valueOf(Globals.VERSION_NAME));
    likeStore.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
    likeStore.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));

    return likeStore;
  }

  /**
   * Shown after the first successful like. Confirming calls Utils.saveFirstTime and dismisses, and
   * touching outside does not close it.
   */
  private void showDialog() {
    final AppCompatDialog dialog = new AppCompatDialog(getActivity());
    dialog.setContentView(R.layout.store_custom_dialog);
    dialog.setCanceledOnTouchOutside(false);

    if (dialog.getWindow() != null) {
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    dialog.show();
    AppCompatTextView title = (AppCompatTextView) dialog.findViewById(R.id.title_store);
    AppCompatTextView subtitle = (AppCompatTextView) dialog.findViewById(R.id.subtitle_store);
    if (title != null) {
      title.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
    }

    if (subtitle != null) {
      subtitle.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
    }


    AppCompatButton confirmButton = (AppCompatButton) dialog.findViewById(R.id.confirm_store);
    if (confirmButton != null) {
      confirmButton.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));
      confirmButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Utils.saveFirstTime(getActivity());
          dialog.dismiss();
        }
      });
    }
  }

  /**
   * Reuses the same dialog layout for a failed like or unlike: the title is cleared and the
   * subtitle shows the like error text.
   */
  private void showLikeDialog() {
    final AppCompatDialog dialog = new AppCompatDialog(getActivity());
    dialog.setContentView(R.layout.store_custom_dialog);
    dialog.setCanceledOnTouchOutside(false);

    if (dialog.getWindow() != null) {
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    dialog.show();
    AppCompatTextView title = (AppCompatTextView) dialog.findViewById(R.id.title_store);
    AppCompatTextView subtitle = (AppCompatTextView) dialog.findViewById(R.id.subtitle_store);
    if (title != null) {
      title.setText("");
      title.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
    }

    if (subtitle != null) {
      subtitle.setText(R.string.like_error);
      subtitle.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
    }

    AppCompatButton confirmButton = (AppCompatButton) dialog.findViewById(R.id.confirm_store);
    if (confirmButton != null) {
      confirmButton.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));
      confirmButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Utils.saveFirstTime(getActivity());
          dialog.dismiss();
        }
      });
    }
  }

  /**
   * Returns a fresh params object per row so rows never share one instance.
   */
  private LinearLayout.LayoutParams getLayoutParams(int pos, int size) {
    LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    return params;
  }

  /**
   * Sets user properties only for a logged-in user, then station and OS properties, and asks the
   * survey SDK to evaluate its targeting. Only a passing result records an impression and a click
   * and opens the survey activity with the result's URL. mStation must be set.
   */
  private void showRatingDialog() {
    User user = UserUtils.getLoggedUser();

    if (UserUtils.isLoggedIn() && user != null) {
      Qualtrics.instance().properties.setString("UserID", user.getId() + "");
      Qualtrics.instance().properties.setString("UserName", user.getFullName());
      Qualtrics.instance().properties.setString("Email", user.getEmail());
    }
    Qualtrics.instance().properties.setString("StationID", mStation.getId());
    Qualtrics.instance().properties.setString("StationName", mStation.getFriendlyName());
    Qualtrics.instance().properties.setString("OS", "Android");
    Qualtrics.instance().properties.setString("OSVersion", Build.VERSION.SDK_INT + "");

    Qualtrics.instance().evaluateTargetingLogic(new IQualtricsCallback() {
      @Override
      public void run(TargetingResult result) {
        if (result.passed()) {
          result.recordImpression();
          result.recordClick();
          Intent intent = new Intent(mContext, QualtricsSurveyActivity.class);
          intent.putExtra("targetURL", result.getSurveyUrl());
          startActivity(intent);
        }
      }
    });
  }

  /**
   * Both panel listeners swap the arrow drawable on the handle. On expand they also log a view
   * event that reads mStation, so a station must be known before a panel opens.
   */
  ExpandablePanel.OnExpandListener mContactsOnPanelExpandListener = new ExpandablePanel.OnExpandListener() {
    @Override
    public void onExpand(View handle, View content) {
      expandPanel(handle);
      LocalyticsEvent.eventStationContactViewed(mStation.getId(), mStation.getFriendlyName());
    }

    @Override
    public void onCollapse(View handle, View content) {
      collapsePanel(handle);
    }
  };

  /**
   * The handle must be a TextView, since it is cast. The level runs from 0 to 10000 over 300 ms,
   * the full range a level-driven drawable uses.
   */
  private void expandPanel(View arrow) {
    AppCompatTextView handleTextView = (AppCompatTextView) arrow;
    handleTextView
        .setCompoundDrawablesWithIntrinsicBounds(null, null, mExpandablePanelRotatedArrowUpDrawable,
            null);
    ObjectAnimator.ofInt(mExpandablePanelRotatedArrowUpDrawable, "level", 0, 10000)
        .setDuration(300)
        .start();
  }

  private void collapsePanel(View arrow) {
    AppCompatTextView handleTextView = (AppCompatTextView) arrow;
    handleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
        mExpandablePanelRotatedArrowDownDrawable, null);
    ObjectAnimator.ofInt(mExpandablePanelRotatedArrowDownDrawable, "level", 0, 10000)
        .setDuration(300)
        .start();
  }


  ExpandablePanel.OnExpandListener mServicesOnPanelExpandListener = new ExpandablePanel.OnExpandListener() {
    @Override
    public void onExpand(View handle, View content) {
      expandPanel(handle);
      LocalyticsEvent.eventStationServicesViewed(mStation.getId(), mStation.getFriendlyName());
    }

    @Override
    public void onCollapse(View handle, View content) {
      collapsePanel(handle);
    }
  };

  /**
   * Without a stored session, only the no-login snackbar shows, and only if that text is
   * non-empty. Otherwise it opens the survey, logs an evaluation-click entry through registerLogs,
   * which may trigger a batch send, and sends the analytics event.
   */
  private View.OnClickListener rateAppListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      if (getSessionToken() == null) {
        String message = getResources().getString(R.string.station_rate_no_login);

        if (!TextUtils.isEmpty(message)) {
          Snackbar.make(mRateStationButtonContainer, message, Snackbar.LENGTH_LONG).show();
        }
        return;
      }
      showRatingDialog();
      registerLogs(getActivity().getResources().getString(R.string.station_details_evaluation_click));

      GalpApplication.registerEvent(getString(R.string.station_details_category),
                getString(R.string.station_details_evaluation_click), currentName);
    }
  };

  /**
   * Anchored to mView, so it only works after onActivityCreated.
   */
  protected void showMessage(String btnMessage) {
    Snackbar.make(mView, btnMessage, Snackbar.LENGTH_SHORT).show();
  }

  /**
   * Turns off zoom, scroll, toolbar and compass so the map acts as a static preview. Taps go to
   * onMapClick.
   */
  @Override
  public void onMapReady(GoogleMap googleMap) {
    mMap = googleMap;
    mMap.getUiSettings().setZoomControlsEnabled(false);
    mMap.getUiSettings().setMapToolbarEnabled(false);
    mMap.getUiSettings().setCompassEnabled(false);
    mMap.getUiSettings().setZoomGesturesEnabled(false);
    mMap.getUiSettings().setScrollGesturesEnabled(false);
    mMap.setOnMapClickListener(this);
    setMapDetails();
  }


  /**
   * Adds the marker, centres the camera at zoom 15 and copies the coordinates for onMapClick. All
   * of it is skipped when no details location is known.
   */
  private void setMapDetails() {
    if (mMap != null) {
      if ("pt".equals("es")) {
        if (mStationDetailsLocation != null) {
            mMap.addMarker(new MarkerOptions()
                .position(new LatLng(mStationDetailsLocation.getLatitude(), mStationDetailsLocation.getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.posto_es)));
        }
      } else {
        if (mStationDetailsLocation != null) {
          mMap.addMarker(new MarkerOptions().position(
              new LatLng(mStationDetailsLocation.getLatitude(), mStationDetailsLocation.getLongitude()))
              .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_listaposto)));
        }
      }

      if (mStationDetailsLocation != null) {
        // Move the camera to the station coordinates
        final LatLng myLocation = new LatLng(mStationDetailsLocation.getLatitude(),
            mStationDetailsLocation.getLongitude());
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(myLocation, 15);
        mMap.moveCamera(cameraUpdate);
        // Returning true consumes the click, so the map does not also centre on the marker or open
        // its info window.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
          @Override
          public boolean onMarkerClick(Marker marker) {
            try {
              Utils.openNavigation(mContext, myLocation.latitude, myLocation.longitude, mStation);
            } catch(Exception e) {
              Utils.showErrorWhenNativeAppNotAvailable((Activity)mContext, Utils.SystemAppType.MAPS);
            }
            return true;
          }
        });

        // Store station coordinates temporarily for the full screen map.
        stationLatitude = mStationDetailsLocation.getLatitude();
        stationLongitude = mStationDetailsLocation.getLongitude();
      }
    }
  }

  /**
   * Sends the coordinates stored by setMapDetails. If the location was never known, both are still
   * 0.0.
   */
  @Override
  public void onMapClick(LatLng latLng) {

    Intent intent = new Intent(getContext(), FullScreenMapActivity.class);
    intent.putExtra(STATION_LATITUDE, stationLatitude);
    intent.putExtra(STATION_LONGITUDE, stationLongitude);

    startActivity(intent);
  }

  @Override
  public void showSnackBar(boolean like) {
  }

  /**
   * Null intents are ignored.
   */
  @Override
  public void startActivityFromFragment(Intent intent) {
    if (intent != null) {
      startActivity(intent);
    }
  }

  @Override
  public void showDialogFromFragment() {
    showDialog();
  }

  @Override
  public void showLikeDialogFromFragment() {
    showLikeDialog();
  }

  /**
   * CLEAR_TOP brings an existing StoreWhereActivity in the task to the front and finishes the
   * activities above it, instead of stacking a new one.
   */
  @Override
  public void onStorePromoClicked(int campaign_id) {
    if (getActivity() != null) {
      Intent intent = new Intent(getContext(), StoreWhereActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra(CAMPAIGN_ID, campaign_id);
      startActivityFromFragment(intent);
    }
  }

  /**
   * The icon flips at once, before the request, and the callbacks restore it on failure. A null
   * like state with no network shows the offline dialog. With a null state, neither request is
   * sent, and taps during an in-flight request are ignored.
   */
  @Override
  public void onlikeItemClickListener(Promotion promotion, AppCompatImageView likeView) {
    if (promotion.isLike() == null && !Utils.isNetworkAvailable(getActivity())) {
      Utils.showDialogWithoutConnection(getActivity());
    }

    if (!mIsSavingLike) {
      if (promotion.isLike() != null && promotion.isLike()) {
        unlikeCampaign(promotion, promotion.getId(), likeView);
        likeView.setImageResource(R.drawable.like_off);
      } else if (promotion.isLike() != null) {
        likeCampaign(promotion, promotion.getId(), likeView);
        likeView.setImageResource(R.drawable.like_on);
      }
    }
  }

  /**
   * On success, the first-time dialog shows only when the stored counter reads 0, and the counter
   * is saved right after, so it appears once. The promotion's like state changes only on success.
   */
  private void likeCampaign(final Promotion promotion, final String campaignId, final AppCompatImageView likeView) {
    mIsSavingLike = true;

    StoreClient.getInstance().likeCampaignV3(campaignId, appendData()).enqueue(new retrofit.Callback<BaseModel<Like>>() {
      @Override public void onResponse(Response<BaseModel<Like>> response, Retrofit retrofit) {
        // Cleared first on every path so the next tap is accepted even if the UI work below
        // throws.
        mIsSavingLike = false;
        if (response.isSuccess()) {
          if (Utils.retrieveFirstTimeDialog(mContext) == 0) {
            showDialogFromFragment();
          }

          Utils.saveFirstTimeDialog(mContext);
          promotion.setLike(true);
          showSnackBar(true);
        } else {
          showLikeDialogFromFragment();
          likeView.setImageResource(R.drawable.like_off);
        }
      }

      @Override public void onFailure(Throwable t) {
        mIsSavingLike = false;
        Utils.showDialogWithoutConnection(mContext);
        likeView.setImageResource(R.drawable.like_off);
      }
    });
  }

  /**
   * Mirrors likeCampaign without the first-time dialog. A failure puts the icon back to liked.
   */
  private void unlikeCampaign(final Promotion promotion, final String campaignId, final AppCompatImageView likeView) {
    mIsSavingLike = true;

    StoreClient.getInstance().unlikeCampaignV3(campaignId, appendData()).enqueue(new retrofit.Callback<BaseModel<Like>>() {
      @Override public void onResponse(Response<BaseModel<Like>> response, Retrofit retrofit) {
        mIsSavingLike = false;
        if (response.isSuccess()) {
          promotion.setLike(false);
          showSnackBar(false);
        } else {
          showLikeDialogFromFragment();
          likeView.setImageResource(R.drawable.like_on);
        }
      }

      @Override public void onFailure(Throwable t) {
        mIsSavingLike = false;
        Utils.showDialogWithoutConnection(mContext);
        likeView.setImageResource(R.drawable.like_on);
      }
    });
  }

  protected View.OnClickListener getStationsAdsListener() {
    // Override this method when needed
    return null;
  }

  @Override
  protected boolean hasToolbar() {
    // Override this method when needed
    return true;
  }
}
