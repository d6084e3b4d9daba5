/*
 * Hosts the invite-friends screen inside the base activity layout and uses a ViewFlipper to switch
 * between a no-login panel and the content panel, depending on whether a user is logged in.
 * onCreate inflates the views first and then picks the panel. A successful login from the
 * NoLoginFragment, or a session expiry reported through OnSessionTokenExpiredListener, moves the
 * flipper between the two panels.
 */
package zenvolio.social;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.google.android.gms.iid.InstanceID;

import zenvolio.BaseActivity;

import io.nlopez.smartlocation.SmartLocation;

import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.OnSessionTokenExpiredListener;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.views.NoLoginFragment;

public class InviteFriendsActivity extends BaseActivity implements OnSessionTokenExpiredListener {

    private static final String TAG = "InviteFriendsActivity";

    private static final int ACTIVITY_POSITION = 4;

    /**
     * Child indices of the flipper in activity_invite_friends; they must match the order of the
     * flipper's children in that layout.
     */
    private static final int NO_LOGIN = 0;

    private static final int INVITE_FRIENDS = 1;

    private ViewFlipper mViewFlipper;

    /**
     * Only a successful login changes what is shown; a failed or incomplete login leaves the
     * no-login panel in place.
     */
    private NoLoginFragment.NoLoginInterface mNoLoginInterface =
            new NoLoginFragment.NoLoginInterface() {

                @Override
                public void onLoginSuccess() {
                    showContentView();
                }

                @Override
                public void onLoginFailure() {
                    // Do nothing
                }

                @Override
                public void onLoginIncomplete() {
                    // Do nothing
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before setContent, because setContent reads mViewFlipper, which stays
        // null until initViews finds it.
        initViews();
        setContent();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // send screen analytics to Google Analytics
        GalpApplication.sendScreenName(this, getString(R.string.screen_name_invite_friends));

        GalpApplication.isLoggedIn();
        // get client ID
        String token = InstanceID.getInstance(this).getId();
        // send client ID event to analytics
        GalpApplication.sendClientId(token);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any SmartLocation location updates when the screen leaves the foreground.
        SmartLocation.with(this).location().stop();
    }

    @Override
    public void onSessionTokenExpired() {
        Log.e(TAG, "Seems like your token has expired!");
        UserUtils.removeUserFromPreferences();
        showNoLoginView();
    }

    private void initViews() {
        // Get to content layout and add this layout
        ViewGroup content = ((ViewGroup) findViewById(R.id.base_activity_content));
        // Inflated with attachToRoot true, so the layout becomes a child of the base content
        // container and its ids can be found from the activity.
        LayoutInflater.from(this).inflate(R.layout.activity_invite_friends, content, true);

        Toolbar toolbar = ((Toolbar) findViewById(R.id.toolbar));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mViewFlipper = (ViewFlipper) findViewById(R.id.invite_friends_flipper);

        setTitle(getString(R.string.nav_menu_label_invite_friends));
    }

    private void setContent() {
        if (UserUtils.isLoggedIn()) {
            showContentView();
        } else {
            showNoLoginView();
        }
    }

    private void showNoLoginView() {
        mViewFlipper.setDisplayedChild(NO_LOGIN);
        // Reattaches the login listener each time the no-login panel is shown, so a later
        // successful login switches back to the content panel.
        setupNoLogin();
    }

    private void setupNoLogin() {
        NoLoginFragment noLoginFragment = (NoLoginFragment)
                getSupportFragmentManager().findFragmentById(R.id.invite_friends_activity_no_login);
        noLoginFragment.setNoLoginInterface(mNoLoginInterface);
        noLoginFragment.showAppLayout();
    }

    private void showContentView() {
        mViewFlipper.setDisplayedChild(INVITE_FRIENDS);
    }
}
