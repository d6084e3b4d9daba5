package pt.galp.android.zenvolio.stations;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;

import zenvolio.BaseActivity;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import pt.galp.android.zenvolio.R;

/**
 * Base activity for the stations screens: sets up the toolbar and
 * the action bar progress bar.
 */
public abstract class StationsBaseActivity extends BaseActivity {

    private Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stations_main);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);

        setupActionBar();
        setActionBarProgressMargin();
    }

    /**
     * Sets the top margin of the progress bar so it sits at the
     * bottom edge of the toolbar.
     */
    protected void setActionBarProgressMargin() {
        final MaterialProgressBar progressBar = (MaterialProgressBar) findViewById(R.id.action_bar_progress_bar);

        // Posted so it runs after the first layout pass. Before that, the toolbar height reads 0.
        mToolBar.post(new Runnable() {
            @Override
            public void run() {
                int toolbarHeight = mToolBar.getHeight();
                int progressBarHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_progress_height);

                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) progressBar.getLayoutParams();
                // Example: a toolbar of 168 px and a progress bar of 12 px give a top margin of
                // 156 px. The bar then overlaps the toolbar's bottom edge.
                params.topMargin = toolbarHeight - progressBarHeight;

                progressBar.setLayoutParams(params);
            }
        });
    }
}
