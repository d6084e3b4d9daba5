/*
 * Shows a maintenance screen whose title and description come from an HTML-like message passed in
 * the launching intent, and lets the user swipe to re-check the server status. A successful status
 * call restarts the app from the splash screen and closes this task's activities. A failed call
 * shows the returned error text, when there is any, in place of the current message.
 * MaintenanceUtils does the message parsing, taking the title from the message's first b element
 * and the description from its first br element.
 */
package pt.galp.android.zenvolio.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.widget.TextSwitcher;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.intro.SplashActivity;
import pt.galp.android.zenvolio.maintenance.api.MaintenanceClient;
import pt.galp.android.zenvolio.models.events.SimpleResult;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MaintenanceActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    public static final String BUNDLE_MAINTENANCE_MESSAGE_KEY = "bundle_maintenance_message_key";

    private TextSwitcher mTitleView;
    private TextSwitcher mDescriptionView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    //-----------------------------
    //  Activity life-cycle
    //-----------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);

        String message = null;
        Bundle mBundle = getIntent().getExtras();

        // Without extras or the key, message stays null and setContent leaves both switchers
        // untouched.
        if (mBundle != null && !mBundle.isEmpty()) {
            message = mBundle.getString(BUNDLE_MAINTENANCE_MESSAGE_KEY, null);
        }

        // Must run before setContent, which uses mSwipeRefreshLayout and, through updateViewData,
        // both switchers.
        initViews();
        setContent(message);
    }

    private void setContent(String message) {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        if (!TextUtils.isEmpty(message)) {
            updateViewData(message);
        }
    }

    private void initViews() {
        mTitleView = (TextSwitcher) findViewById(R.id.maintenance_title_view);
        mDescriptionView = (TextSwitcher) findViewById(R.id.maintenance_description_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDarker);

        ((AppCompatTextView) findViewById(R.id.maintenance)).setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-semibold.ttf"));
        ((AppCompatTextView) findViewById(R.id.maintenance_icon)).setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-semibold.ttf"));
        ((AppCompatTextView) findViewById(R.id.maintenance_description)).setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-book.ttf"));
        ((AppCompatTextView) findViewById(R.id.maintenance_description_icon)).setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-book.ttf"));
    }

    //  SwipeRefreshLayout.OnRefreshListener
    //-------------------------------------

    @Override
    public void onRefresh() {
        // The spinner stays on until the callback clears it, on success and on each error path.
        mSwipeRefreshLayout.setRefreshing(true);
        refreshList();
    }

    //-----------------------------
    //  Logic
    //-----------------------------

    private void refreshList() {
        MaintenanceClient.getInstance().getStatus().enqueue(new Callback<BaseModel<SimpleResult>>() {
            @Override
            public void onResponse(Response<BaseModel<SimpleResult>> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // Stopped before restart, because the activity is closed right after.
                    mSwipeRefreshLayout.setRefreshing(false);
                    restart();
                } else {
                    // A non-2xx reply shows the error text that APIUtils extracts from the error
                    // body.
                    onError(APIUtils.getResponseErrorMessage(response.errorBody(), null));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                onError(t.getMessage());
            }

            // A null or empty message keeps the current texts, but the spinner is stopped in every
            // error case.
            private void onError(String errorMessage) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    updateViewData(errorMessage);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void updateViewData(String message) {
        // The message is wrapped in a data root, with a closing br appended so that text after an
        // open br becomes that element's content, e.g. "<b>Closed</b><br>Back soon" gives
        // "<data><b>Closed</b><br>Back soon</br></data>", so the title is "Closed" and the
        // description is "Back soon".
        String title_description[] = MaintenanceUtils.getTitleAndMessageFromHtmlWarning("<data>" + message + "</br></data>");

        // The array always has two entries, so the null checks decide this branch. A parse failure
        // or a missing tag leaves both views unchanged.
        if (title_description.length > 0 && title_description[0] != null && title_description[1] != null) {
            mTitleView.setText(title_description[0]);
            mDescriptionView.setText(title_description[1]);
        }
    }

    /**
     * The splash activity is started before finishAffinity closes this activity and those below it
     * in the task, so the app comes back from the start.
     */
    public void restart() {
        startActivity(new Intent(this, SplashActivity.class));
        this.finishAffinity();
    }
}
