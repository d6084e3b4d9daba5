/*
 * Shows the user's Localytics inbox campaigns in a pull-to-refresh list, or puts a login screen in
 * their place when no user is logged in. The lifecycle sets the order: onCreateView inflates the
 * binding, onViewCreated may swap in the login fragment, and onActivityCreated wires up the
 * refresh control and list and then loads campaigns through InboxHelper. The load callback builds
 * a new adapter each time. Row actions come back through one listener, which marks messages read,
 * opens a detail screen or records a tap, deletes, or turns a coupon's screenID into navigation
 * events posted on the EventBus. Events reach this fragment only between onResume and onPause.
 */
package pt.galp.android.zenvolio.localytics.inbox;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.localytics.android.InboxCampaign;
import com.localytics.android.Localytics;

import de.greenrobot.event.EventBus;

import zenvolio.dashboard.DashboardFragmentNew;
import zenvolio.promos.DiscountMainFragment;

import java.util.List;

import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.cards.CardsMainFragment;
import pt.galp.android.zenvolio.databinding.FragmentInboxBinding;
import pt.galp.android.zenvolio.eventbus.InboxOnChangeEvent;
import pt.galp.android.zenvolio.eventbus.LoginCompleteEvent;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.eventbus.NavigateToTabEvent;
import pt.galp.android.zenvolio.localytics.inbox.adapter.InboxAdapter;
import pt.galp.android.zenvolio.localytics.inbox.helper.InboxHelper;
import pt.galp.android.zenvolio.login.LoginSelectionFragment;
import pt.galp.android.zenvolio.menu.MenuGridFragment;
import pt.galp.android.zenvolio.stations.StationsMainFragment;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.views.BottomTabsView;

