/*
 * Hosts a two-tab pager, with cards first and vouchers second, and decides which tab starts
 * selected. onCreate turns the arguments into initialItem and builds both child fragments.
 * onViewCreated then fetches the card and voucher discount singletons and builds the pager through
 * setContent, showListContent and setupTabs. setupTabs applies up to four tab choices in order:
 * the screenID argument, initialItem, the card singleton and the voucher singleton. Because each
 * selectTab posts its selection 100 ms later, the last one posted runs last. The fragment listens
 * on EventBus only between onResume and onPause.
 */
package zenvolio.promos;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import zenvolio.promos.vouchers.VouchersFragment;

import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.cards.CardsMainFragment;
import pt.galp.android.zenvolio.databinding.FragmentDiscountMainBinding;
import pt.galp.android.zenvolio.eventbus.LoginCompleteEvent;
import pt.galp.android.zenvolio.models.CardDiscountSingleton;
import pt.galp.android.zenvolio.models.VoucherDiscountSingleton;

public class DiscountMainFragment extends GalpBaseFragment implements ViewPager.OnPageChangeListener {

    public final static int REQUEST_CODE_VOUCHER_DETAIL_ACTIVITY = 123;

    public static String TAB_DEEP_LINK = "tab_deep_link";
    private PromosAdapter mAdapter;
    private CardsMainFragment cardsMainFragment;
    private VouchersFragment vouchersFragment;
    private Context mContext;
    private EventBus mEventBus = EventBus.getDefault();
    private FragmentDiscountMainBinding mainBinding;
    /**
     * -1 means no starting tab was requested; any other value is a pager position taken from the
     * "pvp" or "deep_link_action_view" argument.
     */
    private int initialItem = -1;
    private CardDiscountSingleton mCardDiscountSingleton;
    private VoucherDiscountSingleton mVoucherDiscountSingleton;


    public static DiscountMainFragment newInstance(Bundle args) {
        DiscountMainFragment homeFragment = new DiscountMainFragment();
        homeFragment.setArguments(args);
        return homeFragment;
    }

    /**
     * The position is stored under "deep_link_action_view", which onCreate copies into
     * initialItem; a null Integer fails when unboxed for putInt.
     */
    public static DiscountMainFragment newInstanceDeepLink(Integer bundle) {
        DiscountMainFragment homeFragment = new DiscountMainFragment();
        Bundle parameters = new Bundle();

        parameters.putInt("deep_link_action_view", bundle);
        homeFragment.setArguments(parameters);

        return homeFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCardDiscountSingleton = CardDiscountSingleton.getInstance();
        mVoucherDiscountSingleton = VoucherDiscountSingleton.getInstance();
        setContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean checkBundle = getArguments() != null;

        mContext = getActivity();

        if (checkBundle) {
            // getInt returns 0 for a missing "pvp", so a pvp of 0 cannot be told apart from no
            // pvp. The deep-link check runs second and overrides it: pvp 1 with deep link 0 gives
            // initialItem 0.
            if (getArguments().getInt("pvp", 0) != 0) {
                initialItem = getArguments().getInt("pvp");
            }

            if (getArguments().getInt("deep_link_action_view", -1) != -1) {
                initialItem = getArguments().getInt("deep_link_action_view");
            }
        }

        // Both children are created once per fragment creation with null arguments and are handed
        // to the adapter in setupTabs.
        cardsMainFragment = CardsMainFragment.newInstance(null);
        vouchersFragment = VouchersFragment.newInstance(null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // mainBinding is read by setupTabs and selectTab, so both require this inflation to have
        // run first.
        mainBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_discount_main, container, false);

        return mainBinding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is held only between attach and detach; onDetach clears it.
        mContext = context;
    }

    @Override
    public void onDetach() {
        mContext = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();


        // Registration is paired with the unregister in onPause, so onEvent only fires while the
        // fragment is resumed.
        mEventBus.register(this);
    }

