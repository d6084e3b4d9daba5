/*
 * Builds the profile screen inside BaseActivity's content container and uses a ViewFlipper to
 * switch between a no-login child and the profile child. onCreate inflates the layout first and
 * then picks the child from UserUtils.isLoggedIn. After that, two events move the flipper. A
 * successful login reported by NoLoginFragment's callback shows the profile. An expired session
 * token removes the stored user and shows the no-login child again. Launching with any intent
 * extras shows an error dialog, and onPause stops SmartLocation location updates.
 */
package pt.galp.android.zenvolio.profile;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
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
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.views.NoLoginFragment;

/**
 * Displays profile layout.
 */
public class ProfileActivity extends BaseActivity implements OnSessionTokenExpiredListener {

    private static final int ACTIVITY_POSITION = 3;
    private static final String SHOW_DIALOG = "show_dialog";

    private static final String TAG = ProfileActivity.class.getSimpleName();

    /**
     * Child indexes inside profile_flipper, so they must follow the order of the flipper's
     * children in activity_profile.
     */
    private static final int NO_LOGIN = 0;
    private static final int PROFILE = 1;
    private ViewFlipper mViewFlipper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before setContent, because setContent calls into mViewFlipper, which
        // stays null until initViews finds it.
        initViews();
        setContent();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports the definitions screen name each time the activity returns to the foreground,
        // not only when it is first created.
        GalpApplication.sendScreenName(this, getString(R.string.screen_name_definitions));

        GalpApplication.isLoggedIn();
        // Passes this app instance's InstanceID identifier on to GalpApplication on every resume.
        GalpApplication.sendClientId(InstanceID.getInstance(this).getId());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any SmartLocation location updates tied to this context while the screen is not in
        // the foreground.
        SmartLocation.with(this).location().stop();
    }

    /**
     * When session token expires, offline data is erased.
     */
    @Override
    public void onSessionTokenExpired() {
        Log.e(TAG, "Seems like your token has expired!");
        UserUtils.removeUserFromPreferences();
        showNoLoginView();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Attaches activity_profile to BaseActivity's base_activity_content container
        // (attachToRoot true), and only then can profile_flipper be found below.
        inflater.inflate(R.layout.activity_profile,
                (ViewGroup) findViewById(R.id.base_activity_content), true);

        mViewFlipper = (ViewFlipper) findViewById(R.id.profile_flipper);
        setTitle(getString(R.string.nav_menu_label_definitions));
        // Any extras at all trigger the deep-linking error dialog, whatever their keys. A launch
        // with no extras skips it.
        if (getIntent().getExtras() != null) {
            showDialog(getString(R.string.erro_deep_linking));
        }
    }

    private void setContent() {
        if (UserUtils.isLoggedIn()) {
            showProfileView();
        } else {
            showNoLoginView();
        }
    }

    private void showNoLoginView() {
        mViewFlipper.setDisplayedChild(NO_LOGIN);
        // The no-login child is configured again each time it is shown, so the callback, the
        // PROFILE type and the app layout are set whichever path led here.
        setupNoLogin();
    }

    private void setupNoLogin() {
        // The fragment is declared in activity_profile and looked up by id rather than added, so
        // this only works after initViews has inflated that layout.
        NoLoginFragment noLoginFragment = (NoLoginFragment) getSupportFragmentManager()
                .findFragmentById(R.id.profile_activity_no_login);
        noLoginFragment.setNoLoginInterface(mNoLoginInterface);
        noLoginFragment.setNoLoginViewType(NoLoginFragment.NoLoginType.PROFILE);
        noLoginFragment.showAppLayout();
    }

    /**
     * Only onLoginSuccess changes the screen. An incomplete or failed login leaves the no-login
     * child displayed.
     */
    private NoLoginFragment.NoLoginInterface mNoLoginInterface = new NoLoginFragment.NoLoginInterface() {
        @Override
        public void onLoginSuccess() {
            showProfileView();
        }

        @Override
        public void onLoginIncomplete() {

        }

        @Override
        public void onLoginFailure() {

        }
    };

    private void showProfileView() {
        mViewFlipper.setDisplayedChild(PROFILE);
    }



    private void showDialog(String message) {
        // A new dialog is built on every call and not kept in a field, so only the listener below
        // and the dialog's own cancel handling can dismiss it.
        final AppCompatDialog dialog = new AppCompatDialog(this);
        dialog.setContentView(R.layout.dialog);
        dialog.setCanceledOnTouchOutside(false);

        if (dialog.getWindow() != null) {
            // A transparent window background means only what the dialog layout draws itself is
            // visible, without the default window frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();

        // The views are looked up after show(), and each one is null-checked, so a dialog layout
        // without one of these ids still displays.
        AppCompatTextView title = (AppCompatTextView) dialog.findViewById(R.id.title_store);
        if (title != null) {
            // The title is hidden, which leaves the message in the subtitle as the only text. The
            // title's font is still applied.
            title.setVisibility(View.GONE);

            Typeface titleTypeface = StringFormatUtils.setFont(this, "fonts/canaro-semibold.ttf");
            title.setTypeface(titleTypeface);
        }

        AppCompatTextView subTitle = (AppCompatTextView) dialog.findViewById(R.id.subtitle_store);
        if (subTitle != null) {
            subTitle.setText(message);

            Typeface titleTypeface = StringFormatUtils.setFont(this, "fonts/canaro-book.ttf");
            subTitle.setTypeface(titleTypeface);
        }


        AppCompatButton confirmButton = (AppCompatButton) dialog.findViewById(R.id.confirm_store);
        if (confirmButton != null) {
            Typeface btnConfirmFont = StringFormatUtils.setFont(this, "fonts/canaro-semibold.ttf");
            confirmButton.setTypeface(btnConfirmFont);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

    }


}
