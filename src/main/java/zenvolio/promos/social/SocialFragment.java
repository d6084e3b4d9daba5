/*
 * Shows the user's social vouchers as pages in a VouchersViewPager, with counts of earned versus
 * maximum vouchers. On a fresh start it waits briefly, reads the cached session and requests the
 * user to refresh the social counts. Only after that response does it request the voucher list, so
 * the counts in mVouchersInfoData are current when the list drives the view. On recreation it
 * restores the list from the saved bundle instead of fetching. A non-empty list builds the pager
 * after a delay behind a local loading animation. An empty or missing list shows the empty view,
 * whose share button opens the invite screen. In both request callbacks a 401 goes to the
 * session-expired listener and any other failure shows the error view.
 */
package zenvolio.promos.social;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import zenvolio.BaseActivity;
import zenvolio.promos.PromosClient;
import zenvolio.promos.PromosFragment;
import zenvolio.promos.vouchers.VoucherDetailsActivity;
import zenvolio.promos.vouchers.VouchersPagerAdapter;
import zenvolio.promos.vouchers.VouchersViewPager;
import zenvolio.social.InviteFriendsActivity;

import java.util.ArrayList;
import java.util.List;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewActivity;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.SocialVouchersModel;
import pt.galp.android.zenvolio.models.User;
import pt.galp.android.zenvolio.models.Voucher;
import pt.galp.android.zenvolio.models.VouchersInfoModel;
import pt.galp.android.zenvolio.profile.ProfileClient;
import pt.galp.android.zenvolio.utils.PackageUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class SocialFragment extends PromosFragment implements VouchersPagerAdapter.OnVoucherClick, View.OnClickListener {

    /**
     * Bundle key under which mVouchers is saved and restored.
     */
    private static final String SOCIAL_VOUCHERS_STATE_BUNDLE = "social_vouchers_state";

    /**
     * No arguments are passed; all content is loaded after the activity is created.
     */
    public static Fragment newInstance() {
        return new SocialFragment();
    }

    private VouchersViewPager mViewPager;
    private AppCompatTextView mEmptyEarnedVouchersText;
    private AppCompatTextView mMaxVouchersText;
    private AppCompatTextView mEarnedVouchersText;
    private AppCompatButton mSharePromotionalCodeButton;
    private AppCompatTextView mEmptySocialVouchersDescriptionText;
    private RelativeLayout mLocalVouchersLoadingContainer;
    private ImageView mLocalVouchersLoadingImageView;

    /**
     * Social voucher counts, shared by the fetch chain and both the list and empty views. Built
     * with zeros when the session lacks it, so getSocial() can be called without a null check.
     */
    private VouchersInfoModel mVouchersInfoData;
    /**
     * Last loaded list and the value saved on rotation. It is still null if nothing was fetched
     * yet; restoring null then leads loadSocialVouchers to the empty view.
     */
    private ArrayList<Voucher> mVouchers;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
        return inflater.inflate(R.layout.promos_social_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setContent dereferences mViewPager, so initView's view lookups must already have run by
        // this point.
        setContent();

        if (savedInstanceState == null) {
            final View root = getView();
            if (root != null) {
                if (GalpApplication.getInstance().isLogEnabled()) {
                    Log.d(Globals.TAG, "onActivityCreated - root is NOT null");
                }

                // The fetch runs 100 ms later on the root view's queue; fetchData re-checks
                // isAdded because the fragment may be detached by then.
                root.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchData();
                    }
                }, 100L);
            }
        } else {
            mVouchers = savedInstanceState.getParcelableArrayList(SOCIAL_VOUCHERS_STATE_BUNDLE);
            loadSocialVouchers(mVouchers);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores the current list, which may be null, so onActivityCreated can rebuild the pager
        // without new requests.
        outState.putParcelableArrayList(SOCIAL_VOUCHERS_STATE_BUNDLE, mVouchers);
    }

    private void fetchData() {
        if (!isAdded()) {
            return;
        }

        // Reads the cached session from settings. Without one, only the loading view is shown and
        // no request is made.
        LoginResponse localLoginResponse = Utils.getObjectFromSettings(getActivity(), "preferences_v2:session", LoginResponse.class);

        if (localLoginResponse != null) {
            showLoadingView();

            // getUser() is dereferenced directly, so a stored session is expected to carry a user.
            mVouchersInfoData = localLoginResponse.getUser().getVouchersInfo();

            if (mVouchersInfoData == null) {
                mVouchersInfoData = new VouchersInfoModel(new SocialVouchersModel(0, 0, 0));
            }

            // Passes the session along to the next step of the chain.
            fetchUserAndGetSocialVouchers(localLoginResponse);
        } else {
            showLoadingView();
        }
    }

    private void fetchUserAndGetSocialVouchers(final LoginResponse localLoginResponse) {
        // First request of the chain: user data with the user_data_fields string and the timezone
        // offset. Its success triggers fetchSocialVouchers.
        ProfileClient
          .getInstance()
          .getUser(GalpApplication.calculateDeviceTargetScaleIfNecessary(ContextProvider.getAppContext()),
            getString(R.string.user_data_fields),
            Utils.getTimezoneDifferenceFromUtc())
          .enqueue(new Callback<BaseModel<User>>() {
              @Override
              public void onResponse(Response<BaseModel<User>> response, Retrofit retrofit) {
                  // The response arrives asynchronously, and a detached fragment cannot touch
                  // views or resources, so the result is dropped.
                  if (!isAdded()) {
                      return;
                  }

                  if (response.isSuccess()) {
                      User updatedUser = response.body().getData();

                      // Only the social counts are copied into mVouchersInfoData, and the stored
                      // user is updated too. If the user has no vouchers info, the old counts
                      // stay, but the voucher fetch still proceeds.
                      if (updatedUser != null && updatedUser.getVouchersInfo() != null) {
                          mVouchersInfoData.setSocial(updatedUser.getVouchersInfo().getSocial());
                          UserUtils.updateUserData(updatedUser);
                      }

                      fetchSocialVouchers(localLoginResponse);
                  } else if (response.code() == 401) {
                      mOnSessionTokenExpiredListener.onSessionTokenExpired();
                  } else {
                      showErrorView();
                  }
              }

              @Override
              public void onFailure(Throwable t) {
                  if (!isAdded()) {
                      return;
                  }
                  showErrorView();
              }
          });
    }

    private void fetchSocialVouchers(LoginResponse localLoginResponse) {
        PromosClient.getInstance()
          .getSocialVouchers(GalpApplication.calculateDeviceTargetScaleIfNecessary(ContextProvider.getAppContext()),
            Utils.getTimezoneDifferenceFromUtc())
          .enqueue(new Callback<BaseModel<List<Voucher>>>() {
              @Override
              public void onResponse(Response<BaseModel<List<Voucher>>> response, Retrofit retrofit) {
                  if (!isAdded()) {
                      return;
                  }

                  // A success with null data is treated as an empty list, which leads to the empty
                  // view rather than an error.
                  if (response.isSuccess() && response.body().getData() != null) {
                      mVouchers = new ArrayList<>(response.body().getData());
                      loadSocialVouchers(mVouchers);
                  } else if (response.isSuccess() && response.body().getData() == null) {
                      mVouchers = new ArrayList<>();
                      loadSocialVouchers(mVouchers);
                  } else if (response.code() == 401) {
                      mOnSessionTokenExpiredListener.onSessionTokenExpired();
                  } else {
                      showErrorView();
                  }
              }

              @Override
              public void onFailure(Throwable t) {
                  if (!isAdded()) {
                      return;
                  }
                  showErrorView();
              }
          });
    }

    /**
     * Null and empty lists both lead to the empty view; only a list with at least one voucher
     * builds the pager.
     */
    private void loadSocialVouchers(ArrayList<Voucher> vouchers) {
        if (vouchers != null && !vouchers.isEmpty()) {
            setVoucherDetails(vouchers);
        } else {
            showEmptyView();
        }
    }

    private void setVoucherDetails(final ArrayList<Voucher> vouchers) {
        // Without the pager nothing is shown at all, not even the empty view.
        if(mViewPager == null) {
            return;
        }

        // The spinner covers the 400 ms wait before the adapter is attached; the runnable hides it
        // again.
        showLocalVouchersLoading();

        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLocalVouchersLoading();
                // The offscreen limit equals the voucher count so every page stays created. For
                // example, 3 vouchers give a limit of 3.
                mViewPager.setOffscreenPageLimit(vouchers.size());
                // The pager height is read when the runnable runs, after the delay, and is passed
                // so the adapter can size its pages.
                VouchersPagerAdapter pagerAdapter = new VouchersPagerAdapter(vouchers, mViewPager.getHeight());
                pagerAdapter.setVoucherClick(SocialFragment.this);
                mViewPager.setAdapter(pagerAdapter);
            }
        }, 400L);

        // Example: total 2 and max 5 are formatted into the earned-vouchers string, and the
        // section matching "2" is set in the semibold font.
        if(mVouchersInfoData != null) {
            String earnedVouchersTextValue = getString(R.string.invite_friends_earned_vouchers_text,
              mVouchersInfoData.getSocial().getTotal(),
              mVouchersInfoData.getSocial().getMax());

            SpannableStringBuilder earnedVouchersSpannableStringBuilder = StringFormatUtils.formatSectionByFont(getContext(), "canaro-semibold.ttf", earnedVouchersTextValue, String.valueOf(mVouchersInfoData.getSocial().getTotal()));
            mEarnedVouchersText.setText(earnedVouchersSpannableStringBuilder);
        }

        // Runs right away, so the list content is shown while the adapter is still pending.
        showListContent();
    }

    @Override
    public void onClick(View v) {
        // Handles clicks routed to this fragment as a View.OnClickListener by opening the first
        // voucher. Nothing happens until the delayed runnable has attached the pager adapter.
        if (mViewPager.getAdapter() != null && mViewPager.getAdapter() instanceof VouchersPagerAdapter) {
            Voucher voucher = ((VouchersPagerAdapter) mViewPager.getAdapter()).getItemAtPosition(0);
            if (voucher != null) {
                onVoucherDetailsClick(0, voucher);
            }
        }
    }

    @Override
    public void onVoucherDetailsClick(int position, Voucher voucher) {
        if (mViewPager == null) {
            return;
        }

        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        // Only the first page opens details; clicks reported for any other position are ignored.
        if (position == 0 && voucher != null) {
            Intent intent = new Intent(activity, VoucherDetailsActivity.class);
            intent.putExtra("bundle_voucher", voucher);
            PackageUtils.openIntentWithHorizontalSlideAnimation(activity, intent);
        }
    }

    @Override
    public void onVoucherTermsAndConditionsClick(Voucher voucher) {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        // The terms URL from the voucher is opened in the in-app web view with a back button and
        // the terms title. NO_HISTORY drops the web view from the back stack once the user leaves
        // it.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("bundle_data_url", voucher.getVoucherInfo().getInfoUrl());
        intent.putExtra("bundle_data_show_back", true);
        intent.putExtra("bundle_data_title", ContextProvider.getAppContext().getString(R.string.nav_menu_label_terms));
        intent.putExtra("bundle_data_private_access", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        PackageUtils.openIntentWithHorizontalSlideAnimation(activity, intent);
    }

    /**
     * Looks up all views and applies the fonts. If there is no root view, it returns early and
     * leaves every field null, which later calls such as setContent depend on not happening.
     */
    @Override
    public void initView() {
        super.initView();
        View root = getView();
        if (root == null) {
            return;
        }

        mEmptySocialVouchersDescriptionText = (AppCompatTextView) root.findViewById(R.id.empty_social_voucher_text);
        mSharePromotionalCodeButton = (AppCompatButton) root.findViewById(R.id.empty_social_voucher_share_button);
        mMaxVouchersText = (AppCompatTextView) root.findViewById(R.id.empty_social_voucher_max_vouchers_title);
        mEmptyEarnedVouchersText = (AppCompatTextView) root.findViewById(R.id.empty_social_voucher_max_vouchers_counter);
        AppCompatTextView emptyVouchersText = (AppCompatTextView) root.findViewById(R.id.empty_social_voucher_max_vouchers_description);
        AppCompatTextView errorText = (AppCompatTextView) root.findViewById(R.id.error_voucher);
        AppCompatTextView touchToEnhanceText = (AppCompatTextView) root.findViewById(R.id.promo_social_vouchers_touch_to_enhance_text);
        mEarnedVouchersText = (AppCompatTextView) root.findViewById(R.id.promo_social_voucher_max_vouchers_counter);
        mViewPager = (VouchersViewPager) root.findViewById(R.id.promo_social_vouchers_view_pager);
        mLocalVouchersLoadingContainer = (RelativeLayout) root.findViewById(R.id.social_voucher_local_loading_view);
        mLocalVouchersLoadingImageView = (ImageView) root.findViewById(R.id.social_voucher_local_loading_animation);

        mEmptySocialVouchersDescriptionText.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        mSharePromotionalCodeButton.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-medium.ttf"));
        mMaxVouchersText.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        emptyVouchersText.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-medium.ttf"));
        mEmptyEarnedVouchersText.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        errorText.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        touchToEnhanceText.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        mEarnedVouchersText.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
    }

    public void setContent() {
        // The page margin comes from the dimension resource, passed through Utils.dpToPx before
        // being set on the pager.
        mViewPager.setPageMargin(Utils.dpToPx(getResources(), (int) getResources().getDimension(R.dimen.promos_vouchers_page_margin)));
    }

    /**
     * Wires the share button to the invite screen, then fills the count texts. With no counts
     * loaded, the layout's own texts stay.
     */
    @Override
    protected void showEmptyView() {
        super.showEmptyView();
        mSharePromotionalCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                if (BaseActivity.validateActivity(activity)) {
                    Intent inviteIntent = new Intent(activity, InviteFriendsActivity.class);
                    // CLEAR_TOP reuses an invite screen already on the back stack instead of
                    // stacking a second one. validateActivity gates the start on the current
                    // activity.
                    inviteIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(inviteIntent);
                }
            }
        });

        if(mVouchersInfoData != null) {
            // The limit-reached branch needs a non-zero total and isMaxSocialVouchersReached. Only
            // this branch replaces the description text; otherwise the layout's text stays.
            if (mVouchersInfoData.getSocial().getTotal() != 0 && mVouchersInfoData.isMaxSocialVouchersReached()) {
                if (BaseActivity.validateActivity(getActivity())) {
                    mEmptySocialVouchersDescriptionText.setText(getString(R.string.empty_social_voucher_max_allowed_reached_text));
                }

                // The plural form is chosen by the max count, and the same number fills the
                // placeholder.
                String maxVouchersTextValue = getResources().getQuantityString(R.plurals.invite_friends_max_vouchers_title,
                  mVouchersInfoData.getSocial().getMax(),
                  mVouchersInfoData.getSocial().getMax());

                SpannableStringBuilder earnedVouchersSpannableStringBuilder = new SpannableStringBuilder(maxVouchersTextValue);

                // Splitting on the max number finds the text after it, so the semibold span runs
                // from the number to the end. For example, "Up to 5 vouchers" splits into "Up to "
                // and " vouchers", and "5 vouchers" is set in bold. If the number ends the string,
                // the split returns one part and the plain text is used.
                String[] split = maxVouchersTextValue.split(String.valueOf(mVouchersInfoData.getSocial().getMax()));
                if (split.length > 1) {
                    earnedVouchersSpannableStringBuilder = StringFormatUtils.formatSectionByFont(getContext(), "canaro-semibold.ttf", maxVouchersTextValue, String.valueOf(mVouchersInfoData.getSocial().getMax()).concat(split[1]));
                }
                mMaxVouchersText.setText(earnedVouchersSpannableStringBuilder);
                // Same earned-versus-max text as in setVoucherDetails, written to the empty view's
                // counter.
                String emptyEarnedVouchersTextValue = getString(R.string.invite_friends_earned_vouchers_text,
                  mVouchersInfoData.getSocial().getTotal(),
                  mVouchersInfoData.getSocial().getMax());

                SpannableStringBuilder emptyEarnedVouchersSpannableStringBuilder = StringFormatUtils.formatSectionByFont(getContext(), "canaro-semibold.ttf", emptyEarnedVouchersTextValue, String.valueOf(mVouchersInfoData.getSocial().getTotal()));
                mEmptyEarnedVouchersText.setText(emptyEarnedVouchersSpannableStringBuilder);
            } else {
                // Same max-title and counter formatting as the limit-reached branch, but without
                // replacing the description text.
                String emptySocialVouchersDescriptionTextValue = getResources().getQuantityString(R.plurals.invite_friends_max_vouchers_title,
                  mVouchersInfoData.getSocial().getMax(),
                  mVouchersInfoData.getSocial().getMax());

                SpannableStringBuilder earnedVouchersSpannableStringBuilder = new SpannableStringBuilder(emptySocialVouchersDescriptionTextValue);

                String[] split = emptySocialVouchersDescriptionTextValue.split(String.valueOf(mVouchersInfoData.getSocial().getMax()));
                if (split.length > 1) {
                    earnedVouchersSpannableStringBuilder = StringFormatUtils.formatSectionByFont(getContext(), "canaro-semibold.ttf", emptySocialVouchersDescriptionTextValue, String.valueOf(mVouchersInfoData.getSocial().getMax()).concat(split[1]));
                }

                mMaxVouchersText.setText(earnedVouchersSpannableStringBuilder);

                String earnedVouchersTextValues = getString(R.string.invite_friends_earned_vouchers_text,
                  mVouchersInfoData.getSocial().getTotal(),
                  mVouchersInfoData.getSocial().getMax());

                SpannableStringBuilder emptyEarnedVouchersSpannableStringBuilder = StringFormatUtils.formatSectionByFont(getContext(), "canaro-semibold.ttf", earnedVouchersTextValues, String.valueOf(mVouchersInfoData.getSocial().getTotal()));
                mEmptyEarnedVouchersText.setText(emptyEarnedVouchersSpannableStringBuilder);


            }
        }
    }

    /**
     * The loading image's background must be an AnimationDrawable; the cast fails otherwise. The
     * animation is started each time the spinner is shown.
     */
    private void showLocalVouchersLoading() {
        if (mLocalVouchersLoadingContainer.getVisibility() != View.VISIBLE) {
            mLocalVouchersLoadingContainer.setVisibility(View.VISIBLE);
        }
        AnimationDrawable background = (AnimationDrawable) mLocalVouchersLoadingImageView.getBackground();
        background.start();
    }

    /**
     * Mirrors showLocalVouchersLoading and stops the animation so it does not keep running while
     * hidden.
     */
    private void hideLocalVouchersLoading() {
        if (mLocalVouchersLoadingContainer.getVisibility() != View.GONE) {
            mLocalVouchersLoadingContainer.setVisibility(View.GONE);
        }
        AnimationDrawable background = (AnimationDrawable) mLocalVouchersLoadingImageView.getBackground();
        background.stop();
    }
}
