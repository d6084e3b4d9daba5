/*
 * Shows the notifications layout inside the base activity's content area and titles it to match.
 * The toolbar's navigation button finishes this activity, returning to whatever lies beneath it. A
 * NotificationsCloseEvent instead opens the dashboard with CLEAR_TOP and then finishes.
 */
package pt.galp.android.zenvolio.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zenvolio.BaseActivity;
import zenvolio.dashboard.DashboardActivity;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.events.NotificationsCloseEvent;

public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ViewGroup viewGroup = (ViewGroup) findViewById(R.id.base_activity_content);
        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is true, so the inflated views go straight into the base content container.
        inflater.inflate(R.layout.activity_notifications, viewGroup, true);
        setTitle(getString(R.string.notifications));

        final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivacyActivity.this, ProfileActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
            }
        });
    }

    /********************************************** EVENTBUS **************************************/
    public void onEvent(NotificationsCloseEvent event) {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing explicitly removes this screen even when no dashboard sits beneath it for
        // CLEAR_TOP to clear down to.
        finish();
    }
}
