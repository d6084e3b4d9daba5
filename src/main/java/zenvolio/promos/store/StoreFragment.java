/*
 * Shows the promotions list. When the activity is ready, it loads promotions from the network,
 * from the Realm cache when offline, or from saved state after recreation, and passes them to a
 * StoreAdapter through loadCampaigns. Fetched promotions are stamped with the fetch date and hour
 * and written to Realm, so an offline visit can show when the list was last updated. The fragment
 * is also the adapter's callback: it opens dialogs, snackbars and the where screen, and sends like
 * and unlike requests, with mIsSavingLike allowing one request at a time. The Realm instance
 * opened in onActivityCreated is closed in onDestroyView.
 */
package zenvolio.promos.store;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import zenvolio.promos.PromosClient;
import zenvolio.promos.PromosFragment;
import zenvolio.social.InviteFriendsActivity;
import zenvolio.social.PromoCodeActivity;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.handlers.LogHandler;
import pt.galp.android.zenvolio.localytics.LocalyticsHelper;
import pt.galp.android.zenvolio.models.Like;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.LogsData;
import pt.galp.android.zenvolio.models.Promotion;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.PromotionsInterfaceListener;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Response;
import retrofit.Retrofit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StoreFragment extends PromosFragment implements PromotionsInterfaceListener,
        StoreAdapter.OnlikeItemClick {

    private static final String CAMPAIGN_ID = "id";

    private FragmentActivity mContext;

    private static final String PROMOTIONS_STATE_BUNDLE = "promotions_state_bundle";

    private RecyclerView mRecyclerView;
    private AppCompatTextView mUpdateText;
    /**
     * Holds the list last shown; it is saved in onSaveInstanceState and read back on recreation.
     */
    private ArrayList<Promotion> mPromos;
    private ArrayList<LogsData> mLogs;
    /**
     * True from the moment a like or unlike request is enqueued until its callback runs; while it
     * is set, further taps are ignored.
     */
    private boolean mIsSavingLike = false;

    /**
     * Null when opening the default instance fails or after onDestroyView; savePromotions then
     * writes nothing.
     */
    private Realm realm;
    /**
     * Stays 0 when no user is logged in.
     */
    private int userId;
    /**
     * Both are computed once in onActivityCreated, as "dd-MM-yyyy" and "HH:mm", and copied onto
     * every promotion saved to the cache, so all rows from one fetch share one stamp.
     */
    private String currentDate;
    private String currentHour;


    @Override
    public void startActivityFromFragment(Intent intent) {
        // A null intent is ignored rather than started.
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

    @Override
    public void showSnackBar(boolean isLiked) {
        if (isLiked) {
            // The snackbar is anchored on the list view, so mRecyclerView must already have been
            // set by initView.
            Snackbar.make(mRecyclerView, mContext.getResources().getString(R.string.success_like), Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(mRecyclerView, mContext.getResources().getString(R.string.success_dislike), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStorePromoClicked(int position) {
        // Opens the where screen for the tapped item by posting an event; the receiving side
        // performs the fragment change.
        EventBus.getDefault().post(new NavigateToFragmentEvent(
                StoreWhereFragment.newInstance(position), true));
    }

    public static StoreFragment newInstance() {
        return new StoreFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // The fragment contributes no menu items of its own.
        setHasOptionsMenu(false);

        return inflater.inflate(R.layout.promos_store_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept in a field because the network and Realm callbacks use it after this method
        // returns.
        mContext = getActivity();

        try {
            // On RealmError the stack trace is printed and realm stays null.
            realm = Realm.getDefaultInstance();
        } catch (RealmError e) {
            e.printStackTrace();
        }

        if (UserUtils.getLoggedUser() != null) {
            userId = UserUtils.getLoggedUser().getId();
        }

        // The time is read once here, and every save made later in this fragment's life reuses
        // that stamp.
        Calendar calendar = Calendar.getInstance();
        Date currentTime = calendar.getTime();
        currentDate = Utils.dateToString(currentTime, "dd-MM-yyyy");
        currentHour = Utils.dateToString(currentTime, "HH:mm");

        // On a first start, a network means a fetch and no network means the cache. If the cache
        // is empty, this branch shows nothing.
        if (savedInstanceState == null) {
            if (Utils.isNetworkAvailable(getContext())) {
                fetchData();
            } else {

                RealmResults<Promotion> realmPromotions = realm.where(Promotion.class).findAll();
                if (realmPromotions != null && realmPromotions.size() > 0) {
                    mPromos = new ArrayList<>(realmPromotions);
                    loadCampaigns(mPromos);
                    // Offline rows carry the stamp from the fetch that stored them, so the update
                    // text shows when that cache was written.
                    showUpdatedText();
                }
            }
        } else {
            // Recreation reuses the saved list without a request. A null list, saved before any
            // data arrived, leads to the empty view.
            mPromos = savedInstanceState.getParcelableArrayList(PROMOTIONS_STATE_BUNDLE);
            loadCampaigns(mPromos);
        }

        mLogs = new ArrayList<>();

        LogHandler.addLog(mContext, getResources().getString(R.string.promos_activity_title));
        LocalyticsHelper.tagEvent("Promotions Page Viewed", null);
    }

    private void showUpdatedText() {
        // Reads the stamp from the first promotion only; the only caller reaches this with a
        // non-empty list, so index 0 exists.
        mUpdateText.setText(String.format(getString(R.string.hour_text_social),
                mPromos.get(0).getCurrentDate(), mPromos.get(0).getCurrentHour()));
    }

    private void showDialog() {
        // Shown on a successful like while the stored first-time value is still 0. Touching
        // outside does not close it; only its button does.
        final AppCompatDialog dialog = new AppCompatDialog(mContext);
        dialog.setContentView(R.layout.store_custom_dialog);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();

        AppCompatTextView mTitle = (AppCompatTextView) dialog.findViewById(R.id.title_store);
        AppCompatTextView mSubtitle = (AppCompatTextView) dialog.findViewById(R.id.subtitle_store);
        if (mTitle != null)
            mTitle.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        if (mSubtitle != null)
            mSubtitle.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));

        AppCompatButton okButton = (AppCompatButton) dialog.findViewById(R.id.confirm_store);
        if (okButton != null) {
            okButton.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The buttons of both dialogs record the first-time flag before closing.
                    Utils.saveFirstTime(getActivity());
                    dialog.dismiss();
                }
            });
        }
    }

    private void showLikeDialog() {
        // Reuses the first-time dialog's layout for a failed like or unlike: the title is blanked
        // and the subtitle replaced with the like error text.
        final AppCompatDialog dialog = new AppCompatDialog(getActivity());
        dialog.setContentView(R.layout.store_custom_dialog);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();

        AppCompatTextView mTitle = (AppCompatTextView) dialog.findViewById(R.id.title_store);
        AppCompatTextView mSubtitle = (AppCompatTextView) dialog.findViewById(R.id.subtitle_store);
        if (mTitle != null) {
            mTitle.setText("");
            mTitle.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        }
        if (mSubtitle != null) {
            mSubtitle.setText(R.string.like_error);
            mSubtitle.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        }

        AppCompatButton okButton = (AppCompatButton) dialog.findViewById(R.id.confirm_store);
        if (okButton != null) {
            okButton.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.saveFirstTime(getActivity());
                    dialog.dismiss();
                }
            });
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle out) {
        super.onSaveInstanceState(out);
        // mPromos may still be null here if no data has been loaded yet.
        out.putParcelableArrayList(PROMOTIONS_STATE_BUNDLE, mPromos);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Later callbacks check realm for null, so clearing it keeps savePromotions from writing
        // to a closed instance.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    @Override
    public void initView() {
        super.initView();
        View view = getView();

        // Without a root view this returns early, and the list and update text fields stay unset.
        if (view == null) {
            return;
        }

        mRecyclerView = (RecyclerView) view.findViewById(R.id.promo_store_recycle_view);
        mUpdateText = (AppCompatTextView) view.findViewById(R.id.update_text_store);

        AppCompatTextView mEmpty = (AppCompatTextView) view.findViewById(R.id.empty_store);
        AppCompatTextView mError = (AppCompatTextView) view.findViewById(R.id.error_store_description);

        // Only the empty and error labels get the custom font here.
        mEmpty.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        mError.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
    }

    private String getSessionToken() {
        // Reads the stored login under the session key. When none is stored, the token is null and
        // the like body is sent without one.
        LoginResponse loginResponse = Utils.getObjectFromSettings(getContext(), "preferences_v2:session", LoginResponse.class);
        return (loginResponse != null) ? loginResponse.getAccessToken() : null;
    }

    private void fetchData() {
        // The loading view stays until one of the callbacks below replaces it.
        showLoadingView();

        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callbacks can touch views.
        PromosClient.getInstance().getPromotions(GalpApplication.calculateDeviceTargetScaleIfNecessary(ContextProvider.getAppContext()),
                "cover", Utils.getTimezoneDifferenceFromUtc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel<List<Promotion>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        // A failure that arrives after the fragment is detached is dropped instead
                        // of touching its views.
                        if (!isAdded()) {
                            return;
                        }
                        showErrorView();
                    }

                    @Override
                    public void onNext(final BaseModel<List<Promotion>> promotionsResponse) {
                        // The response data is copied into a new list, which is both shown and
                        // saved; an empty list shows the empty view and is not cached.
                        mPromos = new ArrayList<>(promotionsResponse.getData());
                        loadCampaigns(mPromos);
                        savePromotions(mPromos);
                    }
                });
    }

    private void savePromotions(final ArrayList<Promotion> promotions) {

        // Nothing is saved for a null or empty list or when Realm is closed, so an empty response
        // leaves the old cache in place.
        if (promotions != null && !promotions.isEmpty() && realm != null) {
            for (int i = 0; i < promotions.size(); i++) {
                // Each item is copied into a new Promotion carrying the fetch stamp; the
                // transaction captures that copy and runs on Realm's background thread.
                final Promotion cachedPromotions = new Promotion();
                cachedPromotions.setId(promotions.get(i).getId());
                cachedPromotions.setCover(promotions.get(i).getCover());
                cachedPromotions.setDescription(promotions.get(i).getDescription());
                cachedPromotions.setLink(promotions.get(i).getLink());
                cachedPromotions.setPrice(promotions.get(i).getPrice());
                cachedPromotions.setHourStart(promotions.get(i).getHourStart());
                cachedPromotions.setHourEnd(promotions.get(i).getHourEnd());
                cachedPromotions.setLike(promotions.get(i).isLike());
                cachedPromotions.setCurrentDate(currentDate);
                cachedPromotions.setCurrentHour(currentHour);

                // One asynchronous transaction per item; copyToRealmOrUpdate replaces a stored row
                // with the same primary key instead of adding a second one.
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(cachedPromotions);
                    }
                });
            }
        }
    }

    private void loadCampaigns(final ArrayList<Promotion> campaigns) {

        // Null and empty lists both lead to the empty view.
        if (campaigns == null || campaigns.isEmpty()) {
            showEmptyView();
        } else {
            setPromotionDetails(campaigns);
        }
    }

    /**
     * Builds a new adapter and layout manager on every call, replacing any list shown before. The
     * fragment is passed twice, once for each listener interface it implements.
     */
    private void setPromotionDetails(final ArrayList<Promotion> campaigns) {

        //set up the layout for our views
        StoreAdapter adapter = new StoreAdapter(campaigns, mContext, this, this, null);

        final LinearLayoutManager manager = new LinearLayoutManager(getContext());

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(adapter);

        showListContent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The check action is consumed without doing anything. The home button finishes the whole
        // activity, not only this fragment.
        int itemId = item.getItemId();
        if (itemId == R.id.action_check) {
            return true;
        }
        if (itemId == android.R.id.home) {
            mContext.finish();
            return true;
        }
        // This add id comes from a library's R class rather than the app's.
        if (itemId == com.facebook.R.id.add) {
            startActivityFromFragment(new Intent(mContext, PromoCodeActivity.class));
            return true;
        }
        if (itemId == R.id.share_code) {
            startActivityFromFragment(new Intent(mContext, InviteFriendsActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onlikeItemClickListener(final Promotion campaign, AppCompatImageView imageViewLike) {
        // Only an unknown like state needs a network check here. Known states go ahead even
        // offline, and the failed request is then reported in onFailure.
        if (campaign.isLike() == null) {
            if (!Utils.isNetworkAvailable(getActivity())) {
                Utils.showDialogWithoutConnection(getActivity());
                return;
            }
        }

        // Ignores the tap while an earlier request is still pending.
        if (mIsSavingLike) {
            return;
        }

        // The icon is flipped before the response. The failure paths set it back: like_off after a
        // like, like_on after an unlike.
        if (campaign.isLike() != null && campaign.isLike()) {
            unlikeCampaign(campaign, campaign.getId(), imageViewLike);
            imageViewLike.setImageResource(R.drawable.like_off);
        } else if (campaign.isLike() != null) {
            likeCampaign(campaign, campaign.getId(), imageViewLike);
            imageViewLike.setImageResource(R.drawable.like_on);
        }
    }

    private void likeCampaign(final Promotion campaign, final String campaignId, final AppCompatImageView likes) {
        // Set before enqueueing and cleared first in every callback, whatever the outcome.
        mIsSavingLike = true;

        StoreClient.getInstance().likeCampaignV3(campaignId, appendData()).enqueue(new retrofit.Callback<BaseModel<Like>>() {
            @Override
            public void onResponse(Response<BaseModel<Like>> response, Retrofit retrofit) {
                mIsSavingLike = false;
                if (response.isSuccess()) {
                    // The stored value is read before saveFirstTimeDialog runs, so the dialog
                    // appears only if the value was still 0 when this success arrived.
                    int firstTimeDialog = Utils.retrieveFirstTimeDialog(mContext);
                    if (firstTimeDialog == 0) {
                        showDialogFromFragment();
                    }
                    Utils.saveFirstTimeDialog(mContext);

                    // Only a success changes the campaign object. On failure its state is
                    // unchanged, so the next tap repeats the same action.
                    campaign.setLike(true);
                    showSnackBar(true);
                } else {
                    showLikeDialogFromFragment();
                    likes.setImageResource(R.drawable.like_off);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mIsSavingLike = false;
                Utils.showDialogWithoutConnection(mContext);
                likes.setImageResource(R.drawable.like_off);
            }
        });
    }

    private void unlikeCampaign(final Promotion campaign, final String campaignId, final AppCompatImageView likes) {
        // Mirrors likeCampaign without the first-time dialog; a success sets the like state to
        // false.
        mIsSavingLike = true;

        StoreClient.getInstance().unlikeCampaignV3(campaignId, appendData()).enqueue(new retrofit.Callback<BaseModel<Like>>() {
            @Override
            public void onResponse(Response<BaseModel<Like>> response, Retrofit retrofit) {
                mIsSavingLike = false;
                if (response.isSuccess()) {
                    campaign.setLike(false);
                    showSnackBar(false);
                } else {
                    showLikeDialogFromFragment();
                    likes.setImageResource(R.drawable.like_on);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mIsSavingLike = false;
                Utils.showDialogWithoutConnection(mContext);
                likes.setImageResource(R.drawable.like_on);
            }
        });
    }

    private Like appendData() {
        // Builds the request body for both like calls: the session token plus the app bundle,
        // platform, version name, version code and the country code string resource.
        Like like = new Like();
        like.setToken(getSessionToken());
        like.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        like.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        like.setVersion(String.valueOf(Globals.VERSION_NAME));
        like.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        like.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));
        return like;
    }
}
