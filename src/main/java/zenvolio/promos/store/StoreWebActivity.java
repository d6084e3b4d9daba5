/*
 * Shows a web page in a WebViewFragment, using the URL, the title and a show-back flag from the
 * launching intent's extras. With no extras nothing is set up: the title is not changed and no
 * fragment is added.
 */
package zenvolio.promos.store;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import zenvolio.BaseActivity;

import io.nlopez.smartlocation.R;

import pt.galp.android.zenvolio.WebViewFragment;

public class StoreWebActivity extends BaseActivity {

    public static final String BUNDLE_DATA_SHOW_BACK = "bundle_data_show_back";
    public static final String BUNDLE_DATA_URL = "bundle_data_url";
    public static final String BUNDLE_DATA_TITLE = "bundle_data_title";

    private String mDataUrl;
    private String mTitle;
    private boolean showBack;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mDataUrl = bundle.getString(BUNDLE_DATA_URL);
            // A missing flag means no back handling is attached to the toolbar.
            showBack = bundle.getBoolean(BUNDLE_DATA_SHOW_BACK, false);
            mTitle = bundle.getString(BUNDLE_DATA_TITLE);

            // An empty or missing title leaves the activity's default title.
            if (!TextUtils.isEmpty(mTitle)) {
                setTitle(mTitle);
            }

            setupUI();
        }
    }

    private void setupUI() {

        // When requested, the toolbar navigation icon behaves like the system back key.
        if (showBack) {
            Toolbar toolbarMain =
                    (Toolbar) super.findViewById(io.nlopez.smartlocation.R.id.toolbar);
            toolbarMain.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        final String fragTag = "WebViewFragment";
        // After recreation the fragment manager restores the fragment under this tag, so this
        // check keeps a second web fragment from being added on top of the first.
        if (getSupportFragmentManager().findFragmentByTag(fragTag) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(pt.galp.android.zenvolio.R.id.base_activity_content, WebViewFragment.newInstance(mDataUrl, mTitle, 0), fragTag)
                    .commit();
        }
    }
}
