/*
 * Shows the main menu as a grid of items, each tagged with a GridContent value that decides what a
 * tap does. Most taps build a target fragment and post a NavigateToFragmentEvent on the default
 * EventBus. Feedback runs a Qualtrics targeting check that may open a survey activity, and the
 * CONTINENTE case hands a package name and deep link to Utils.openApp. The grid is disabled on
 * each tap and re-enabled on resume or by a ResetConfigViewEvent, which is received only between
 * onResume and onPause.
 */
package pt.galp.android.zenvolio.menu;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualtrics.digital.Qualtrics;
import com.qualtrics.digital.QualtricsSurveyActivity;

import de.greenrobot.event.EventBus;

import zenvolio.social.InviteFriendsFragment;
import zenvolio.social.PromoCodeFragment;

import java.util.ArrayList;

import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.adapter.MenuItem;
import pt.galp.android.zenvolio.cards.IntroCardsFragment;
import pt.galp.android.zenvolio.databinding.FragmentMenuGridBinding;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.eventbus.ResetConfigViewEvent;
import pt.galp.android.zenvolio.info.InfoFragment;
import pt.galp.android.zenvolio.localytics.inbox.InboxFragment;
import pt.galp.android.zenvolio.models.User;
import pt.galp.android.zenvolio.profile.PrivacyFragment;
import pt.galp.android.zenvolio.profile.personaldata.PersonalDataFragment;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

public class MenuGridFragment extends GalpBaseFragment {

    private Context mContext;
    private FragmentMenuGridBinding menuGridBinding;
    /**
     * The package name and deep link passed to Utils.openApp for the CONTINENTE case.
     */
    private String packageContinente = "pt.continente.ContinenteTelemovel";
    private String deepLinkContinente = "cntphone2017://";

    private EventBus mEventBus = EventBus.getDefault();

    /**
     * Each MenuItem carries one of these values, and the click handler switches on it.
     */
    public enum GridContent {
        PROFILE,
        CARD_SCAN,
        SHARE,
        CODE_ADD,
        PRIVACY,
        ABOUT_US,
        INBOX,
        FEEDBACK,
        CONTINENTE
    }

