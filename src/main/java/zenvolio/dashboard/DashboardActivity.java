/*
 * Runs the dashboard screen on top of BaseActivity's setup. After the base onCreate, it replaces
 * the content view with the dashboard layout and makes that layout's toolbar the support action
 * bar with the title hidden. Every resume reports the screen name, calls the login check and sends
 * the Google Play services instance ID as client id. When the session token expires, the stored
 * user is removed from preferences.
 */
package zenvolio.dashboard;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.iid.InstanceID;

import zenvolio.BaseActivity;

import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.OnSessionTokenExpiredListener;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.utils.UserUtils;

public class DashboardActivity extends BaseActivity implements OnSessionTokenExpiredListener {
    private static final int ACTIVITY_POSITION = 5;

    private Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Replaces the layout set by BaseActivity.onCreate; because a new toolbar becomes the
        // support action bar, the home-as-up settings from BaseActivity.setupActionBar were
        // applied to the previous one and only the hidden title is set here.
        setContentView(R.layout.activity_dashboard);

        /*Setting base layout for all activities*/
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);

        setActionBarContent();
    }

    private void setActionBarContent() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) return;
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GalpApplication.sendScreenName(this, getString(R.string.screen_name_dashboard));
        GalpApplication.isLoggedIn();
        // InstanceID.getId returns an identifier for this app instance, sent as the client id.
        GalpApplication.sendClientId(InstanceID.getInstance(this).getId());

    }

    @Override
    public void onSessionTokenExpired() {
        UserUtils.removeUserFromPreferences();
    }
}
