/*
 * Hosts the nearest-stations screen: onCreate inflates the layout and shows the flipper's header
 * page, showListContent switches it to the list page, and each onResume reports the screen name
 * and the Instance ID client id to GalpApplication.
 */
package zenvolio.nearest_stations;

import android.os.Bundle;
import android.widget.ViewFlipper;

import com.google.android.gms.iid.InstanceID;

import zenvolio.BaseActivity;

import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.OnSessionTokenExpiredListener;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.utils.UserUtils;

public class NearestStationsActivity extends BaseActivity implements OnSessionTokenExpiredListener {

    /**
     * Flipper child indexes: 1 is shown on create, and 2 holds the list.
     */
    protected static final int FLIPPER_LIST = 2;
    private static final int FLIPPER_HEADER = 1;
    private ViewFlipper mViewFlipper;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setContent();
    }

    private void setContent() {
        mViewFlipper.setDisplayedChild(FLIPPER_HEADER);
    }

    private void initViews() {
        setContentView(R.layout.activity_nearest_stations);
        mViewFlipper = (ViewFlipper) findViewById(R.id.promo_dashboard_flipper);
    }

    protected void showListContent() {
        mViewFlipper.setDisplayedChild(FLIPPER_LIST);
    }

    @Override protected void onResume() {
        super.onResume();

        GalpApplication.sendScreenName(this, getString(R.string.screen_name_nearest_stations));

        GalpApplication.isLoggedIn();
        // Read on every resume, so the client id is sent each time the screen comes back.
        InstanceID instanceID = InstanceID.getInstance(this);
        String clientId = instanceID.getId();
        GalpApplication.sendClientId(clientId);
    }

    /**
     * On token expiry the stored user is removed from preferences.
     */
    @Override public void onSessionTokenExpired() {
        UserUtils.removeUserFromPreferences();
    }
}
