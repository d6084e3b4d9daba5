/*
 * Runs the promotions screen. A view flipper switches between a loading animation, a login prompt
 * and a three-page pager of vouchers, store and offers. onCreate inflates the layout, starts the
 * loading animation, builds and shows the pager, then lets intent extras pick the starting page.
 * Page changes go through mOnPageChangedListener, which shows the login prompt on the vouchers
 * page for signed-out users and brings the list back on the other pages. The login prompt fragment
 * reports back through mNoLoginInterface.
 */
package zenvolio.promos;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.google.android.gms.iid.InstanceID;

import zenvolio.BaseActivity;
import zenvolio.promos.offerts.OffertsFragment;
import zenvolio.promos.store.StoreFragment;
import zenvolio.promos.vouchers.VouchersFragment;

import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.OnSessionTokenExpiredListener;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.intro.IntroProfileActivity;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.FreezeViewPager;
import pt.galp.android.zenvolio.views.NoLoginFragment;

public class PromosActivity extends BaseActivity implements OnSessionTokenExpiredListener {

    private static final String TAG = "PromosActivity";
    private static final int ACTIVITY_POSITION = 2;

    /**
     * These are child indexes of the view flipper, so the layout's children must be in the order
     * loading, login prompt, list.
     */
    private static final int FLIPPER_LOADING = 0;
    private static final int FLIPPER_NO_LOGIN = 1;
    private static final int FLIPPER_LIST = 2;

    /**
     * These are the intent extra keys read in onCreate to choose the first page.
     */
    private static final String CUPON_ID = "cuponId";
    private static final String KEY_SCREEN = "screenId";
    private static final String LIKE = "like";
    private static final String OFFERS_ID = "offers_id";

    private ViewFlipper mViewFlipper;
    private FreezeViewPager mViewPager;
    private TabLayout mTabLayout;
    private PromosActivity mActivity;
    private float mDefaultScreenBrightness;
    /**
     * setupList runs on every showListContent, so this flag keeps the page listener from being
     * added more than once and firing repeatedly.
     */
    private boolean isPageChangeListenerAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        setContent();

        // mActivity is assigned before the explicit onPageSelected call below, which passes it to
        // sendScreenName.
        mActivity = this;

        Window window = getWindow();

        // The current brightness is captured once; every page selection restores this value.
        mDefaultScreenBrightness = Utils.getScreenBrightness(window);

        Utils.setScreenBrightness(window, mDefaultScreenBrightness);
        if (getIntent() != null && getIntent().getExtras() != null) {

            boolean like = getIntent().getBooleanExtra(LIKE, false);

            int screenId = getIntent().getExtras().getInt(KEY_SCREEN);

            String cuponId = getIntent().getExtras().getString(CUPON_ID);

            boolean offers_id = getIntent().getExtras().getBoolean(OFFERS_ID);

            boolean deepLink = getIntent().getExtras().getBoolean("clicked");

            int position = getIntent().getExtras().getInt("position");


            // Choosing the start page: offers_id wins with page 2, then a nonzero screenId is used
            // as the page itself. A deep link or a non-empty coupon id gives page 0. Otherwise
            // page 1 is chosen, except when like is true and the coupon id is an empty string,
            // which leaves page 0.
            if (offers_id) {
                mViewPager.setCurrentItem(2);
            } else {
                // getInt returns 0 for a missing key, so screenId can never request page 0 through
                // this branch.
                if (screenId != 0) {
                    mViewPager.setCurrentItem(screenId);
                } else if (deepLink && position != -1) {
                    mViewPager.setCurrentItem(0);
                } else if (cuponId != null && !cuponId.isEmpty()) {
                    mViewPager.setCurrentItem(0);
                } else {
                    if (cuponId == null && like) {
                        mViewPager.setCurrentItem(1);
                    } else if (!like) {
                        mViewPager.setCurrentItem(1);
                    }
                }
            }
        }