    @Override
    public void onPause() {
        mEventBus.unregister(this);
        super.onPause();
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String onGetFragmentTitle() {
        return getString(R.string.discount_fragment_title);
    }

    private void showListContent() {
        setupTabs();
    }

    private void setupTabs() {

        // setupTabs bails out when the fragment isn't attached, because creating the child
        // fragment manager and reading resources need a host.
        if (!isAdded()) {
            return;
        }

        if (getActivity() != null) {
            mAdapter = new PromosAdapter(this.getChildFragmentManager(), getContext());
        }
        // Cards go in at index 0 and vouchers at index 1; every index-based selectTab call below
        // relies on this order.
        mAdapter.addFragment(cardsMainFragment, R.string.cards_fragment_tab);
        mAdapter.addFragment(vouchersFragment, R.string.coupons_fragment_tab);
        mainBinding.promosFragmentViewPager.setAdapter(mAdapter);
        mainBinding.promosFragmentViewPager.addOnPageChangeListener(this);
        mainBinding.promosFragmentViewPager.setPagingEnabled(false);
        // setupWithViewPager creates one tab per adapter page and labels it with the adapter's
        // page title.
        mainBinding.tabLayout.setupWithViewPager(mainBinding.promosFragmentViewPager);
        mainBinding.tabLayout.setBackgroundColor(ContextCompat.getColor(GalpApplication.getInstance(), R.color.mdtp_white));

        String screenID = argsScreenID();

        if (screenID != null) {
            selectSpecificTab(screenID);
        }

        if (initialItem != -1) {
            selectTab(initialItem);
        }

        // When the card singleton says the user came from the dashboard, its isCard flag picks the
        // tab: true selects cards (0), false selects vouchers (1).
        if (mCardDiscountSingleton != null && mCardDiscountSingleton.getFromDashboard().get()){
            if(mCardDiscountSingleton.getIsCard().get()) {
                selectTab(0);
            } else {
                selectTab(1);
            }
        }

        // This applies only when the voucher singleton is neither from the dashboard nor a card. A
        // voucher number of 5 selects vouchers (1), while a null or 0 number selects cards (0).
        if (mVoucherDiscountSingleton != null && !mVoucherDiscountSingleton.getFromDashboard().get() && !mVoucherDiscountSingleton.getIsCard().get()){
            if(mVoucherDiscountSingleton.getVoucherNumber() != null && mVoucherDiscountSingleton.getVoucherNumber().get() != 0){
                selectTab(1);
            } else {
                selectTab(0);
            }
        }


    }

    private String argsScreenID() {
        // Returns the "screenID" string argument, or null when there are no arguments or the key
        // is absent.
        if (getArguments() == null) return null;

        String screenID = getArguments().getString("screenID");

        if (screenID != null) {
            return screenID;
        }

        return null;
    }

    /**
     * Maps "2" and "3" to tabs 0 and 1. Any other value leaves the tab alone.
     */
    private void selectSpecificTab(String selectedTab) {
        switch (selectedTab) {
            case "2":
                selectTab(0);
                break;
            case "3":
                selectTab(1);
                break;
        }
    }

    /**
     * Positions must be 0 or 1, since the tab layout holds only two tabs.
     */
    public void selectTab(int position) {

        // The check reads the tab selected now, not selections still pending, so several calls in
        // a row can all post.
        if (mainBinding.tabLayout.getSelectedTabPosition() == position) {
            return;
        }


        // A no-argument Handler posts to the calling thread's looper; the 100 ms delay lets the
        // tab layout finish building before select runs.
        Handler handler = new Handler();
        handler.postDelayed(() -> mainBinding.tabLayout.getTabAt(position).select(), 100);
    }


    private void setContent() {
        showListContent();
    }

    /**
     * This EventBus version delivers events to public methods named onEvent, which is why the
     * unused-declaration warning is suppressed.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    public void onEvent(LoginCompleteEvent event) {
        if (event.isSuccess()) {
            // After a successful login, the toolbar is rebuilt so it reflects the signed-in state.
            onSetupToolbar();

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This keeps the tab strip in step with the pager. Because selectTab returns early when
        // the tab is already selected, a tab tap does not cause an endless loop.
        if (mainBinding.tabLayout != null) {
            selectTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
