package zenvolio.social;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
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
import pt.galp.android.zenvolio.profile.ProfileActivity;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.views.NoLoginFragment;

/**
 * Promo code screen that can be opened from a deep link. Its flipper switches between a login
 * prompt and the promo code view.
 */
public class PromoCodeActivity extends BaseActivity implements OnSessionTokenExpiredListener {

    private static final String TAG = "PromoCodeActivity";

    // activity position for reference
    private static final int ACTIVITY_POSITION = 5;

    // constant value for no login
    private static final int NO_LOGIN = 0;

    // constant value for promo code
    private static final int PROMO_CODE = 1;

    // bundle extra for show_dialog
    private static final String SHOW_DIALOG = "show_dialog";

    /**
     * Query parameter of the deep link URI that carries the promo code.
     */
    private static final String CODE = "code";

    // local variable to manage view flipper
    private ViewFlipper mViewFlipper;

    // listener for the results of the no login view
    private NoLoginFragment.NoLoginInterface mNoLoginInterface =
            new NoLoginFragment.NoLoginInterface() {

                /**
                 * Show content again if user logs in successfully.
                 */
                @Override
                public void onLoginSuccess() {
                    showPromocodeView();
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
        // Three cases follow. A deep link with a logged-in user opens the fragment with the link's
        // code. A deep link without a login goes to the profile screen. No link opens the fragment
        // with an empty code.
        super.onCreate(savedInstanceState);

        // Get URI from intent if available
        final Uri data = getIntent().getData();

        // check to see if the user is already logged in
        if (data != null && UserUtils.isLoggedIn()) {
            // Begin fragment transaction
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Replace the content container with the promo code fragment
            fragmentTransaction.replace(R.id.base_activity_content, PromoCodeFragment.newInstanceDeepLink(true, data.getQueryParameter(CODE)));
            // Commit transaction
            fragmentTransaction.commitAllowingStateLoss();
            // execute the pending transactions
            getSupportFragmentManager().executePendingTransactions();
        } else if (data != null && !UserUtils.isLoggedIn()) {
            // show the profile view
            Intent promoCodeActivityIntent = new Intent(this, ProfileActivity.class);
            // Only the show_dialog flag is forwarded; the deep link's code is not passed on.
            promoCodeActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            promoCodeActivityIntent.putExtra(SHOW_DIALOG, true);

            // Clearing the task ends this activity; until then it still inflates its views and runs
            // setContent below.
            startActivity(promoCodeActivityIntent);
        } else {
            // Begin fragment transaction
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Replace the content container with the promo code fragment
            fragmentTransaction.replace(R.id.base_activity_content, PromoCodeFragment.newInstanceDeepLink(false, ""));
            // Commit transaction
            fragmentTransaction.commitAllowingStateLoss();
            // execute the pending transactions
            getSupportFragmentManager().executePendingTransactions();
        }

        // The fragment transaction has already run synchronously, so this layout is inflated into
        // the same container after the fragment's view.
        initViews();
        // Needs mViewFlipper, so it must follow initViews.
        setContent();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // send screen analytics to Google Analytics
        GalpApplication.sendScreenName(this, getString(R.string.screen_name_promotional_code));

        GalpApplication.isLoggedIn();
        // get client ID
        String token = InstanceID.getInstance(this).getId();
        // send client ID event to analytics
        GalpApplication.sendClientId(token);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops SmartLocation location updates while the screen is not in the foreground.
        SmartLocation.with(this).location().stop();
    }

    @Override
    public void onSessionTokenExpired() {
        Log.e(TAG, "Seems like your token has expired!");
        // The stored user is removed first, so setContent and other login checks then see no user.
        UserUtils.removeUserFromPreferences();
        showNoLoginView();
    }

    private void initViews() {
        // Get to content layout and add this layout
        ViewGroup content = ((ViewGroup) findViewById(R.id.base_activity_content));
        LayoutInflater.from(this).inflate(R.layout.activity_promo_code, content, true);

        Toolbar toolbar = ((Toolbar) findViewById(R.id.toolbar));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation and the back key both go through the same
                // up-navigation.
                navigateUpToRecreatingBackStack();
            }
        });

        mViewFlipper = (ViewFlipper) findViewById(R.id.promo_code_flipper);

        setTitle(getString(R.string.promo_code_toolbar_title));
    }


    private void setContent() {
        if (UserUtils.isLoggedIn()) {
            showPromocodeView();
        } else {
            showNoLoginView();
        }
    }

    private void showNoLoginView() {
        mViewFlipper.setDisplayedChild(NO_LOGIN);
        setupNoLogin();
    }


    private void setupNoLogin() {
        NoLoginFragment noLoginFragment = (NoLoginFragment)
                getSupportFragmentManager().findFragmentById(R.id.promo_code_activity_no_login);
        noLoginFragment.setNoLoginInterface(mNoLoginInterface);
        noLoginFragment.showAppLayout();
    }


    @Override
    public void onBackPressed() {
        // Back never just finishes this activity. It always navigates to the parent, which keeps a
        // deep-link entry from leaving the user outside the app.
        navigateUpToRecreatingBackStack();
    }


    private void showPromocodeView() {
        mViewFlipper.setDisplayedChild(PROMO_CODE);
    }


    /**
     * When opened from another task, as with a deep link, the parent back stack is rebuilt in a
     * new task. Otherwise it returns to the existing parent.
     */
    private void navigateUpToRecreatingBackStack() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
            // This activity is NOT part of this app's task, so create a new task
            // when navigating up, with a synthesized back stack.
            TaskStackBuilder.create(this)
                    // Add all of this activity's parents to the back stack
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities();
        } else {
            // This activity is part of this app's task, so simply
            // navigate up to the logical parent activity.
            NavUtils.navigateUpTo(this, upIntent);
        }
        // The custom transition applies after either path.
        this.overridePendingTransition(R.anim.open_right_main_activity, R.anim.close_right_next_activity);
    }
}
