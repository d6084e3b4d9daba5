/*
 * Hosts every app screen as a fragment in one content container, chosen by bottom tabs, launcher
 * shortcut extras, notification extras and deep-link extras. Tab choices go through
 * navigateToFragment(option), which clears the back stack, builds a fragment with
 * openScreenWithoutBundle or openScreenWithBundle, stores it as mBaseFragment and commits it
 * through the five-argument navigateToFragment. Other screens ask for navigation and toolbar
 * changes by posting bus events, which are handled only between onResume and onPause because
 * registration happens there. Each back-stack change updates the toolbar's up button and lets the
 * fragment now on top set up the toolbar.
 */
package pt.galp.android.zenvolio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import zenvolio.dashboard.DashboardFragmentNew;
import zenvolio.promos.DiscountMainFragment;
import zenvolio.promos.PromosMainFragment;

import java.util.List;

import pt.galp.android.zenvolio.cards.IntroCardsFragment;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.eventbus.NavigateToTabEvent;
import pt.galp.android.zenvolio.eventbus.ResetConfigViewEvent;
import pt.galp.android.zenvolio.eventbus.UpdateToolbarEvent;
import pt.galp.android.zenvolio.localytics.LocalyticsHelper;
import pt.galp.android.zenvolio.localytics.inbox.InboxFragment;
import pt.galp.android.zenvolio.menu.MenuGridFragment;
import pt.galp.android.zenvolio.models.CardDiscountSingleton;
import pt.galp.android.zenvolio.models.VoucherDiscountSingleton;
import pt.galp.android.zenvolio.models.events.LogoutEvent;
import pt.galp.android.zenvolio.stations.StationsMainFragment;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.views.BottomTabsView;

