/*
 * Shows one screen under a custom toolbar: onCreate reads the launch intent's extras, sets up the
 * support action bar, then either shows the login fragment or adds a WebViewFragment built from
 * the URL, title and private-access value. The title extra also picks the branch, because a title
 * equal to the login string routes to login instead of a web page. Between onStart and onStop the
 * activity is registered on the default EventBus, so onEvent receives LoginCompleteEvent: success
 * restarts MainActivity in a cleared task, failure shows login again.
 */
package pt.galp.android.zenvolio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;

import de.greenrobot.event.EventBus;

import pt.galp.android.zenvolio.eventbus.LoginCompleteEvent;
import pt.galp.android.zenvolio.login.GalpIDLoginFragment;

public class WebViewActivity extends AppCompatActivity {

    public static final String BUNDLE_DATA_URL = "bundle_data_url";
    public static final String BUNDLE_MENU_ITEM = "bundle_menu_item";
    public static final String BUNDLE_DATA_SHOW_BACK = "bundle_data_show_back";
    public static final String BUNDLE_DATA_PRIVATE_ACCESS = "bundle_data_private_access";
    public static final String BUNDLE_DATA_TITLE = "bundle_data_title";

    private static final int INVALID_MENU_ITEM = -1;

    private String mDataUrl;
    private int mMenuItem;
    private boolean showBack;
    private int isAccessPrivate;
    private String mTitle;
    private AppCompatTextView mToolBarTitle;

    Toolbar mToolBar;

    private EventBus mEventBus = EventBus.getDefault();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);

        Bundle data = getIntent().getExtras();

        // Missing extras fall back to defaults: the URL to an empty string, the menu item to
        // INVALID_MENU_ITEM and private access to 0, which is passed on unchanged to the fragment.
        mDataUrl = data.getString(BUNDLE_DATA_URL, "");
        mMenuItem = data.getInt(BUNDLE_MENU_ITEM, INVALID_MENU_ITEM);
        showBack = data.getBoolean(BUNDLE_DATA_SHOW_BACK, false);
        isAccessPrivate = data.getInt(BUNDLE_DATA_PRIVATE_ACCESS, 0);
        mTitle = data.getString(BUNDLE_DATA_TITLE);


        mToolBar = findViewById(R.id.toolbar);
        mToolBarTitle = mToolBar.findViewById(R.id.toolbar_title);


        // This must come before setupActionBar and setupUI, since both read getSupportActionBar
        // and return early when it is null.
        setSupportActionBar(mToolBar);
        setupActionBar();
        setupUI();
        // Goes through the overridden setTitle below, so the text lands in the custom toolbar view
        // while the action bar's own title stays hidden by setupActionBar.
        setTitle(mTitle);
    }


    /**
     * Writes the title into the toolbar's TextView with a fade-in instead of calling super; if
     * that view was not found, nothing happens.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (mToolBarTitle != null) {
            mToolBarTitle.setText(title);
            mToolBarTitle.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
            mToolBarTitle.setVisibility(View.VISIBLE);
        }
    }


    private void setupUI() {

        // Passing null selects the default back arrow icon.
        setToolbarHomeButtonResource(null, mToolBar);


        // With the listener set, a toolbar navigation tap goes to onBackPressed; without it, the
        // home tap reaches onOptionsItemSelected, which finishes the activity.
        if (showBack) {
            mToolBar.setNavigationOnClickListener(view -> onBackPressed());
        }

        // Compared against the localized login string, so a WebView screen whose title matches it
        // would show login instead.
        if (mTitle.equals(getString(R.string.login)))
            goToLoginFragment();
        else
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.base_activity_content,
                            WebViewFragment.newInstance(mDataUrl, mTitle, isAccessPrivate))
                    .commit();

    }

    @Override
    protected void onStop() {
        // Unregistering before super.onStop pairs with the register in onStart, so events arrive
        // only while the activity is started.
        mEventBus.unregister(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        mEventBus.register(this);
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setToolbarHomeButtonResource(Integer iconRes, Toolbar toolbar) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar == null)
            return;

        if (iconRes == null) {
            iconRes = R.drawable.ic_action_back;
        }


        toolbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        actionBar.setHomeAsUpIndicator(iconRes);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    protected void setupActionBar() {
        final ActionBar appBar = getSupportActionBar();
        if (appBar == null)
            return;
        appBar.setDisplayShowTitleEnabled(false);
    }


    /**
     * Uses replace rather than add, so calling it again after a failed login leaves one login
     * fragment in the container.
     */
    private void goToLoginFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.base_activity_content, GalpIDLoginFragment.newInstance())
                .commit();
    }

    /**
     * EventBus finds this handler by its onEvent name and parameter type. On success, NEW_TASK
     * with CLEAR_TASK removes this activity and the rest of the task before MainActivity opens.
     */
    public void onEvent(final LoginCompleteEvent event) {
        if (event.isSuccess()) {

            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            getSupportFragmentManager().popBackStack();
            goToLoginFragment();
        }
    }


}
