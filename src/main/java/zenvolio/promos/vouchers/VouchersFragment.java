/*
 * Shows the logged user's vouchers as ViewPager pages, fetched from the server when the network is
 * up and read from the Realm cache when it is not. onCreate reads the arguments and opens Realm,
 * initView finds the views, and onActivityCreated calls updateVouchers, which shows the login
 * fragment, schedules fetchData, reads the cache or restores the saved list. Each list reaches the
 * pager through loadVouchers and setVoucherDetails, which builds or refreshes the adapter after a
 * 400 ms delay. A result from the details screen sets voucherClicked, and the next
 * setVoucherDetails run moves the opened voucher to the end.
 */
package zenvolio.promos.vouchers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;

import zenvolio.promos.DiscountMainFragment;
import zenvolio.promos.PromosClient;
import zenvolio.promos.PromosFragment;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmError;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewFragment;
import pt.galp.android.zenvolio.eventbus.LoginCompleteEvent;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.handlers.LogHandler;
import pt.galp.android.zenvolio.localytics.LocalyticsHelper;
import pt.galp.android.zenvolio.login.LoginSelectionFragment;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.LogsData;
import pt.galp.android.zenvolio.models.Voucher;
import pt.galp.android.zenvolio.models.VoucherDiscountSingleton;
import pt.galp.android.zenvolio.profile.ProfileActivity;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorFailedException;
import rx.schedulers.Schedulers;

/**
 * Acts as the pager adapter's click callback, the click listener of the touch-to-enhance area, and
 * the pager's page-change listener.
 */
