/*
 * Gives activities a shared setup: onCreate inflates a layout with a toolbar, makes it the support
 * action bar with a back-arrow home indicator and no title, and registers the activity on the
 * default EventBus until onDestroy unregisters it. Each onResume forces the font scale back to 1,
 * so the user's system text size does not change this activity's text. setTitle writes into a
 * custom title view inside the toolbar instead of the action bar title. The static
 * validateActivity lets callers check that an activity is still usable before touching its UI.
 */
package zenvolio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import de.greenrobot.event.EventBus;

import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.events.LoginEvent;
import pt.galp.android.zenvolio.utils.StringFormatUtils;

/**
 * Base class for activities needing the event bus and a custom toolbar
 */
public abstract class BaseActivity extends AppCompatActivity {

    //EVENT BUS REGISTABLE OBJECTS DECLARATION
    protected EventBus bus = EventBus.getDefault();

    /**
     * Assigned in onCreate; setTitle dereferences it, so setTitle must not run before onCreate.
     */
    private Toolbar mToolBar;
    private Drawable upArrow;

    @Override
    protected void onResume() {
        super.onResume();
        adjustFontScale(getResources().getConfiguration());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        /*Setting base layout for all activities*/
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        // Loaded before setupActionBar runs, because setupActionBar installs it as the home-as-up
        // indicator.
        upArrow = ContextCompat.getDrawable(this, R.drawable.ic_action_back);
        setSupportActionBar(mToolBar);
        // Protected, so subclasses may replace it; it does nothing when there is no support action
        // bar.
        setupActionBar();

        //EVENT BUS REGISTER
        bus.register(this);
    }

    /**
     * EventBus delivers LoginEvent posts here by the onEvent method name while the activity is
     * registered; it only logs.
     */
    public void onEvent(LoginEvent event) {
        Log.d(Globals.TAG, "Login event received: " + event);
    }

    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) return;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeAsUpIndicator(upArrow);
    }

    public void setTitle(String title) {
        AppCompatTextView mTitle = (AppCompatTextView) mToolBar.findViewById(R.id.toolbar_title);
        if (mTitle != null) {
            mTitle.setText(title);
            mTitle.setTypeface(StringFormatUtils.setFont(BaseActivity.this,
                    "fonts/canaro-semibold.ttf"));
            mTitle.setTextSize(20.0F);
            Animation pAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            mTitle.startAnimation(pAnimation);
        }
    }

    @SuppressLint("NewApi")
    public static boolean validateActivity(Activity activity){

        // Returns false for null, finishing or destroyed activities; isDestroyed is consulted only
        // when SDK_INT is above 17, and the SuppressLint silences the lint check on that call.
        if(activity == null) return false;
        else if(activity.isFinishing() || (Build.VERSION.SDK_INT > 17 && activity.isDestroyed())) return false;
        else return true;

    }

    @Override
    protected void onDestroy() {
        //EVENT BUS UNREGISTER
        bus.unregister(this);
        // Unregisters before super.onDestroy, pairing with the register in onCreate so the bus
        // stops delivering to this instance.
        super.onDestroy();
    }

    public void adjustFontScale( Configuration configuration ) {
        // Mutates the configuration passed in; with fontScale 1, scaledDensity below equals
        // density, e.g. density 2.0 gives scaledDensity 2.0, so 10sp always maps to 20px.
        configuration.fontScale = 1f;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Refreshes the metrics from the default display before scaledDensity is overwritten.
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // Pushes the altered configuration and metrics into the base context's resources so later
        // text sizing uses them.
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }
}