        // ViewPager reports only changes, so when it stays on page 0 the listener is invoked by
        // hand to apply the login check and the screen report.
        if (mViewPager.getCurrentItem() == 0) {
            mOnPageChangedListener.onPageSelected(0);
        }

    }

    @Override
    protected void onResume() {
        // On resume the vouchers screen name is reported whatever page is showing.
        GalpApplication.sendScreenName(this, getString(R.string.screen_name_vouchers));
        GalpApplication.isLoggedIn();
        GalpApplication.sendClientId(InstanceID.getInstance(this).getId());

        super.onResume();
    }

    @Override
    public void onSessionTokenExpired() {
        Log.e(TAG, "Seems like your token has expired!");
        // Only the stored user is cleared here; the visible page stays as it is until the next
        // page selection.
        UserUtils.removeUserFromPreferences();
    }

    private ViewPager.OnPageChangeListener mOnPageChangedListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            Window window = getWindow();
            // On the vouchers page, a signed-out user gets the login prompt unless it is already
            // showing. Otherwise only the prompt's type is refreshed, without switching the
            // flipper.
            if (position == 0) {

                if (!UserUtils.isLoggedIn() && mViewFlipper.getDisplayedChild() != FLIPPER_NO_LOGIN) {
                    showLoginView(NoLoginFragment.NoLoginType.FUELS);
                } else {
                    updateNotLoggedDescription(NoLoginFragment.NoLoginType.FUELS);
                }
                Utils.setScreenBrightness(window, mDefaultScreenBrightness);
                GalpApplication.sendScreenName(mActivity, getString(R.string.screen_name_vouchers));
                GalpApplication.isLoggedIn();
                GalpApplication.sendClientId(InstanceID.getInstance(PromosActivity.this).getId());
            } else if (position == 1) {
                // On the store and offers pages, leaving the prompt means going back to the list,
                // which also rebuilds the pager adapter.
                if (mViewFlipper.getDisplayedChild() != FLIPPER_LIST) {
                    showListContent();
                }

                if (mTabLayout != null) {
                    mTabLayout.getTabAt(position).select();
                }

                Utils.setScreenBrightness(window, mDefaultScreenBrightness);
                GalpApplication.sendScreenName(mActivity, getString(R.string.screen_name_promotions));
                GalpApplication.isLoggedIn();
                GalpApplication.sendClientId(InstanceID.getInstance(PromosActivity.this).getId());

            } else {

                if (mViewFlipper.getDisplayedChild() != FLIPPER_LIST) {
                    showListContent();
                }

                if (mTabLayout != null) {
                    mTabLayout.getTabAt(position).select();
                }

                Utils.setScreenBrightness(window, mDefaultScreenBrightness);
                GalpApplication.sendScreenName(mActivity, getString(R.string.screen_name_social));
                GalpApplication.isLoggedIn();
                GalpApplication.sendClientId(InstanceID.getInstance(PromosActivity.this).getId());
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private NoLoginFragment.NoLoginInterface mNoLoginInterface = new NoLoginFragment.NoLoginInterface() {
        @Override
        public void onLoginSuccess() {
            // After a successful login the list is shown and the pager is rebuilt.
            showListContent();
        }

        @Override
        public void onLoginIncomplete() {
            // An incomplete login opens IntroProfileActivity so the user can finish the profile.
            Intent intent = new Intent(PromosActivity.this, IntroProfileActivity.class);
            startActivity(intent);
        }

        @Override
        public void onLoginFailure() {
        }
    };

    // ************************************************
    //
    // SETUP
    //
    // ************************************************

    private void initViews() {
        // The activity layout is attached inside the base activity's content container rather than
        // set as the content view.
        ViewGroup container = findViewById(R.id.base_activity_content);
        LayoutInflater.from(this).inflate(R.layout.activity_promos, container, true);

        mViewFlipper = findViewById(R.id.promos_activity_view_flipper);
        mViewPager = findViewById(R.id.promos_activity_view_pager);



        // The loading animation starts here, but setContent runs next and showListContent stops it
        // at once.
        showLoadingView();
    }

    private void setContent() {
        showListContent();


        setTitle(getString(R.string.promos_activity_title));
    }


    // ************************************************
    //
    // VIEW FLIPPER
    //
    // ************************************************

    private void showLoadingView() {
        mViewFlipper.setDisplayedChild(FLIPPER_LOADING);
        ImageView iv = findViewById(R.id.loadingImageView);
        // The loading image's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable frameAnimation = (AnimationDrawable) iv.getBackground();
        frameAnimation.start();
    }

    private void stopLoadingView() {
        ImageView iv = findViewById(R.id.loadingImageView);
        AnimationDrawable frameAnimation = (AnimationDrawable) iv.getBackground();
        frameAnimation.stop();
    }

    private void showLoginView(final NoLoginFragment.NoLoginType noLoginType) {
        // The switch waits 100 ms, then shows the prompt, stops the loading animation and
        // configures the prompt fragment.
        mViewFlipper.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewFlipper.setDisplayedChild(FLIPPER_NO_LOGIN);
                stopLoadingView();
                setupNoLogin(noLoginType);
            }
        }, 100);
    }

    private void showListContent() {
        // The flipper shows the list before the animation stops and the adapter is rebuilt.
        mViewFlipper.setDisplayedChild(FLIPPER_LIST);
        stopLoadingView();
        setupList();
    }

    // ************************************************
    //
    // LOGIN/LOGOUT VIEWS
    //
    // ************************************************

    private void setupNoLogin(NoLoginFragment.NoLoginType noLoginType) {
        // The prompt fragment is looked up by its id in the layout; if it isn't found, nothing is
        // configured.
        NoLoginFragment noLoginFragment = (NoLoginFragment) getSupportFragmentManager().findFragmentById(R.id.promos_fragment_no_login);

        if (noLoginFragment != null) {
            noLoginFragment.setNoLoginViewType(noLoginType);

            noLoginFragment.setNoLoginInterface(mNoLoginInterface);
        }
    }

    // ************************************************
    //
    // VIEW PAGER
    //
    // ************************************************

    private void setupList() {
        // A new adapter is built on every call. The vouchers page is always the first page,
        // followed by store and offers.
        PromosAdapter mAdapter = new PromosAdapter(getSupportFragmentManager(), this);

        // The vouchers page is always added first, so it sits at index 0.
        if (getIntent() == null || getIntent().getExtras() == null) {
            mAdapter.addFragment(VouchersFragment.newInstance(), R.string.promos_activity_tab_vouchers);
        } else {
            mAdapter.addFragment(VouchersFragment.newInstance(), R.string.promos_activity_tab_vouchers);

            boolean deepLink = getIntent().getExtras().getBoolean("clicked");

            int position = getIntent().getExtras().getInt("position");
        }

        // Store ends up at index 1 and offers at index 2, matching the page numbers used in
        // onCreate and the listener.
        mAdapter.addFragment(StoreFragment.newInstance(), R.string.promos_activity_tab_store);
        mAdapter.addFragment(OffertsFragment.newInstance(), R.string.promos_activity_tab_offerts);

        mViewPager.setPagingEnabled(false);
        mViewPager.setAdapter(mAdapter);
        // A limit of 3 is at least the page count minus one, so all three pages stay alive.
        mViewPager.setOffscreenPageLimit(3);

        // setupList is called again from several places, so the listener is added only on the
        // first call.
        if (!isPageChangeListenerAdded) {
            isPageChangeListenerAdded = true;
            mViewPager.addOnPageChangeListener(mOnPageChangedListener);
        }

    }

    private void updateNotLoggedDescription(NoLoginFragment.NoLoginType noLoginType) {
        // This changes only the prompt's type and leaves the flipper where it is.
        NoLoginFragment noLoginFragment = (NoLoginFragment) getSupportFragmentManager().findFragmentById(R.id.promos_fragment_no_login);

        if (noLoginFragment != null) {
            noLoginFragment.setNoLoginViewType(noLoginType);
        }
    }


}