    /**
     * The args may carry a "screenID" string, which argsScreenID turns into navigation to the
     * personal data screen.
     */
    public static MenuGridFragment newInstance(Bundle args) {
        MenuGridFragment fragment = new MenuGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static MenuGridFragment newInstanceDeepLink(boolean fromDeepLinkActionView) {
        MenuGridFragment fragment = new MenuGridFragment();
        Bundle args = new Bundle();
        args.putBoolean("deep_link_action_view", fromDeepLinkActionView);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * mContext is already set here, because onAttach runs before onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Qualtrics.instance().initialize("QUALTRICS_BRAND_ID",
                "QUALTRICS_PROJECT_ID",
                "QUALTRICS_INTERCEPT_ID",
                mContext);

    }

    @Override
    public void onResume() {
        // Registration is paired with the unregister in onPause, so onEvent fires only while the
        // fragment is resumed.
        mEventBus.register(this);

        super.onResume();
        // Re-enables the grid in case a tap disabled it before the user left and came back.
        if(menuGridBinding.customMenuGridView!=null) {
            menuGridBinding.customMenuGridView.gridview.setEnabled(true);
        }

    }

    @Override
    public void onPause() {
        mEventBus.unregister(this);
        super.onPause();
    }

    /**
     * Re-enables the grid that a tap disabled, once another part of the app posts this event.
     */
    @SuppressWarnings("unused")
    public void onEvent(ResetConfigViewEvent configViewEvent) {
        menuGridBinding.customMenuGridView.gridview.setEnabled(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with the container's context, so a null container throws here.
        menuGridBinding =
                DataBindingUtil.inflate(LayoutInflater.from(container.getContext()),
                        R.layout.fragment_menu_grid, container, false);
        return menuGridBinding.getRoot();
    }

    /**
     * Besides reporting that a toolbar is wanted, it builds the grid and handles pending
     * navigation arguments, and all three steps run on every call.
     */
    @Override
    protected boolean hasToolbar() {
        initGrid();
        argsScreenID();
        deepLinking();
        return true;
    }

    @Override
    protected String onGetFragmentTitle() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initGrid() {
        // Skipped until onCreateView has created the binding.
        if (menuGridBinding != null) {
            menuGridBinding.customMenuGridView.gridview.setAdapter(new MenuGridAdapter(getActivity(), R.layout.grid_item_layout, getData()));
            menuGridBinding.customMenuGridView.gridview.setOnItemClickListener((parent, v, position, id) -> {
                MenuItem item = (MenuItem) parent.getItemAtPosition(position);
                Fragment mFragment = null;
                // Blocks repeated taps until onResume or a ResetConfigViewEvent turns the grid
                // back on.
                menuGridBinding.customMenuGridView.gridview.setEnabled(false);
                switch (item.content) {

                    case SHARE:
                        mFragment = new InviteFriendsFragment();
                        break;

                    case ABOUT_US:
                        mFragment = InfoFragment.newInstance();
                        break;

                    case CARD_SCAN:
                        mFragment = new IntroCardsFragment();
                        break;

                    case CODE_ADD:
                        mFragment = PromoCodeFragment.newInstanceDeepLink(false, "");
                        break;

                    case PRIVACY:
                        mFragment = PrivacyFragment.newInstance();
                        break;

                    case PROFILE:
                        mFragment = PersonalDataFragment.newInstance();
                        break;

                    case INBOX:
                        mFragment = InboxFragment.newInstance();
                        break;
                    // Opening feedback leaves mFragment null.
                    case FEEDBACK:
                        openFeedbackForm();
                        break;

                    case CONTINENTE:
                        Utils.openApp(packageContinente,deepLinkContinente,getActivity());
                        break;
                }
                // Posted for every tap, so a FEEDBACK or CONTINENTE tap posts an event whose
                // fragment is null.
                EventBus.getDefault().post(new NavigateToFragmentEvent(mFragment, true));
            });
        }
    }

    /**
     * Any non-null "screenID" value opens personal data. The key is removed even when absent, so
     * later calls from hasToolbar do not navigate again.
     */
    public void argsScreenID() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getString("screenID") != null) {
                EventBus.getDefault().post(new NavigateToFragmentEvent(PersonalDataFragment.newInstance(), true));
            }
            bundle.remove("screenID");
        }
    }

    /**
     * The flag defaults to false and is removed after use, so the deep link opens personal data
     * only once.
     */
    private void deepLinking() {
        Bundle args = getArguments();
        if (args != null) {
            boolean fromDeepLinkActionView = args.getBoolean("deep_link_action_view", false);

            if (fromDeepLinkActionView) {
                EventBus.getDefault().post(new NavigateToFragmentEvent(PersonalDataFragment.newInstance(),true));
                args.remove("deep_link_action_view");
            }
        }
    }

    /**
     * List order sets each item's position in the grid. The list is raw but holds only MenuItem
     * objects, which getItem and the click handler rely on.
     */
    private ArrayList getData() {
        final ArrayList imageItems = new ArrayList();
        imageItems.add(new MenuItem(
                getString(R.string.card_scan),
                R.drawable.ic_menu_card_scan,
                GridContent.CARD_SCAN));

        imageItems.add(new MenuItem(
                getString(R.string.menu_share),
                R.drawable.ic_menu_share,
                GridContent.SHARE));

        imageItems.add(new MenuItem(
                getString(R.string.menu_code_add),
                R.drawable.ic_menu_code,
                GridContent.CODE_ADD));

        imageItems.add(new MenuItem(
                getString(R.string.feedback_menu_str),
                R.drawable.feedback,
                GridContent.FEEDBACK));

        imageItems.add(new MenuItem(
                getString(R.string.menu_inbox),
                R.drawable.ic_menu_inbox,
                GridContent.INBOX));

        imageItems.add(new MenuItem(
                getString(R.string.profile),
                R.drawable.profile,
                GridContent.PROFILE));

        imageItems.add(new MenuItem(
                getString(R.string.contact_preferences_menu),
                R.drawable.ic_menu_privacy,
                GridContent.PRIVACY));

        imageItems.add(new MenuItem(
                getString(R.string.about_us_menu_str),
                R.drawable.about_us,
                GridContent.ABOUT_US));

        return imageItems;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        mContext = null;
        super.onDetach();
    }

    /**
     * Without a network connection it only shows a dialog. Otherwise it sets survey properties and
     * asks Qualtrics whether the intercept targets this user.
     */
    private void openFeedbackForm(){
        if (Utils.isNetworkAvailable(mContext)) {
            User user = UserUtils.getLoggedUser();
            // User identity properties are set only for a logged-in user with a stored record. The
            // OS properties are always set.
            if(UserUtils.isLoggedIn() && user != null) {
                Qualtrics.instance().properties.setString("UserID", user.getId() + "");
                Qualtrics.instance().properties.setString("UserName", user.getFullName());
                Qualtrics.instance().properties.setString("Email", user.getEmail());
            }
            Qualtrics.instance().properties.setString("OS", "Android");
            // The SDK level becomes a string, e.g. 28 gives "28".
            Qualtrics.instance().properties.setString("OSVersion", Build.VERSION.SDK_INT + "");
            // The result arrives in a callback. Only a passing result records an impression and a
            // click and then opens the survey activity with the URL in the "targetURL" extra.
            Qualtrics.instance().evaluateTargetingLogic(result -> {
                if (result.passed() == true) {
                    result.recordImpression();
                    result.recordClick();
                    Intent intent = new Intent(mContext, QualtricsSurveyActivity.class);
                    intent.putExtra("targetURL", result.getSurveyUrl());
                    startActivity(intent);
                }
            });
        }else{
            Utils.showDialogWithoutConnection(mContext);
        }
    }

}
