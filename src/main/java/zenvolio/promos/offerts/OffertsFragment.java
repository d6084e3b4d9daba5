/*
 * Shows the offers list in a RecyclerView and lets the user like or unlike each offer. On first
 * creation it fetches offers over the network when one is available, shows them and caches them in
 * Realm with a date and hour stamp. Offline it shows the Realm cache instead, along with an
 * "updated at" line. When the fragment is recreated it restores the list from saved state. Like
 * and unlike requests share the mIsSavingLike flag, so taps are ignored while a request is
 * running, and a failed request puts the icon back. The realm field is opened in onActivityCreated
 * and closed in onDestroyView, and loadOfferts needs initView to have set mRecyclerView first.
 */
package zenvolio.promos.offerts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import zenvolio.promos.PromosClient;
import zenvolio.promos.PromosFragment;
import zenvolio.promos.offerts.adapter.OffertsAdapter;
import zenvolio.promos.store.StoreClient;
import zenvolio.promos.store.StoreWhereFragment;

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
import pt.galp.android.zenvolio.WebViewActivity;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.handlers.LogHandler;
import pt.galp.android.zenvolio.models.Like;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.LogsData;
import pt.galp.android.zenvolio.models.Offerts;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.PackageUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OffertsFragment extends PromosFragment implements OffertsAdapter.OnItemClickListener {
    /**
     * Bundle key for mPromos; written in onSaveInstanceState and read back in onActivityCreated
     * when the fragment is recreated.
     */
    private static final String PROMOTIONS_STATE_BUNDLE = "promotions_state_bundle";
    private static final String OFFERS_ID = "offers_id";
    private static final String CAMPAIGN_ID = "id";

    private ArrayList<LogsData> mLogs;
    /**
     * List currently shown; it is also what gets saved to state and what showUpdatedText reads. It
     * stays null offline when the cache is empty or open fails, and until a fetch returns.
     */
    private ArrayList<Offerts> mPromos;

    private RecyclerView mRecyclerView;
    private AppCompatTextView mUpdateText;

    /**
     * True from the moment a like or unlike request is enqueued until its onResponse or onFailure
     * runs; the like click handler ignores taps while it is set.
     */
    private boolean mIsSavingLike = false;
    private Context mContext;
    private int userId;
    /**
     * Default Realm instance; null if opening it threw or after onDestroyView, and every use
     * checks for null first.
     */
    private Realm realm;

    /**
     * Captured once in onActivityCreated ("dd-MM-yyyy" and "HH:mm") and stamped on every offer
     * that saveOfferts writes, so a later offline load can show when the cache was filled.
     */
    private String currentDate;
    private String currentHour;

    public static OffertsFragment newInstance() {
        return new OffertsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offerts, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mLogs = new ArrayList<>();
        mContext = getActivity();

        // userId stays 0 when no user is logged in.
        if (UserUtils.getLoggedUser() != null) {
            userId = UserUtils.getLoggedUser().getId();
        }


        // A RealmError is only printed; realm then stays null, so the offline path shows nothing
        // and saveOfferts writes nothing.
        try {
            realm = Realm.getDefaultInstance();
        } catch (RealmError error) {
            error.printStackTrace();
        }

        Date currentTime = Calendar.getInstance().getTime();
        currentDate = Utils.dateToString(currentTime, "dd-MM-yyyy");
        currentHour = Utils.dateToString(currentTime, "HH:mm");

        // Only a fresh creation goes to the network or the cache; a restore reuses the saved list
        // and does not redraw the update text.
        if (savedInstanceState == null) {
            if (Utils.isNetworkAvailable(getContext())) {
                fetchData();
            } else if (realm != null) {
                RealmResults<Offerts> offertsFromRealmModel = realm
                        .where(Offerts.class)
                        .findAll();
                // An empty or missing cache while offline calls neither loadOfferts nor
                // showEmptyView, so the view is left in whatever state the base class set.
                if (offertsFromRealmModel != null && offertsFromRealmModel.size() > 0) {
                    // Copied into an ArrayList because loadOfferts and onSaveInstanceState work
                    // with ArrayList<Offerts>.
                    mPromos = new ArrayList<>(offertsFromRealmModel);
                    loadOfferts(mPromos);
                    showUpdatedText();
                }
            }
        } else {
            // May be null if mPromos was null when state was saved; loadOfferts then shows the
            // empty view.
            mPromos = savedInstanceState.getParcelableArrayList(PROMOTIONS_STATE_BUNDLE);

            loadOfferts(mPromos);
        }

        LogHandler.addLog(mContext, getResources().getString(R.string.promos_activity_tab_offerts));
    }

    /**
     * Uses the stamp on the first item only, so it needs a non-empty mPromos; the single caller
     * checks the size first.
     */
    private void showUpdatedText() {

        mUpdateText.setText(String.format(getString(R.string.hour_text_social),
                mPromos.get(0).getCurrentDate(),
                mPromos.get(0).getCurrentHour()));
    }

    /**
     * Intro dialog shown after a first successful like; it keeps the default title and subtitle
     * from store_custom_dialog, and a touch outside the dialog does not close it.
     */
    private void showDialog() {
        final AppCompatDialog dialog = new AppCompatDialog(getActivity());
        dialog.setContentView(R.layout.store_custom_dialog);
        dialog.setCanceledOnTouchOutside(false);

        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        AppCompatTextView title = (AppCompatTextView) dialog.findViewById(R.id.title_store);
        AppCompatTextView subtitle = (AppCompatTextView) dialog.findViewById(R.id.subtitle_store);

        if (title != null) {
            title.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        }

        if (subtitle != null) {
            subtitle.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        }

        AppCompatButton confirmDialog = (AppCompatButton) dialog.findViewById(R.id.confirm_store);

        if (confirmDialog != null) {
            confirmDialog.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));
            confirmDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming records the first-time flag before the dialog is dismissed.
                    Utils.saveFirstTime(getActivity());
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Error dialog for a like or unlike response that is not successful; it reuses the intro
     * layout, blanks the title and puts the like_error text in the subtitle.
     */
    private void showLikeDialog() {
        final AppCompatDialog dialog = new AppCompatDialog(getActivity());
        dialog.setContentView(R.layout.store_custom_dialog);
        dialog.setCanceledOnTouchOutside(false);

        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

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

        AppCompatButton confirmDialog = (AppCompatButton) dialog.findViewById(R.id.confirm_store);

        if (confirmDialog != null) {
            confirmDialog.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));
            confirmDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.saveFirstTime(getActivity());
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList(PROMOTIONS_STATE_BUNDLE, mPromos);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulled after closing so that the null checks in saveOfferts skip any write made after
        // the view is gone.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    @Override
    public void initView() {
        super.initView();

        View view = getView();
        // Without a view, the fields stay null, and a later loadOfferts with data would fail on
        // mRecyclerView.
        if (view == null)
            return;

        mRecyclerView = (RecyclerView) view.findViewById(R.id.promo_store_recycle_view);
        mUpdateText = (AppCompatTextView) view.findViewById(R.id.update_text_store);

        AppCompatTextView noResultsTitle = ((AppCompatTextView) view.findViewById(R.id.empty_store));
        AppCompatTextView noResultsDescription = (AppCompatTextView) view.findViewById(R.id.error_store_description);
        // These two views are used without null checks, so fragment_offerts must contain both ids.
        noResultsTitle.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        noResultsDescription.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
    }

    /**
     * Reads the stored login response and returns its access token, or null when none is saved;
     * appendData puts it in every Like request.
     */
    private String getSessionToken() {
        LoginResponse loginResponse = Utils.getObjectFromSettings(getContext(), "preferences_v2:session", LoginResponse.class);

        return (loginResponse != null ? loginResponse.getAccessToken() : null);
    }

    /**
     * Shows the loading view, then runs the request on the io scheduler and handles results on the
     * main thread; onNext replaces mPromos, shows it and caches it.
     */
    private void fetchData() {
        showLoadingView();

        PromosClient.getInstance().getOffers(GalpApplication.calculateDeviceTargetScaleIfNecessary(ContextProvider.getAppContext()),
                "cover", Utils.getTimezoneDifferenceFromUtc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel<List<Offerts>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error that arrives after the fragment is detached is dropped, so no
                        // view is touched.
                        if (!isAdded())
                            return;

                        showErrorView();
                    }

                    @Override
                    public void onNext(BaseModel<List<Offerts>> offertsList) {

                        // An empty data list makes loadOfferts show the empty view and makes
                        // saveOfferts skip the write.
                        mPromos = new ArrayList<>(offertsList.getData());

                        loadOfferts(mPromos);

                        saveOfferts(mPromos);
                    }
                });
    }

    /**
     * Copies each fetched offer into a new Offerts stamped with the date and hour captured when the
     * fragment was created. A null or empty list writes nothing, so the previous cache is kept.
     */
    private void saveOfferts(ArrayList<Offerts> offerts) {
        if (realm != null && offerts != null && !offerts.isEmpty()) {
            for (int i = 0; i < offerts.size(); i++) {
                // A fresh object is built so that only the listed fields plus the two stamps go
                // into Realm.
                final Offerts cachedPromotions = new Offerts();

                cachedPromotions.setId(offerts.get(i).getId());
                cachedPromotions.setCover(offerts.get(i).getCover());
                cachedPromotions.setDescription(offerts.get(i).getDescription());
                cachedPromotions.setLink(offerts.get(i).getLink());
                cachedPromotions.setPrice(offerts.get(i).getPrice());
                cachedPromotions.setHourStart(offerts.get(i).getHourStart());
                cachedPromotions.setHourEnd(offerts.get(i).getHourEnd());
                cachedPromotions.setLike(offerts.get(i).isLike());
                cachedPromotions.setCurrentDate(currentDate);
                cachedPromotions.setCurrentHour(currentHour);

                // Each offer gets its own async transaction; copyToRealmOrUpdate replaces a row
                // with the same key, so refetching three offers overwrites those three rows, and
                // rows for offers no longer returned stay in the cache.
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(cachedPromotions);
                    }
                });
            }
        }
    }

    /**
     * Null or empty input shows the empty view; anything else builds the list.
     */
    private void loadOfferts(ArrayList<Offerts> promotions) {


        if (promotions != null && !promotions.isEmpty()) {
            setOffertsDetails(promotions);
        } else {
            showEmptyView();
        }
    }

    /**
     * Builds a new adapter with the like and info callbacks and replaces any previous adapter on
     * the RecyclerView; nested scrolling is turned off before the content is shown.
     */
    private void setOffertsDetails(ArrayList<Offerts> promotions) {
        OnlikeItemClick itemlikeClickListener = new OnlikeItemClick() {
            @Override
            public void onlikeItemClickListener(Offerts offerts, AppCompatImageView likes) {
                // Offline with an unknown like state, only the no-connection dialog appears; a
                // null like value also matches neither branch below, so no request is sent even
                // when online.
                if (offerts.isLike() == null && !Utils.isNetworkAvailable(getActivity())) {
                    Utils.showDialogWithoutConnection(getActivity());
                }

                if (!mIsSavingLike) {
                    // The icon flips before the request returns, and the callbacks set it back on
                    // failure; for example a liked offer calls unlikeCampaign and shows like_off,
                    // and a failed call restores like_on.
                    if (offerts.isLike() != null && offerts.isLike()) {
                        unlikeCampaign(offerts, offerts.getId(), likes);
                        likes.setImageResource(R.drawable.like_off);
                    } else if (offerts.isLike() != null) {
                        likeCampaign(offerts, offerts.getId(), likes);
                        likes.setImageResource(R.drawable.like_on);
                    }
                }
            }
        };

        OnInfoItemClick infoClickListener = new OnInfoItemClick() {
            @Override
            public void onInfoItemClickListener(String url) {
                // Any URL containing "youtube" goes to an external ACTION_VIEW handler; other URLs
                // open in WebViewActivity with a title and a back button, and
                // FLAG_ACTIVITY_NO_HISTORY keeps that screen out of the back stack.
                if (url.contains("youtube")) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                } else {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("bundle_data_title", getString(R.string.store_url_detail));
                    intent.putExtra("bundle_data_url", url);
                    intent.putExtra("bundle_data_show_back", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    PackageUtils.openIntentWithHorizontalSlideAnimation(getActivity(), intent);
                }
            }
        };

        OffertsAdapter adapter = new OffertsAdapter(promotions, itemlikeClickListener, infoClickListener);
        adapter.setOnStorePromoClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(adapter);

        showListContent();
    }

    @Override
    public void onStorePromoClicked(int promoId) {
        // Posts a navigation event for the tapped promo's StoreWhereFragment, but only while the
        // fragment is attached to an activity.
        if (getActivity() != null) {
            EventBus.getDefault().post(new NavigateToFragmentEvent(StoreWhereFragment.newInstance(promoId), true));
        }
    }

    /**
     * Builds a new request body for each like or unlike call from the session token, app bundle,
     * platform, version name, version code and locale.
     */
    private Like appendData() {
        Like like = new Like();
        like.setToken(getSessionToken());
        like.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        like.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        like.setVersion(String.valueOf(Globals.VERSION_NAME));
        like.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        like.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));

        return like;
    }

    /**
     * Called by the adapter when a row's like icon is tapped; it passes the row's offer and its
     * icon view so the icon can be reverted.
     */
    public interface OnlikeItemClick {
        void onlikeItemClickListener(Offerts offerts, AppCompatImageView likes);
    }

    /**
     * Called by the adapter with the URL of the tapped row's info link.
     */
    public interface OnInfoItemClick {
        void onInfoItemClickListener(String url);
    }

    /**
     * Sets the busy flag and enqueues the like call; each callback clears the flag before checking
     * for an activity, so a detached fragment does not leave likes blocked.
     */
    private void likeCampaign(final Offerts offerts, final String id, final AppCompatImageView likes) {
        mIsSavingLike = true;
        StoreClient.getInstance().likeCampaignV3(id, appendData()).enqueue(new Callback<BaseModel<Like>>() {
            @Override
            public void onResponse(Response<BaseModel<Like>> response, Retrofit retrofit) {
                mIsSavingLike = false;
                if (getActivity() == null)
                    return;
                if (response.isSuccess()) {
                    // The intro dialog appears only when the stored first-time value is 0, and
                    // that value is saved after every successful like.
                    if (Utils.retrieveFirstTimeDialog(getActivity()) == 0) {
                        showDialog();
                    }
                    Utils.saveFirstTimeDialog(getActivity());
                    // Updating the in-memory offer makes the next tap go to unlikeCampaign; the
                    // cached Realm row is not changed here.
                    offerts.setLike(true);
                    Snackbar.make(mRecyclerView, getActivity().getResources().getString(R.string.success_like), Snackbar.LENGTH_SHORT).show();

                } else {
                    // A response that is not successful undoes the optimistic like_on icon and
                    // shows the error dialog.
                    likes.setImageResource(R.drawable.like_off);
                    showLikeDialog();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mIsSavingLike = false;
                if (getActivity() == null)
                    return;
                Utils.showDialogWithoutConnection(getActivity());
                likes.setImageResource(R.drawable.like_off);
            }
        });
    }

    /**
     * Same flow as likeCampaign in reverse: success sets like to false and shows a snackbar, while
     * an unsuccessful response or a failed call puts like_on back; there is no intro dialog here.
     */
    private void unlikeCampaign(final Offerts offerts, final String id, final AppCompatImageView likes) {
        mIsSavingLike = true;
        StoreClient.getInstance().unlikeCampaignV3(id, appendData()).enqueue(new Callback<BaseModel<Like>>() {
            @Override
            public void onResponse(Response<BaseModel<Like>> response, Retrofit retrofit) {
                mIsSavingLike = false;
                if (getActivity() == null)
                    return;
                if (response.isSuccess()) {
                    offerts.setLike(false);
                    Snackbar.make(mRecyclerView, getActivity().getResources().getString(R.string.success_dislike), Snackbar.LENGTH_SHORT).show();
                } else {
                    likes.setImageResource(R.drawable.like_on);
                    showLikeDialog();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mIsSavingLike = false;
                if (getActivity() == null)
                    return;
                Utils.showDialogWithoutConnection(getActivity());
                likes.setImageResource(R.drawable.like_on);
            }
        });
    }
}