public class VouchersFragment extends PromosFragment implements VouchersPagerAdapter.OnVoucherClick,
        View.OnClickListener, ViewPager.OnPageChangeListener
{
    /**
     * Bundle key under which onSaveInstanceState stores mVouchers and updateVouchers restores
     * them.
     */
    private static final String VOUCHERS_STATE_BUNDLE = "vouchers_state_bundle";
    /**
     * Set by VouchersFragment_MembersInjector, then replaced in onCreateView with
     * VoucherSingleton.getInstance().
     */
    @Inject
    VoucherSingleton voucherSingleton;
    /**
     * Analytics attributes holding the user id, built once in onCreate and sent again on each
     * onResume.
     */
    private Map<String, String> attributesLocalytics;
    private AppCompatTextView mCuponText;
    private AppCompatTextView mUpdateText;
    private ViewPager mViewPager;
    /**
     * List currently shown by the pager; onSaveInstanceState writes it, onPageSelected counts it
     * and setViewPagerPosition searches it.
     */
    private ArrayList<Voucher> mVouchers;
    private VouchersPagerAdapter adapter;
    private View mViewTouchToEnhance;
    /**
     * Page margin in pixels for the pager, computed in setContent.
     */
    private int margin;
    private Context mContext;
    private LoginSelectionFragment mLoginFragment;
    /**
     * Voucher id from the arguments; when set, setViewPagerPosition searches for it instead of
     * moving the pager.
     */
    private String cuponId = null;
    /**
     * Pager index of the last opened voucher; setViewPagerPosition scrolls to it and the reorder
     * in setVoucherDetails takes the voucher at this index.
     */
    private int voucherPosition = 0;
    private RelativeLayout mLocalVouchersLoadingContainer;
    private ImageView mLocalVouchersLoadingImageView;
    private EventBus mEventBus = EventBus.getDefault();
    private Realm realm;
    /**
     * Parses the dateAdded strings for voucherComparator; a string not in year-month-day form
     * makes parse throw.
     */
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    private LoginResponse response;
    private int userId;
    /**
     * Set from the details activity result and cleared by the next setVoucherDetails run, which
     * consumes it.
     */
    private boolean voucherClicked;
    /**
     * Voucher number from the arguments or from the discount singleton in
     * checkIfHasSeeVoucherParam.
     */
    private String voucherNumber;
    /**
     * Time and date captured once in onCreate; saveVouchers stamps cached vouchers with them and
     * the reorder writes the hour into the position field.
     */
    private String currentHour;
    private String currentDate;
    private ArrayList<LogsData> mLogs;
    /**
     * Orders vouchers newest dateAdded first: compare returns date2.compareTo(date1), so a voucher
     * added later gets a negative result against an earlier one and sorts ahead of it. A missing
     * date counts as the current time, and an unparsable one makes the pair compare equal.
     */
    private Comparator<Voucher> voucherComparator = new Comparator<Voucher>()
    {
        @Override
        public int compare(Voucher object1, Voucher object2)
        {
            try
            {
                Date date1, date2;
                if (object1.getDateAdded() != null)
                {
                    date1 = formatter.parse(object1.getDateAdded());
                } else
                {
                    date1 = new Date();
                }
                if (object2.getDateAdded() != null)
                {
                    date2 = formatter.parse(object2.getDateAdded());
                } else
                {
                    date2 = new Date();
                }
                return date2.compareTo(date1);
            } catch (ParseException e)
            {
                Log.e("Exception", e.getMessage());
            }
            return 0;
        }
    };
    /**
     * Shared state read by checkIfHasSeeVoucherParam to jump to a requested voucher.
     */
    private VoucherDiscountSingleton mVoucherDiscountSingleton;

    /**
     * The arguments may carry cuponId, and voucherId together with the isFromInsertCode flag,
     * which onCreate reads.
     */
    public static VouchersFragment newInstance(Bundle args)
    {
        VouchersFragment fragment = new VouchersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static VouchersFragment newInstance()
    {
        VouchersFragment fragment = new VouchersFragment();
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        voucherSingleton = VoucherSingleton.getInstance();
        return inflater.inflate(R.layout.promos_vouchers_fragment, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mLogs = new ArrayList<>();
        mVoucherDiscountSingleton = VoucherDiscountSingleton.getInstance();

        // Both argument reads need a non-null bundle; the no-argument newInstance leaves cuponId
        // and voucherNumber null.
        if (getArguments() != null && getArguments().getString("cuponId") != null)
            cuponId = getArguments().getString("cuponId");

        if (getArguments() != null && getArguments().getBoolean("isFromInsertCode"))
            voucherNumber = getArguments().getString("voucherId");

        // Without a logged user userId stays 0, which is then sent to analytics and used as the
        // cache filter in fetchData.
        if (UserUtils.getLoggedUser() != null)
        {
            userId = UserUtils.getLoggedUser().getId();
        }

        // A RealmError leaves realm null, and the offline read, the fetch merge and the reorder
        // then skip the cache.
        try
        {
            realm = Realm.getDefaultInstance();
        } catch (
                RealmError e)
        {
            e.printStackTrace();
        }

        // The same instant gives both strings, so the date and hour stored with cached vouchers
        // match each other.
        Date date = Calendar.getInstance().getTime();
        currentDate = Utils.dateToString(date, "dd-MM-yyyy");
        currentHour = Utils.dateToString(date, "HH:mm:ss");

        setHasOptionsMenu(true);

        attributesLocalytics = new HashMap<String, String>();
        attributesLocalytics.put("userId", String.valueOf(userId));
        LocalyticsHelper.tagEvent("Coupons Viewed", attributesLocalytics);

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registered only between onResume and onPause, so onEvent receives login results only
        // while the fragment is resumed.
        mEventBus.register(this);
        // Runs after onActivityResult when returning from the details screen, so a voucherClicked
        // set there is applied here; on the first resume mVouchers is still null and the empty
        // view shows until the fetch delivers.
        loadVouchers(mVouchers);
        LocalyticsHelper.tagEvent("Coupons Viewed", attributesLocalytics);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // mContext is set before updateVouchers so fetchData can pass it to LogHandler.
        mContext = getActivity();
        setContent();
        showLoadingView();
        updateVouchers(savedInstanceState);
    }


    /**
     * Chooses the source of the list: the login overlay when logged out, a network fetch or a
     * cache read when there is no saved state, otherwise the list restored from the bundle.
     * onEvent passes null to force a fresh load after login.
     */
    private void updateVouchers(Bundle savedInstanceState)
    {
        if (!UserUtils.isLoggedIn())
        {
            showLoginFragment();
            return;
        }

        if (savedInstanceState == null)
        {
            View view = getView();

            if (view == null)
            {
                return;
            }
            if (Utils.isNetworkAvailable(getContext()))
            {
                // The fetch starts 200 ms after posting; fetchData rechecks isAdded because the
                // fragment may be detached by then.
                view.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        fetchData();

                    }
                }, 200);

            }
            else
            {
                // Offline: show the vouchers cached for the logged user
                if (UserUtils.isLoggedIn())
                {
                    if (realm != null)
                    {
                        // Cached rows are filtered by the logged user's id and ordered by their
                        // stored position string.
                        RealmResults<Voucher> vouchers = realm.where(Voucher.class)
                                .equalTo("userId", Integer.valueOf(UserUtils.getLoggedUser().getId()))
                                .findAllSorted("position", Sort.ASCENDING);

                        // With no cached rows nothing is loaded, leaving the loading view from
                        // onActivityCreated in place.
                        if (vouchers != null&& vouchers.size()>0)
                        {
                            mVouchers = new ArrayList<>(vouchers);
                            loadVouchers(mVouchers);
                            showUpdatedText();
                        }


                    }

                }




            }



        } else
        {

            // The restored list is null if none was saved, in which case loadVouchers shows the
            // empty view.
            mVouchers = savedInstanceState.getParcelableArrayList(VOUCHERS_STATE_BUNDLE);
            loadVouchers(mVouchers);
        }

    }


    /**
     * Consumes a voucher request left in VoucherDiscountSingleton: when it is not a card request
     * and the number is nonzero, the pager jumps to the index the adapter finds for that number.
     * The number is then reset to 0 and fromDashboard set, so the same request is applied once;
     * without an adapter the request is still cleared.
     */
    public void checkIfHasSeeVoucherParam()
    {
        if (mVoucherDiscountSingleton != null)
        {
            if (!mVoucherDiscountSingleton.getIsCard().get() && mVoucherDiscountSingleton.getVoucherNumber()
                    .get() != 0)
            {
                voucherNumber = String.valueOf(mVoucherDiscountSingleton.getVoucherNumber().get());

                if (mViewPager != null && mViewPager.getAdapter() != null)
                {
                    int voucherPositionParam = ((VouchersPagerAdapter) mViewPager.getAdapter()).getVoucherById(voucherNumber);
                    mViewPager.setCurrentItem(voucherPositionParam, true);

                }

                mVoucherDiscountSingleton.setVoucherNumber(0);
                mVoucherDiscountSingleton.setFromDashboard(true);
            }
        }
    }

    /**
     * Shows the date and hour stamped on the last voucher, which saveVouchers wrote at fetch time;
     * it reads mVouchers, so the list must be non-empty.
     */
    private void showUpdatedText()
    {
        if (mUpdateText != null)
        {
            mUpdateText.setText(String.format(getString(R.string.hour_text_promos), mVouchers.get(mVouchers.size() - 1).getCurrentDate(), mVouchers.get(mVouchers.size() - 1).getCurrentHour()));
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stores the list so a recreated fragment skips the fetch and reloads it in
        // updateVouchers.
        outState.putParcelableArrayList(VOUCHERS_STATE_BUNDLE, mVouchers);
    }

    private void setContent()
    {
        // Converts 0 dp to pixels, so the page margin is 0 px on every screen.
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                getResources().getDisplayMetrics());

        if (mViewTouchToEnhance != null)
            mViewTouchToEnhance.setOnClickListener(this);
    }

    /**
     * Opens VoucherDetailsActivity for the tapped voucher; the result comes back in
     * onActivityResult with the same request code, where the clicked flag is read.
     */
    @Override
    public void onVoucherDetailsClick(int position, Voucher voucher)
    {
        if (mViewPager == null)
            return;

        // Stored before the activity check, so the reorder in setVoucherDetails and
        // setViewPagerPosition use this position.
        voucherPosition = position;
        FragmentActivity activity = getActivity();
        if (activity == null)
        {
            return;
        }
        if (voucher != null)
        {
            Intent intent = new Intent(activity, VoucherDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("bundle_voucher", voucher);
            startActivityForResult(intent, DiscountMainFragment.REQUEST_CODE_VOUCHER_DETAIL_ACTIVITY);
        }
    }

    /**
     * Opens the voucher's info URL in a WebViewFragment by posting a navigation event on the
     * default bus for whichever subscriber handles NavigateToFragmentEvent.
     */
    @Override
    public void onVoucherTermsAndConditionsClick(Voucher voucher)
    {
        FragmentActivity activity = getActivity();
        if (activity == null)
        {
            return;
        }

        WebViewFragment webViewFragment = WebViewFragment.newInstance(voucher.getVoucherInfo()
                .getInfoUrl(), getString(R.string.nav_menu_label_terms),
                1);

        EventBus.getDefault()
                .post(new NavigateToFragmentEvent(webViewFragment, true));
    }

    @Override
    public void onPause()
    {
        mEventBus.unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // Nulling the field makes any later callback treat Realm as unavailable instead of using a
        // closed instance.
        if (realm != null)
        {
            realm.close();
            realm = null;
        }
        super.onDestroy();
    }

    /**
     * Looks up the pager, overlays and text views from the inflated layout; with no view it
     * returns early, leaving mViewPager null so setVoucherDetails does nothing.
     */
    @Override
    public void initView()
    {
        super.initView();
        View v = getView();

        if (v == null)
        {
            return;
        }

        mViewPager = (ViewPager) v.findViewById(R.id.promo_vouchers_view_pager);
        mViewTouchToEnhance = v.findViewById(R.id.promo_vouchers_touch_to_enhance_container);
        mLocalVouchersLoadingContainer = (RelativeLayout) v.findViewById(R.id.promo_voucher_local_loading_view);
        mLocalVouchersLoadingImageView = (ImageView) v.findViewById(R.id.promo_voucher_local_loading_animation);
        AppCompatTextView mEmptyText = (AppCompatTextView) v.findViewById(R.id.empty_voucher);
        AppCompatTextView mErrorText = (AppCompatTextView) v.findViewById(R.id.error_voucher);
        mCuponText = (AppCompatTextView) v.findViewById(R.id.promo_vouchers_pages);
        mUpdateText = (AppCompatTextView) v.findViewById(R.id.promo_last_update);

        mCuponText.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        mEmptyText.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        mErrorText.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));


        // This listener drives onPageSelected, which keeps the page counter text current.
        mViewPager.addOnPageChangeListener(this);
    }


    /**
     * Loads vouchers from the server only when a session is stored in settings under the given
     * key. The request runs on the io scheduler and results arrive on the main thread, where the
     * views are touched.
     */
    private void fetchData()
    {
        if (!isAdded())
            return;
        response = Utils.getObjectFromSettings(
                getActivity(),
                "preferences_v2:session",
                LoginResponse.class);

        if (response != null)
        {
            showLoadingView();
            LogHandler.addLog(mContext, getResources().getString(R.string.screen_name_vouchers));

            PromosClient.getInstance()
                    .getAllVouchers(Utils.getTimezoneDifferenceFromUtc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseModel<List<Voucher>>>()
                    {
                        @Override
                        public void onCompleted()
                        {
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            // A 401 drops the stored user and opens ProfileActivity; other errors
                            // and a null throwable show the error view. Exceptions thrown while
                            // handling are caught and printed.
                            try
                            {
                                if (e instanceof OnErrorFailedException)
                                {
                                    e.printStackTrace();
                                } else if (e != null)
                                {
                                    if (e instanceof HttpException && ((HttpException) e).code() == 401)
                                    {
                                        UserUtils.removeUserFromPreferences();
                                        startActivity(new Intent(getActivity(), ProfileActivity.class));
                                    } else
                                    {
                                        showErrorView();
                                    }
                                } else
                                {
                                    showErrorView();
                                }
                            } catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                        }

                        @Override
                        @TargetApi(24)
                        public void onNext(BaseModel<List<Voucher>> vouchers)
                        {
                            if (vouchers.getData() != null)
                            {
                                boolean isEqual = false;
                                mVouchers = new ArrayList<>(vouchers.getData());
                                List<String> buffer = new ArrayList<>();
                                List<String> bufferDatabase = new ArrayList<>();
                                // Without Realm the fetched list is shown as is and nothing is
                                // cached.
                                if (realm == null)
                                {
                                    Collections.sort(mVouchers, voucherComparator);
                                    loadVouchers(mVouchers);
                                    return;
                                }
                                // Cached rows for this user, compared by id with the fetched list.
                                RealmResults<Voucher> vouchersDatabase = realm.where(Voucher.class)
                                        .equalTo("userId", Integer.valueOf(userId))
                                        .findAllSorted("position", Sort.ASCENDING);
                                for (Voucher voucher : mVouchers)
                                {


                                    buffer.add(voucher.getId());

                                }
                                for (Voucher voucher : vouchersDatabase)
                                {
                                    if (!vouchersDatabase.isEmpty())
                                    {

                                        bufferDatabase.add(voucher.getId());
                                    }
                                }

                                // Same vouchers as the cached ones: keep the cached copies
                                if (buffer.containsAll(bufferDatabase) && buffer.size() == bufferDatabase.size())
                                {
                                    isEqual = true;
                                } else
                                {
                                    isEqual = false;
                                }

                                // When ids match, the cached copies are shown, keeping their
                                // stored date, hour and position; otherwise the fetched list is
                                // saved and shown. For example fetched A, B, C against cached A, B
                                // differs in size, so the fetched list is saved.
                                if (isEqual)
                                {
                                    mVouchers = new ArrayList<>(vouchersDatabase);
                                    Collections.sort(mVouchers, voucherComparator);
                                    loadVouchers(mVouchers);
                                } else
                                {
                                    mVouchers = new ArrayList<>(vouchers.getData());
                                    Collections.sort(mVouchers, voucherComparator);
                                    saveVouchers(mVouchers);
                                    loadVouchers(mVouchers);
                                }


                            } else if (vouchers.getData() == null)
                            {
                                // A response without data shows the empty view.
                                mVouchers = new ArrayList<>();
                                loadVouchers(mVouchers);
                            }


                        }
                    });
        }
    }


    /**
     * Writes a fresh Voucher per item, holding the id, code, info and dateAdded plus this user's
     * id and the creation date and hour, each in its own asynchronous transaction.
     * copyToRealmOrUpdate replaces a row with the same primary key, so refetching the same ids
     * updates rather than duplicates them. Called from fetchData only after realm has been checked
     * for null.
     */
    private void saveVouchers(ArrayList<Voucher> vouchers)
    {
        if (vouchers != null && !vouchers.isEmpty())
        {

            for (int i = 0; i < vouchers.size(); i++)
            {
                final Voucher voucherCached = new Voucher();
                voucherCached.setId(vouchers.get(i).getId());
                voucherCached.setUserId(userId);
                voucherCached.setVoucherCode(vouchers.get(i).getVoucherCode());
                voucherCached.setVoucherInfo(vouchers.get(i).getVoucherInfo());
                voucherCached.setCurrentDate(currentDate);
                voucherCached.setCurrentHour(currentHour);
                voucherCached.setDateAdded(vouchers.get(i).getDateAdded());


                realm.executeTransactionAsync(new Realm.Transaction()
                {
                    @Override
                    public void execute(Realm bgRealm)
                    {
                        // Add a voucher
                        bgRealm.copyToRealmOrUpdate(voucherCached);
                    }
                });

            }


        }

    }

    /**
     * Null and empty lists both end in the empty view; anything else goes to setVoucherDetails.
     */
    private void loadVouchers(final ArrayList<Voucher> vouchers)
    {
        if (vouchers == null || vouchers.isEmpty())
        {
            showEmptyView();
            return;
        }

        setVoucherDetails(vouchers);
    }


    /**
     * Sets the counter to 1 of n at once, then after 400 ms builds the adapter with the pager's
     * measured height or hands the new list to the existing one. Keeping all pages offscreen means
     * none is recreated while swiping. showListContent runs right away, before the delayed part.
     */
    private void setVoucherDetails(final ArrayList<Voucher> vouchers)
    {
        //Don't set up the pages if the view pager is not there
        if (mViewPager == null)
            return;

        mCuponText.setText(String.format(getString(R.string.promo_vouchers_cupon_status), 1, vouchers.size()));

        showLocalVouchersLoading();

        mViewPager.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {

                hideLocalVouchersLoading();


                mViewPager.setOffscreenPageLimit(vouchers.size());
                mViewPager.setClipToPadding(false);
                mViewPager.setPageMargin(margin);

                // The first run creates and attaches the adapter; later runs reuse the adapter
                // field.
                if (mViewPager.getAdapter() == null)
                {
                    adapter = new VouchersPagerAdapter(vouchers,
                            mViewPager.getHeight());
                    adapter.setVoucherClick(VouchersFragment.this);
                    mViewPager.setAdapter(adapter);
                } else
                {
                    adapter.setVouchers(vouchers);
                }


                adapter.notifyDataSetChanged();

                // Position restore and the singleton request run after the adapter has the list,
                // since both select pages in it.
                setViewPagerPosition();
                checkIfHasSeeVoucherParam();

                for (Voucher voucher : vouchers)
                {
                    if (voucher.getId().equals(cuponId))
                    {
                        Log.e("voucher", "voucherexiste"+voucher.getPosition());

                    }

                }

                // Move the opened voucher to the end of the list, once per return from it
                if (voucherClicked)
                {
                    voucherClicked = false;
                    // Takes the voucher at voucherPosition, set when the details were opened, and
                    // moves it to the index given by the adapter's count.
                    final Voucher voucher = ((VouchersPagerAdapter) mViewPager.getAdapter()).getItemAtPosition(voucherPosition);
                    vouchers.remove(voucher);
                    vouchers.add(adapter.getCount(), voucher);
                    if (realm != null)
                    {
                        // The position change happens inside the transaction, which Realm requires
                        // when the voucher is a managed cached row; the hour string becomes its
                        // sort key for the offline query.
                        realm.executeTransaction(new Realm.Transaction()
                        {
                            @Override
                            public void execute(Realm bgRealm)
                            {
                                if (voucher != null && currentHour!=null)
                                {
                                    voucher.setPosition(currentHour);
                                    bgRealm.copyToRealmOrUpdate(voucher);
                                }
                            }
                        });
                    }

                    // A new adapter is attached so the pager rebuilds its pages in the new order.
                    adapter = new VouchersPagerAdapter(vouchers,
                            mViewPager.getHeight());
                    adapter.setVoucherClick(VouchersFragment.this);
                    mViewPager.setClipToPadding(false);
                    mViewPager.setPageMargin(margin);
                    mViewPager.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }

            }
        }, 400);

        showListContent();

    }

    /**
     * With cuponId set, records the index of the last voucher whose id matches into
     * voucherPosition without moving the pager; for example a match at the third voucher gives 2.
     * Without cuponId, scrolls to voucherPosition, which starts at 0.
     */
    private void setViewPagerPosition()
    {
        if (cuponId != null)
        {
            int counter = 0;
            for (Voucher voucher : mVouchers)
            {
                if (voucher != null && voucher.getId().equals(cuponId))
                {
                    voucherPosition = counter;
                }
                counter++;
            }
        } else
        {
            mViewPager.setCurrentItem(voucherPosition);
        }


    }


    /**
     * Adds the login fragment over the vouchers container; commitAllowingStateLoss lets the commit
     * go through even after the activity state has been saved.
     */
    private void showLoginFragment()
    {
        mLoginFragment = LoginSelectionFragment.newInstance();

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.promo_vouchers_container, mLoginFragment);
        transaction.commitAllowingStateLoss();
    }


    /**
     * Does nothing if this instance never showed the login fragment.
     */
    private void hideLoginFragment()
    {
        if (mLoginFragment == null)
            return;

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.remove(mLoginFragment).commit();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // Position will be 0-based, but since we're showing the voucher count the position will be 1-based
        final int realPosition = position + 1;

        // getActivity is only valid while added; for example selecting index 2 of 5 vouchers shows
        // 3 of 5.
        if (isAdded())
        {
            mCuponText.setText(String.format(getActivity().getString(R.string.promo_vouchers_cupon_status), realPosition, mVouchers.size()));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    /**
     * Tapping the touch-to-enhance area opens the details of the page currently on screen through
     * the same path as a page tap.
     */
    @Override
    public void onClick(View v)
    {

        if (mViewPager.getAdapter() != null && mViewPager.getAdapter() instanceof VouchersPagerAdapter)
        {
            Log.d("Position", "A posição do voucher é" + mViewPager.getAdapter().getItemPosition(v));
            // Opens details for the page currently shown by the pager.
            final Voucher voucher = ((VouchersPagerAdapter) mViewPager.getAdapter()).getItemAtPosition(mViewPager.getCurrentItem());

            if (voucher != null)
            {
                onVoucherDetailsClick(mViewPager.getCurrentItem(), voucher);

            }
        }
    }

    /**
     * The loading image's background must be an AnimationDrawable, or the cast fails.
     */
    private void showLocalVouchersLoading()
    {
        //Make visible the loading views that
        // cover the list and the loading scroller
        if (mLocalVouchersLoadingContainer.getVisibility() != View.VISIBLE)
            mLocalVouchersLoadingContainer.setVisibility(View.VISIBLE);

        //Start the promos loading animation
        final AnimationDrawable frameAnimation = (AnimationDrawable) mLocalVouchersLoadingImageView.getBackground();
        frameAnimation.start();
    }

    /**
     * Runs at the start of the delayed setup in setVoucherDetails, undoing
     * showLocalVouchersLoading.
     */
    private void hideLocalVouchersLoading()
    {
        //Hide the loading view that covers the list
        if (mLocalVouchersLoadingContainer.getVisibility() != View.GONE)
            mLocalVouchersLoadingContainer.setVisibility(View.GONE);

        //Stop the promos loading animation
        final AnimationDrawable frameAnimation = (AnimationDrawable) mLocalVouchersLoadingImageView.getBackground();
        frameAnimation.stop();
    }


    /**
     * Only an OK result from the details screen sets voucherClicked; the reorder then happens in
     * the setVoucherDetails run triggered by onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == DiscountMainFragment.REQUEST_CODE_VOUCHER_DETAIL_ACTIVITY && resultCode == Activity.RESULT_OK)
        {
            voucherClicked = data.getBooleanExtra("clicked", false);
        }
    }


    /**
     * Delivered through the registered bus; on success the overlay is removed and loading restarts
     * as if there were no saved state.
     */
    public void onEvent(LoginCompleteEvent loginCompleteEvent)
    {
        if (loginCompleteEvent.isSuccess())
        {
            hideLoginFragment();
            updateVouchers(null);
        }
    }

}