public class MainActivity extends AppCompatActivity implements
        OnSessionTokenExpiredListener,
        BottomTabsView.BottomTabViewClickedListener,
        FragmentManager.OnBackStackChangedListener,
        IntroCardsFragment.CheckKeyboardState {

    /**
     * Log tag for the shortcut-handling lines in onCreate; other log lines in this class use
     * Globals.TAG instead.
     */
    private static final String TAG = MainActivity.class.getCanonicalName();
    /**
     * Compared with the "shortcutAction" intent extra in onCreate; a match opens the STORE tab.
     */
    private static final String SHORTCUT_PROMOS = "pt.galp.android.zenvolio.stations.PromosMainFragment";
    /**
     * A match with the "shortcutAction" extra opens the PROMOS tab, not a cards-specific tab.
     */
    private static final String SHORTCUT_CARDS = "pt.galp.android.zenvolio.stations.CardsMainFragment";

    // Views
    private BottomTabsView mBottomTabsView;

    /**
     * Shown or hidden as a whole by setToolbarVisibility.
     */
    private AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;
    /**
     * Custom title view; setupActionBar turns off the action bar's own title, so setTitle writes
     * here instead.
     */
    private TextView mToolbarTitle;

    // Event Bus
    protected EventBus mEventBus = EventBus.getDefault();

    /**
     * Root fragment beneath the back stack, returned by getCurrentFragment when the stack is
     * empty. Only the tab and deep-link paths set it; event-driven navigateToFragment(Fragment,
     * ...) calls leave it unchanged.
     */
    private Fragment mBaseFragment;

    //region Activity/Fragment Lifecycle methods

    private VoucherDiscountSingleton mVoucherDiscountSingleton;

    /**
     * One-shot flag read and cleared by onBackPressed; while set, the next back press skips
     * posting ResetConfigViewEvent.
     */
    private boolean pressBackActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Views must be bound first: initializeActivity calls toggleOption on mBottomTabsView,
        // which is assigned in initializeToolbar.
        initializeViews();
        initializeActivity();
        mVoucherDiscountSingleton = VoucherDiscountSingleton.getInstance();
        setStatusBarTransparent();

        createNotificationChannel();
        // Paired with the removal in onDestroy, so onBackStackChanged fires for every stack change
        // while the activity exists.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // Replaces the process VM policy with one built without any detections, so no VM-policy
        // violations are reported.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Any exception while reading or acting on the shortcut extra is only logged, and startup
        // continues to the deep-link check.
        try {
            String action = null;
            if (getIntent().getExtras() != null) {
                action = getIntent().getExtras().getString("shortcutAction");
            }
            // An action matching neither constant falls through the switch, leaving the dashboard
            // that initializeActivity selected.
            if (action != null && !action.isEmpty()) {
                Log.d(TAG, "**Action MainActivity: " + action);
                switch (action) {
                    case SHORTCUT_PROMOS:
                        // navigateToFragment(option) also reads screenID and paramID extras, so a
                        // notification extra in the same intent overrides the shortcut's tab.
                        navigateToFragment(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.STORE);
                        break;
                    case SHORTCUT_CARDS:
                        navigateToFragment(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.PROMOS);
                        break;
                }
            }
        } catch (Exception e) {
            Log.v(TAG, e.getMessage());
        }

        // Runs after the shortcut handling; a deep-link extra clears the back stack and replaces
        // whatever screen the shortcut opened.
        verifyIfHasDeepLink();
    }

    /**
     * Only acts when the "deep_link_action_view" extra is present, which also guarantees
     * openFragmentDeepLink never switches on a null string.
     */
    private void verifyIfHasDeepLink() {
        if(getIntent().getExtras()!=null){
            if (getIntent().getExtras().getString("deep_link_action_view") != null) {
                navigateToFragmentDeepLink(getIntent().getExtras());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause means navigation and toolbar events posted
        // while paused are not delivered to this activity.
        mEventBus.register(this);

        Configuration newConfig = getResources().getConfiguration();
        // The font scale is reset on every resume, so a system font-size change made while the app
        // was in the background does not take effect.
        adjustFontScale(newConfig);

    }

    @Override
    protected void onDestroy() {
        getSupportFragmentManager().removeOnBackStackChangedListener(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mEventBus.unregister(this);
        super.onPause();
    }

    private void setStatusBarTransparent() {
        // Lets the layout draw behind the status bar while keeping insets stable as system bars
        // show or hide.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    //endregion

    //region Private methods

    private void initializeViews() {
        initializeToolbar();
    }

    private void initializeToolbar() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.layout_appbar);
        mToolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mBottomTabsView = (BottomTabsView) findViewById(R.id.bottom_navigation_bar);
        mBottomTabsView.setBottomTabViewClickedListener(this);

        // Loads the title typeface from the bundled font asset at this path.
        mToolbarTitle.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-semibold.ttf"));

        // getSupportActionBar returns the toolbar only after this call, so setupActionBar must
        // come after it.
        setSupportActionBar(mToolbar);
        setupActionBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Skipped when called before initializeToolbar has bound the title view; otherwise the
        // title fades in on every call.
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
            mToolbarTitle.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
            mToolbarTitle.setVisibility(View.VISIBLE);
        }
    }

    protected void initializeActivity() {

        // Selects the dashboard tab as the starting screen.
        mBottomTabsView.toggleOption(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.DASHBOARD);
    }

    protected void navigateToFragment(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS newOption) {

        // Notification extras take priority over the tapped tab: with screenID "5" in the intent,
        // tapping DASHBOARD opens StationsMainFragment with the STATIONS tab highlighted.
        String notificationScreenID = ifHasNotificationWithScreenID();

        String notificationParamID = ifHasNotificationWithStationID();

        if (notificationScreenID != null || notificationParamID != null) {
            //navigate according to extra
            Bundle bundleParams = new Bundle();
            bundleParams.putString("screenID", notificationScreenID);
            bundleParams.putString("paramID", notificationParamID);
            navigateToFragment(newOption, bundleParams);
            // Extras are removed once used so later tab taps open the plain tab screen instead of
            // replaying the notification.
            getIntent().removeExtra("screenID");
            getIntent().removeExtra("paramID");
        } else {
            navigateToFragment(newOption, null);
        }
    }

    protected void navigateToFragment(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS newOption, Bundle extras) {

        // The tapped tab is highlighted first; several cases in openScreenWithBundle then switch
        // the highlight to the tab of the screen they open.
        mBottomTabsView.setOption(mBottomTabsView.getViewOption(newOption));

        Fragment currentFragment;

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Pops every entry at once and synchronously, so the new root replaces a container that no
        // longer holds stacked screens.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        if (extras == null) {
            currentFragment = openScreenWithoutBundle(newOption, null);
        } else {
            currentFragment = openScreenWithBundle(extras);
        }
        mBaseFragment = currentFragment;
        // Without back stack, the transaction is a replace, so the new root removes the previous
        // one.
        navigateToFragment(currentFragment, false);
    }


    protected void navigateToFragmentDeepLink(Bundle extras) {

        FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        Fragment currentFragment;


        // The only caller, verifyIfHasDeepLink, always passes non-null extras, so this branch is
        // not reached from it.
        if (extras == null) {
            currentFragment = DashboardFragmentNew.newInstance(null);
        } else {
            // An unrecognised deep link yields null, and navigateToFragment then returns without
            // changing the screen, though the back stack was already cleared.
            currentFragment = openFragmentDeepLink(extras.getString("deep_link_action_view"));
        }
        mBaseFragment = currentFragment;
        navigateToFragment(currentFragment, false);
    }

    /**
     * Maps a notification screenID to a fragment, setting the matching tab where a case calls
     * setOption. If screenID is null but paramID is not, no branch runs and null is returned, so
     * nothing is shown.
     */
    private Fragment openScreenWithBundle(Bundle extras) {
        String screenIDNotification = extras.getString("screenID");
        String paramIDNotification = extras.getString("paramID");
        Fragment currentFragment = null;
        if ((screenIDNotification == null) && (paramIDNotification == null)) {
            currentFragment = DashboardFragmentNew.newInstance(extras);
        } else if (screenIDNotification != null) {
            switch (screenIDNotification) {
                // Cases "2" and "7" both open DiscountMainFragment on the PROMOS tab and differ
                // only in the "pvp" value, 1 or 0.
                case "2":
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("pvp", 1);

                    BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS newOption = BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.PROMOS;

                    mBottomTabsView.setOption(mBottomTabsView.getViewOption(newOption));
                    currentFragment = DiscountMainFragment.newInstance(mBundle);

                    break;
                case "7":
                    Bundle mBundleDiscount = new Bundle();
                    mBundleDiscount.putInt("pvp", 0);

                    BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS discountOption = BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.PROMOS;

                    mBottomTabsView.setOption(mBottomTabsView.getViewOption(discountOption));
                    currentFragment = DiscountMainFragment.newInstance(mBundleDiscount);

                    break;
                case "0":
                case "1":
                    currentFragment = DashboardFragmentNew.newInstance(null);
                    break;

                // Cases "3" and "4" go through openFragmentPromo, which selects the STORE tab,
                // with "pvp" 0 or 1.
                case "3":
                    Bundle mBundleLuga = new Bundle();
                    mBundleLuga.putInt("pvp", 0);

                    currentFragment = openFragmentPromo(mBundleLuga);
                    break;

                case "4":

                    Bundle mBundlePromo = new Bundle();
                    mBundlePromo.putInt("pvp", 1);

                    currentFragment = openFragmentPromo(mBundlePromo);
                    break;

                case "6":
                    BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS menuOption = BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.MENU;
                    mBottomTabsView.setOption(mBottomTabsView.getViewOption(menuOption));

                    // The whole bundle, including paramID, is passed on to the menu screen.
                    currentFragment = MenuGridFragment.newInstance(extras);
                    break;

                case "8"://Message Center
                    // The inbox leaves the tab highlight at the option passed to
                    // navigateToFragment.
                    currentFragment = InboxFragment.newInstance();
                    break;

                case "5":
                    BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS newOptionStation = BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.STATIONS;
                    mBottomTabsView.setOption(mBottomTabsView.getViewOption(newOptionStation));

                    // The full bundle goes to the stations screen, so it receives paramID as well.
                    currentFragment = StationsMainFragment.newInstance(extras);
                    break;

                default:
                    currentFragment = DashboardFragmentNew.newInstance(null);
                    break;
            }
        }
        // Clears the same extras a second time so calls arriving through NavigateToTabEvent also
        // stop the notification from replaying.
        if (getIntent().getExtras() != null) {
            getIntent().removeExtra("screenID");
            getIntent().removeExtra("paramID");
        }
        return currentFragment;
    }

    /**
     * Selects the STORE tab and returns a PromosMainFragment built with the given arguments.
     */
    public Fragment openFragmentPromo(Bundle mBundlePromo) {
        BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS newOption = BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.STORE;
        mBottomTabsView.setOption(mBottomTabsView.getViewOption(newOption));
        return PromosMainFragment.newInstance(mBundlePromo);
    }


    public Fragment openFragmentDeepLink(String deepLink) {
        Fragment currentFragment = null;
        // Each recognised deep link highlights its tab: the first two open the discount screen on
        // PROMOS with index 0 or 1, the third opens the menu on MENU.
        switch (deepLink) {
            case "galp://cards":
                BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS newOption0 = BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.PROMOS;
                mBottomTabsView.setOption(mBottomTabsView.getViewOption(newOption0));
                currentFragment = DiscountMainFragment.newInstanceDeepLink(0);
                break;
            case "galp://vouchers":
                BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS newOption1 = BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.PROMOS;
                mBottomTabsView.setOption(mBottomTabsView.getViewOption(newOption1));
                currentFragment = DiscountMainFragment.newInstanceDeepLink(1);
                break;
            case "galp://profile":
                BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS newOption = BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.MENU;
                mBottomTabsView.setOption(mBottomTabsView.getViewOption(newOption));
                currentFragment = MenuGridFragment.newInstanceDeepLink(true);
                break;
        }
        return currentFragment;
    }

    /**
     * Each tab gets a fresh fragment with null arguments; an option not listed leaves the result
     * null.
     */
    private Fragment openScreenWithoutBundle(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS newOption, Bundle extras) {
        Fragment currentFragment = null;
        switch (newOption) {
            case DASHBOARD:
                currentFragment = DashboardFragmentNew.newInstance(null);
                break;
            case STATIONS:
                currentFragment = StationsMainFragment.newInstance(null);
                break;
            case PROMOS:
                currentFragment = DiscountMainFragment.newInstance(null);
                break;
            case STORE:
                currentFragment = PromosMainFragment.newInstance(null);
                break;
            case MENU:
                currentFragment = MenuGridFragment.newInstance(null);
                break;
        }
        return currentFragment;
    }

    public void navigateToFragment(Fragment fragment, boolean addToBackStack) {
        // Uses the default content container and the slide-from-right animations.
        navigateToFragment(fragment, addToBackStack, R.id.base_activity_content, false,false);
    }

    public void navigateToFragment(Fragment fragment, boolean addToBackStack, boolean isPopLast) {
        navigateToFragment(fragment, addToBackStack, R.id.base_activity_content, false,isPopLast);
    }

    public void navigateToFragment(Fragment fragment, boolean addToBackStack, Integer parentViewId, boolean modal,boolean isPopLast) {
        // Null fragments from the routing methods end here as a no-op.
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The class name serves as both fragment tag and back-stack entry name, which
        // getCurrentFragment depends on to find the top fragment.
        String fragmentTag = fragment.getClass().getName();

        List<Fragment> currentFragments = fragmentManager.getFragments();
        if(currentFragments!=null && (currentFragments.size()>0)){
            // Skips the navigation if the most recently added fragment already carries this tag.
            // Tags are class names, so a second screen of the same class is never stacked on top
            // of the first, even with different arguments. With isPopLast the back stack is popped
            // first, so the new screen takes the place of the one on top.
            if(!isPopLast && (currentFragments.get(currentFragments.size()-1).getTag()!=null) && currentFragments.get(currentFragments.size()-1).getTag().equalsIgnoreCase(fragmentTag))
                return;
        }
        // popBackStack is asynchronous and inclusive, so every stacked entry is removed before the
        // new transaction is applied.
        if (isPopLast && fragmentManager.getBackStackEntryCount()>0){
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (!modal) {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.bottom_slide_up, R.anim.bottom_slide_down, R.anim.bottom_slide_up, R.anim.bottom_slide_down);
        }
        // Adding keeps the previous fragment in the container so popping reveals it again;
        // replacing removes it.
        if (addToBackStack) {
            fragmentTransaction.add(parentViewId, fragment, fragmentTag);
        } else {
            fragmentTransaction.replace(parentViewId, fragment, fragmentTag);
        }
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(fragmentTag);
        }
        // Commits even after the state has been saved, at the cost that the transaction can be
        // lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private Fragment getCurrentFragment() {
        Fragment fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() == 0) {
            fragment = mBaseFragment;
        } else {
            // Entry names equal fragment tags, so the top entry's name finds the fragment added
            // with it; after adding StationsMainFragment with back stack, both are that class
            // name.
            String tag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            fragment = fragmentManager.findFragmentByTag(tag);
        }

        return fragment;
    }

    private void updateToolbarState(boolean shouldShow, String title, Integer iconResourceId) {

        // Visibility, title and up icon are applied in that order for each UpdateToolbarEvent.
        setToolbarVisibility(shouldShow);
        setTitle(title);
        setToolbarHomeButtonResource(iconResourceId);
    }

    private void setToolbarVisibility(boolean shouldShow) {
        // INVISIBLE keeps the app bar's space in the layout while hiding it.
        mAppBarLayout.setVisibility(shouldShow ? View.VISIBLE : View.INVISIBLE);
    }

    private void setToolbarHomeButtonVisilibity(boolean shouldShow) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        // Fades the whole toolbar in each time the up button is shown or hidden.
        mToolbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        actionBar.setDisplayHomeAsUpEnabled(shouldShow);
    }

    private void setToolbarHomeButtonResource(Integer iconResourceId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        if (iconResourceId == null) {
            // A null resource means the default back arrow icon.
            iconResourceId = R.drawable.ic_action_back;
        }

        mToolbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        actionBar.setHomeAsUpIndicator(iconResourceId);
    }
    //endregion

    //region Base Activity methods

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's up button behaves the same as the system back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //endregion

    //region OnSessionTokenExpiredListener Implementation

    @Override
    public void onSessionTokenExpired() {
        // Handles an expired session by removing the stored user from preferences.
        UserUtils.removeUserFromPreferences();
    }
    //endregion

    //region BottomTabViewClickedListener Implementation

    @Override
    public void onOptionClicked(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS option) {
        // Navigation runs first; then the DASHBOARD tab records a "Home Page Viewed" analytics
        // event and the PROMOS tab resets both discount singletons. Other tabs have no extra step.
        navigateToFragment(option);
        switch (option) {
            case DASHBOARD:
                LocalyticsHelper.tagEvent("Home Page Viewed", null);
                break;

            case PROMOS:
                CardDiscountSingleton.getInstance().setFromDashboard(false);
                VoucherDiscountSingleton.getInstance().setValues(false, 0, false);
                break;
        }
    }

    //endregion

    //region FragmentManager.OnBackStackChangedListener

    @Override
    public void onBackStackChanged() {
        // The up button is shown exactly when the back stack has at least one entry.
        boolean hasBackStackEntries = (getSupportFragmentManager().getBackStackEntryCount() > 0);
        setToolbarHomeButtonVisilibity(hasBackStackEntries);

        Fragment currentFragment = getCurrentFragment();
        // Only fragments of the checked base type set up the toolbar; for others the toolbar keeps
        // its previous state.
        if (!(currentFragment instanceof GalpBaseFragment)) {
            return;
        }
        ((GalpBaseFragment) currentFragment).onSetupToolbar();
    }
    //endregion

    //region Event handlers

    public void onEvent(NavigateToTabEvent event) {
        // Calls the two-argument overload directly, so intent extras are ignored; a null bundle
        // opens the plain tab screen and a non-null one goes through openScreenWithBundle.
        navigateToFragment(event.tab, event.bundle);
    }

    public void onEvent(NavigateToFragmentEvent event) {
        Log.d(Globals.TAG, "Navigation event received: " + event);
        // Without a parent view id the event uses the default container and non-modal animations.
        if (event.parentViewId != null) {
            navigateToFragment(event.fragment, event.isAddToBackStack, event.parentViewId, event.isModalAnimation,event.isPopLast);
        } else {
            navigateToFragment(event.fragment, event.isAddToBackStack, event.isPopLast);
        }
    }

    public void onEvent(UpdateToolbarEvent event) {
        Log.d(Globals.TAG, "Update toolbar event received: " + event);
        updateToolbarState(event.visible, event.title, event.homeResourceId);
    }

    public void onEvent(LogoutEvent event) {
        Log.d(Globals.TAG, "Logout event received: " + event);
        // After logout the dashboard tab is selected.
        mBottomTabsView.toggleOption(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.DASHBOARD);
    }

    public void onEvent() {
        // Marks the next back press as one that skips posting ResetConfigViewEvent.
        pressBackActive = true;
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        if (pressBackActive) {
            pressBackActive = false;
            super.onBackPressed();
            return;
        }

        // Subscribers receive the reset event before the default back handling pops a fragment or
        // finishes the activity.
        mEventBus.post(new ResetConfigViewEvent());
        super.onBackPressed();
    }

    //endregion

    private void createNotificationChannel() {

        // Notification channels exist only from API 26; on older versions this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String name = getString(R.string.push_notification_channel_name);
            String description = getString(R.string.push_notification_channel_description);

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Uses a fixed channel id with default importance and names taken from string
            // resources.
            NotificationChannel channel = new NotificationChannel("galp", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            // getSystemService can return null, in which case no channel is registered.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

    }

    private String ifHasNotificationWithScreenID() {
        // Returns the "screenID" string extra, or null when there is no intent, no extras or no
        // such string.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().hasExtra("screenID")) {
            String screenID = getIntent().getExtras().getString("screenID");
            if (screenID != null) {
                return screenID;
            }
        }
        return null;
    }

    private String ifHasNotificationWithStationID() {
        // Returns the "paramID" string extra, or null when it is missing.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().hasExtra("paramID")) {
            String stationID = getIntent().getExtras().getString("paramID");
            if (stationID != null) {
                return stationID;
            }
        }
        return null;
    }

    /**
     * Forces the font scale to 1.0, ignoring the system font size setting.
     *
     * @param c -> configuration
     */
    public void adjustFontScale(Configuration c) {
        // The passed Configuration is changed in place; from onResume it is the activity's own
        // resources configuration.
        Configuration configuration = c;
        configuration.fontScale = 1.0f;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }

        // Setting scaledDensity equal to density makes sp units match dp: with density 3.0, text
        // uses 3.0 even if the system font scale is 1.3.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    @Override
    public void onKeyboardStateChanged(boolean isVisible) {
        // GONE lets the content use the tab bar's space while the keyboard is open.
        mBottomTabsView.setVisibility(isVisible? View.GONE : View.VISIBLE);
    }
}
