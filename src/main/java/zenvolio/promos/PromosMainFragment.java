/*
 * Hosts two tab pages, a store page and an offers page, in a ViewPager linked to a TabLayout, and
 * picks a starting tab from the fragment arguments. onCreate reads the requested tab and creates
 * both child fragments. onCreateView inflates the data-bound layout. onViewCreated shows the
 * loading indicator and then at once hides it and builds the pager through setContent,
 * showListContent and setupList. Tab selection is posted with a 100 ms delay. The fragment listens
 * on the EventBus only between onResume and onPause, and rebuilds its toolbar after a successful
 * login.
 */
package zenvolio.promos;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import zenvolio.promos.offerts.OffertsFragment;
import zenvolio.promos.store.StoreFragment;
import zenvolio.social.PromoCodeFragment;

import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.databinding.FragmentPromosMainBinding;
import pt.galp.android.zenvolio.eventbus.LoginCompleteEvent;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.localytics.LocalyticsHelper;
import pt.galp.android.zenvolio.utils.UserUtils;

public class PromosMainFragment extends GalpBaseFragment implements ViewPager.OnPageChangeListener {
    private static final String KEY_SCREEN = "key_screen";
    private static final String CLICKED = "clicked";
    private static final String POSITION = "position";
    private static final String COUPON_ID = "coupon_id";
    private static final String IS_LIKE = "isLike";
    private static final String OFFERS_ID = "offers_id";

    private OffertsFragment offersFragment;
    private StoreFragment storeFragment;

    private PromosAdapter mAdapter;
    private FragmentPromosMainBinding promosMainBinding;
    public static final int REQUEST_CODE_VOUCHER_DETAIL_ACTIVITY = 123;

    private EventBus mEventBus = EventBus.getDefault();
    private View mView;

    private Context mContext;

    /**
     * -1 means no tab was requested; only a nonzero "pvp" argument replaces it.
     */
    private int initialItem = -1;

    public static PromosMainFragment newInstance(Bundle bundle) {
        PromosMainFragment fragment = new PromosMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mView = view;
        showLoadingView();
        setContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean argsValid = getArguments() != null;
        // getInt returns 0 for a missing key, so an absent "pvp" and a "pvp" of 0 both leave the
        // first tab shown.
        if (argsValid && getArguments().getInt("pvp") != 0) {
            initialItem = getArguments().getInt("pvp");
        }

        // Both pages are created once here and added to a new adapter each time setupList runs.
        storeFragment = StoreFragment.newInstance();
        offersFragment = OffertsFragment.newInstance();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is taken from the container's context, so this relies on a non-null
        // container.
        LayoutInflater mInflater = LayoutInflater.from(container.getContext());
        promosMainBinding = DataBindingUtil.inflate(mInflater, R.layout.fragment_promos_main, container, false);

        return promosMainBinding.getRoot();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the home action and the tab colour, and cleared in onDetach.
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registering on resume and unregistering on pause means onEvent is delivered only while
        // the fragment is in the foreground.
        mEventBus.register(this);
    }

    @Override
    public void onPause() {
        mEventBus.unregister(this);
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so no earlier items remain, and the add item appears only for
        // a logged-in user.
        menu.clear();
        if (UserUtils.isLoggedIn()) {
            MenuInflater m = inflater;
            m.inflate(R.menu.menu_card, menu);
        }
    }

    @Override
    protected String onGetFragmentTitle() {
        return getString(R.string.promos_activity_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                ((Activity) mContext).finish();
                return true;
            case R.id.add:
                LocalyticsHelper.tagEvent("Add Code Viewed", null);
                mEventBus.post(new NavigateToFragmentEvent(PromoCodeFragment.newInstance(), true));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void showLoadingView() {
        // Shows the loading container and starts its animation; stopLoadingView undoes these two
        // steps in reverse order.
        mView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        ((AnimationDrawable) mView.findViewById(R.id.loadingImageView).getBackground()).start();
    }

    private void stopLoadingView() {
        ((AnimationDrawable) mView.findViewById(R.id.loadingImageView).getBackground()).stop();
        mView.findViewById(R.id.loading).setVisibility(View.GONE);
    }

    private void showListContent() {
        stopLoadingView();
        setupList();
    }

    public void setupList() {
        // Skips setup when the fragment is not attached to an activity.
        if (!isAdded())
            return;

        if (getActivity() != null) {
            mAdapter = new PromosAdapter(getChildFragmentManager(), getContext());
        }

        // The order of these calls sets the tab indexes: store is 0 and offers is 1.
        mAdapter.addFragment(storeFragment, R.string.promos_activity_tab_store);
        mAdapter.addFragment(offersFragment, R.string.promos_activity_tab_offerts);

        promosMainBinding.promosFragmentViewPager.setAdapter(mAdapter);
        // A limit of 2 keeps every page of this two-page adapter alive, so switching tabs does not
        // recreate them.
        promosMainBinding.promosFragmentViewPager.setOffscreenPageLimit(2);
        // Page changes come back through onPageSelected, which re-selects the matching tab.
        promosMainBinding.promosFragmentViewPager.addOnPageChangeListener(this);

        promosMainBinding.tablayout.setupWithViewPager(promosMainBinding.promosFragmentViewPager);
        promosMainBinding.tablayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mdtp_white));


        //switch to correct TAB
        if (initialItem != -1) {
            // The "pvp" value is used directly as a tab index, and the 100 ms delay lets the
            // TabLayout fill its tabs from the adapter before the selection.
            new Handler().postDelayed(() -> promosMainBinding.tablayout.getTabAt(initialItem).select(),100);
        }

        // This runs after the "pvp" selection is posted with the same delay, so when both
        // arguments are present the screenID tab is selected last and stays.
        String screenID = argsScreenID();
        if (screenID != null) {
            selectSpecificTab(screenID);
        }

    }

    private String argsScreenID() {
        String screenID;
        if (getArguments() != null) {
            screenID = getArguments().getString("screenID");
            if (screenID != null) return screenID;
        }
        return null;
    }

    private void selectSpecificTab(String screenID) {
        // "2" maps to tab 0 (store) and "3" to tab 1 (offers). "4" maps to index 2, which the
        // count check in selectTab skips while there are two tabs. Any other value changes
        // nothing.
        switch (screenID) {
            case "2":
                selectTab(0);
                break;

            case "4":
                selectTab(2);
                break;

            case "3":
                selectTab(1);
                break;
        }
    }

    public void selectTab(int position) {
        new Handler().postDelayed(() -> {
            // Keeps getTabAt from being asked for a position past the last tab.
            if (position < promosMainBinding.tablayout.getTabCount()) {
                promosMainBinding.tablayout.getTabAt(position).select();
            }
        }, 100);
    }
    private void setContent() {

        showListContent();
    }

    /**
     * Called by EventBus for each posted LoginCompleteEvent while the fragment is registered. Only
     * a successful login reruns the toolbar setup, which lets the logged-in menu be built again.
     */
    public void onEvent(LoginCompleteEvent lce) {
        if (lce.isSuccess()) {
            onSetupToolbar();
        }
    }




    @Override
    public void onPageSelected(int pagePosition) {
        // Each swipe posts a tab selection that runs 100 ms later through the same bounds check as
        // selectTab.
        if (promosMainBinding.tablayout != null) {
            selectTab(pagePosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //nothing is needed
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //nothing is needed
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
