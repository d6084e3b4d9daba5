/*
 * Hosts a privacy-consent flow of fragments under a custom toolbar and decides when leaving it
 * logs the user out. onCreate places the first fragment, binds the toolbar, reads the caller's
 * logged-in flag and registers on the default EventBus; onDestroy unregisters. Fragment swaps and
 * closes arrive as bus events, and every exit goes through goToDashboard. The flag is static, so
 * all instances share it.
 */
package pt.galp.android.zenvolio.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.events.GdprChangeFragmentEvent;
import pt.galp.android.zenvolio.models.events.NotificationsCloseEvent;
import pt.galp.android.zenvolio.profile.manager.ProfileManager;
import pt.galp.android.zenvolio.utils.StringFormatUtils;

public class GdprActivity extends AppCompatActivity {

    public static final String GDPR_LOGGED = "GDPR_LOGGED";
    /**
     * Set only when the launching intent has extras; otherwise an earlier instance's value stays
     * in effect.
     */
    protected static boolean mIsLoggedIn;
    protected EventBus mEventBus = EventBus.getDefault();
    private Toolbar mToolbar;
    private TextView mToolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gdpr);
        // Pushed onto the back stack, but because onBackPressed is overridden, Back never pops it.
        changeFragment(PrivacyFragment.newInstance(), PrivacyFragment.TAG);
        // Runs before initializeToolbar binds the title view, so setTitle's null check makes this
        // a no-op.
        setTitle(getString(R.string.settings_terms_title));
        initializeToolbar();

        checkIfNeedLogout();

        // Needs mToolbar from initializeToolbar. Close logs out unconditionally, unlike Back,
        // which checks mIsLoggedIn.
        mToolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_action_close));
        mToolbar.setNavigationOnClickListener(v -> {
            new ProfileManager(GdprActivity.this, mEventBus).logout();
            goToDashboard();
        });

        mEventBus.register(this);
    }

    private void checkIfNeedLogout() {
        // Extras without the key yield false, so Back will log out.
        if (getIntent().getExtras() != null)
            mIsLoggedIn = getIntent().getExtras().getBoolean(GDPR_LOGGED);
    }

    @Override
    protected void onDestroy() {
        mEventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);

            mToolbarTitle.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
            mToolbarTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // When the caller didn't flag a logged-in user, Back logs out before opening the
        // dashboard.
        if (!mIsLoggedIn)
            new ProfileManager(this, mEventBus).logout();
        goToDashboard();
    }

    private void initializeToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mToolbarTitle.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-semibold.ttf"));
        setTitle(getString(R.string.settings_gpdr_title));
    }

    private void changeFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.lay_fragment_placeholder, fragment);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    private void goToDashboard() {
        Intent intent = new Intent(GdprActivity.this, MainActivity.class);
        // CLEAR_TOP finishes activities above an existing MainActivity in the task, this one
        // included.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /********************************************** EVENTBUS **************************************/

    public void onEvent(NotificationsCloseEvent event) {
        // EventBus dispatches onEvent methods by parameter type; this close path skips logout.
        goToDashboard();
    }

    public void onEvent(GdprChangeFragmentEvent event) {
        // The event supplies fragment and back-stack tag; the consent title is reapplied after
        // each swap.
        changeFragment(event.getFragment(), event.getTag());
        setTitle(getString(R.string.settings_gpdr_title));
    }
}
