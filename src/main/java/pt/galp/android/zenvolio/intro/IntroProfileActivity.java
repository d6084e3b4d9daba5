/*
 * Shows the profile form with a close button in place of the up arrow; SplashActivity opens it on
 * first launch when the saved user has not completed the profile. onCreate loads the icon, sets up
 * the toolbar, then titles the screen and places ProfileFragment with fromLogin set.
 */
package pt.galp.android.zenvolio.intro;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.iid.InstanceID;

import zenvolio.dashboard.DashboardActivity;
import zenvolio.profile.ProfileFragment;

import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.OnSessionTokenExpiredListener;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.utils.StringFormatUtils;

public class IntroProfileActivity extends AppCompatActivity implements OnSessionTokenExpiredListener {

    private Toolbar mToolbar;
    private Drawable closeButton;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_intro_profile);
        // Loaded before initViews because setupActionBar sets it as the home indicator.
        closeButton = ContextCompat.getDrawable(this, R.drawable.ic_action_close);
        initViews();
        // Must follow initViews: setTitle finds the title view through mToolbar, which is null
        // before then.
        setContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics screen name and instance ID are reported on every resume.
        GalpApplication.sendScreenName(this, getString(R.string.screen_name_intro_profile));
        GalpApplication.isLoggedIn();
        GalpApplication.sendClientId(InstanceID.getInstance(this).getId());
    }

    private void initViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setupActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The home button, shown as the close icon, opens the dashboard and finishes this
            // screen so back does not return to it.
            case android.R.id.home:
                startActivity(new Intent(this, DashboardActivity.class));
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setContent() {
        setTitle(getString(R.string.intro_my_data));
        Bundle bundle = new Bundle();
        // Set before the commit so the fragment has fromLogin from its first lifecycle call.
        bundle.putBoolean("fromLogin", true);
        ProfileFragment profileFragment = ProfileFragment.newInstance();
        profileFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.profile_main_content_fragment, profileFragment);
        transaction.commit();
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        // The built-in title is hidden; setTitle writes to the toolbar_title view instead.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(closeButton);
    }

    /**
     * Overloads Activity.setTitle with a String parameter, so the String call in setContent
     * resolves here and sets text and font on the custom view.
     */
    private void setTitle(String title) {
        ((AppCompatTextView) mToolbar.findViewById(R.id.toolbar_title)).setText(title);
        ((AppCompatTextView) mToolbar.findViewById(R.id.toolbar_title)).setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-semibold.ttf"));
    }

    @Override
    public void onSessionTokenExpired() {
    }

}