public class InboxFragment extends GalpBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The shared default bus is used both to post navigation events and to receive
     * LoginCompleteEvent.
     */
    protected EventBus mEventBus = EventBus.getDefault();
    private FragmentInboxBinding inboxBinding;
    private InboxAdapter inboxAdapter;
    /**
     * Kept so onEvent can remove the login fragment after a successful login; it is null again
     * after that.
     */
    private LoginSelectionFragment mLoginFragment ;

    /**
     * Created once in instantiateInboxInterface and handed to every new adapter that
     * refreshInboxList builds.
     */
    private InboxAdapter.OnInboxClickListener inboxClickListener;

    public InboxFragment() {
        // Required empty public constructor
    }

    public static InboxFragment newInstance() {
        InboxFragment inboxFragment = new InboxFragment();
        Bundle args = new Bundle();
        inboxFragment.setArguments(args);
        return inboxFragment;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String onGetFragmentTitle() {
        return getString(R.string.menu_inbox);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The inflater is taken from the container's context, so this expects a non-null container;
     * attachToRoot is false because the fragment manager attaches the returned root.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout using DataBindingUtil
        inboxBinding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()),
                R.layout.fragment_inbox, container, false);
        return inboxBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The inbox views are still set up in onActivityCreated; the login fragment is only placed
        // over R.id.fragment_inbox on top of them.
        if(!UserUtils.isLoggedIn()){
            showLoginFragment();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here, after onCreateView, so inboxBinding already exists when the views are wired.
        initCustomView();
    }


    private void showLoginFragment(){

        mLoginFragment = LoginSelectionFragment.newInstance();
        replaceFragment(R.id.fragment_inbox, mLoginFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        mEventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mEventBus.unregister(this);
    }

    private void initCustomView(){
        inboxBinding.swipeRefresh.setOnRefreshListener(this);
        // The spinner shows from the start and stays until the refresh callback turns it off.
        inboxBinding.swipeRefresh.setRefreshing(true);
        inboxBinding.rvInbox.setLayoutManager(new LinearLayoutManager(getContext()));
        customSwipeRefreshLayout();
        refreshInboxList();
        instantiateInboxInterface();
    }

    /**
     * Marks the campaign read before navigating, so that notifyItemChanged in goToDetail rebinds
     * the row with the read background. InboxOnChangeEvent(true) is posted on both branches.
     */
    public void onInboxItemClick(InboxCampaign inboxCampaign, int position) {
        if (!inboxCampaign.isRead()){
            inboxCampaign.setRead(true);
        }
        if(inboxCampaign.hasCreative()) {
            goToDetail(inboxCampaign, position);
        }else{
            inboxItemTapped(inboxCampaign);
        }
        mEventBus.post(new InboxOnChangeEvent(true));
    }

    public void inboxItemTapped(InboxCampaign inboxCampaign) {
        // Ignores a null campaign instead of passing it to Localytics.
        if (inboxCampaign != null) Localytics.inboxListItemTapped(inboxCampaign);
    }

    @Override
    public void onRefresh() {
        refreshInboxList();
    }

    private void instantiateInboxInterface(){

        // The guard keeps a single listener instance if initCustomView runs again.
        if (inboxClickListener == null) {
            inboxClickListener = new InboxAdapter.OnInboxClickListener() {
                @Override
                public void onItemClick(InboxCampaign inboxCampaign, final int position) {
                    onInboxItemClick(inboxCampaign, position);
                }

                @Override
                public void onDeleteInbox(InboxCampaign inboxCampaign) {
                    // By the time this runs, the adapter has already removed the row from its
                    // list. Here the campaign is marked read and deleted, a confirmation is shown,
                    // and the empty state is checked.
                    inboxCampaign.setRead(true);
                    inboxCampaign.delete();
                    showMessage();
                    checkIfHasMoreMessages();
                }

                @Override
                public void onClickCouponButton(Bundle extras) {
                    callScreenByAttributes(extras);
                }
            };
        }
    }

    /**
     * Maps screenID to a destination: "0" or "1" gives the dashboard, "6" the menu, "2" to "4"
     * promos, "7" cards with the STORE tab, and "5" stations. Each case posts the fragment event
     * first and then the matching tab event. For example, {screenID:"3"} opens
     * DiscountMainFragment with that bundle and selects PROMOS. An unknown id shows a snackbar,
     * and a null id does nothing.
     */
    private void callScreenByAttributes(Bundle attributes){
        String screenID = attributes.getString("screenID");
        if (screenID != null) {
            switch (screenID){
                case "1":
                case "0":
                    openFragment(new NavigateToFragmentEvent(DashboardFragmentNew.newInstance(null), false));
                    mEventBus.post(new NavigateToTabEvent(attributes, BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.DASHBOARD));
                break;
                case "6":
                    openFragment(new NavigateToFragmentEvent(MenuGridFragment.newInstance(attributes), false));
                    mEventBus.post(new NavigateToTabEvent(attributes, BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.MENU));
                break;
                case "4":
                case "2":
                case "3":
                    openFragment(new NavigateToFragmentEvent(DiscountMainFragment.newInstance(attributes),false));
                    mEventBus.post(new NavigateToTabEvent(attributes, BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.PROMOS));
                break;
                case "7":
                    openFragment(CardsMainFragment.newInstance(attributes));
                    mEventBus.post(new NavigateToTabEvent(attributes, BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.STORE));
                break;
                case "5":
                    openFragment(new NavigateToFragmentEvent(StationsMainFragment.newInstance(attributes), false));
                    mEventBus.post(new NavigateToTabEvent(attributes, BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.STATIONS));
                break;
                default:
                    showAlert();
                break;
            }
        }
    }

    private void showAlert(){
        Snackbar.make(inboxBinding.getRoot(), R.string.not_screen_id_set, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Posts any object as-is; subscribers receive it according to its runtime type.
     */
    public void openFragment(Object message) {
        mEventBus.post(message);
    }

    /**
     * Acts only when the last row has been deleted. For example, deleting the single remaining
     * item leaves the count at 0, and the now-empty list makes hasInbox show the empty text.
     */
    private void checkIfHasMoreMessages(){
        if(inboxAdapter.getItemCount() == 0){
            hasInbox(inboxAdapter.getInboxCampaignList());
        }
    }

    private void customSwipeRefreshLayout() {
        inboxBinding.swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimaryDark),
                getResources().getColor(R.color.colorPrimaryDarker));
    }

    /**
     * Posts the detail event with true, where the other navigation posts pass false. It then
     * rebinds the clicked row so its background reflects the read state.
     */
    private void goToDetail(InboxCampaign item, final int position) {

        InboxDetailFragment inboxDetailFragment = InboxDetailFragment.newInstance(item);
        mEventBus.post(new NavigateToFragmentEvent(inboxDetailFragment, true));
        inboxAdapter.notifyItemChanged(position);
    }

    /**
     * Used for the initial load, pull-to-refresh and after login. Each result replaces the adapter
     * rather than resubmitting to the old one, then stops the spinner and updates the empty state.
     */
    private void refreshInboxList() {
        InboxHelper.getInboxCampaigns(inboxCampaignList -> {
            inboxAdapter = new InboxAdapter(inboxClickListener);
            inboxAdapter.submitList(inboxCampaignList);
            inboxBinding.rvInbox.setAdapter(inboxAdapter);
            inboxBinding.swipeRefresh.setRefreshing(false);
            hasInbox(inboxCampaignList);
        });
    }

    /**
     * A null list and an empty list are treated the same: the list is hidden and the empty text is
     * shown.
     */
    private void hasInbox(List<InboxCampaign> inboxCampaignList){
        if(inboxCampaignList != null && !inboxCampaignList.isEmpty()){
            inboxBinding.rvInbox.setVisibility(View.VISIBLE);
            inboxBinding.tvEmptyInbox.setVisibility(View.GONE);
        }else{
            inboxBinding.rvInbox.setVisibility(View.GONE);
            inboxBinding.tvEmptyInbox.setVisibility(View.VISIBLE);
        }
    }

    private void showMessage(){
        Snackbar.make(inboxBinding.getRoot(), R.string.inbox_removed_success, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * EventBus calls this by its onEvent name while the fragment is registered. A failed login
     * leaves the login fragment in place and skips the reload.
     */
    public void onEvent(LoginCompleteEvent message){

        if(message.isSuccess()){
            removeCurrentFragment(mLoginFragment);
            mLoginFragment = null;
            refreshInboxList();
        }
    }

}
