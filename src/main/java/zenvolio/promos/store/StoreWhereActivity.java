/*
 * Hosts the where screen: it inflates its layout into the base activity content and picks the
 * target of the toolbar's back navigation from the launching intent's extras. Fragments posted
 * through NavigateToFragmentEvent are added over the content with back stack entries, and the
 * system back key pops those before leaving. When the stack is empty, the default back runs and
 * then the same toolbar routing.
 */
package zenvolio.promos.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import zenvolio.BaseActivity;
import zenvolio.dashboard.DashboardActivity;
import zenvolio.promos.PromosActivity;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.stations.StationDetailFragment;

public class StoreWhereActivity extends BaseActivity {

    private static final String CAMPAIGN_POSITION = "campaign_position";
    private static final String OFFERS_ID = "offers_id";
    private static final String DETALHES_POSTO_LIKE = "detalhes_posto_like";
    private static final String DETALHES_POSTO = "d_posto";
    private static final String LIKE = "like";

    /**
     * Defaults to false and changes only through getLikeStatus; its value is passed on to the
     * promotions screen.
     */
    private boolean isLike;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    public void onBackPressed() {
        // A station's details added over the list are closed first. Otherwise the default back
        // runs first; handleBackButtonToolbar may then start another activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        super.onBackPressed();
        handleBackButtonToolbar();
    }

    private void initViews() {
        // The layout is inflated into the base content frame and attached right away.
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.base_activity_content);

        LayoutInflater.from(this).inflate(R.layout.activity_store_where, contentFrameLayout, true);

        setTitle(getString(R.string.store_where_title));
        Toolbar toolbarMain =
                (Toolbar) super.findViewById(io.nlopez.smartlocation.R.id.toolbar);
        toolbarMain.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackButtonToolbar();
            }
        });
    }

    private void handleBackButtonToolbar() {

        Bundle extras = getIntent().getExtras();

        // With no extras no route is taken, so the toolbar icon does nothing.
        if (extras == null) {
            return;
        }

        // Routes are tried in order: a campaign position (a missing one reads as -1 and is
        // skipped), a non-empty station id, the offers flag, and finally the promotions screen.
        int idPromotion = getIntent().getIntExtra(CAMPAIGN_POSITION, -1);
        boolean offersId = getIntent().getBooleanExtra(OFFERS_ID, false);
        String stationId = getIntent().getStringExtra(DETALHES_POSTO);
        Station stationLike = getIntent().getParcelableExtra(DETALHES_POSTO_LIKE);

        if (idPromotion >= 0) {
            // CLEAR_TOP reuses an existing instance lower in the task and closes the activities
            // above it.
            Intent intent = new Intent(this, DashboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(CAMPAIGN_POSITION, idPromotion);
            startActivity(intent);

        } else if (stationId != null && !stationId.isEmpty()) {
            // Only the presence of the id string is checked. The fragment receives the parcelable
            // station, which is null when that extra is absent.
            EventBus.getDefault().post(new NavigateToFragmentEvent(
                    StationDetailFragment.newInstance(stationLike, null, true, "Promos"), true));

        } else if (offersId) {
            Intent intent = new Intent(this, PromosActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(OFFERS_ID, offersId);
            startActivity(intent);

        } else if (isLike || !isLike) {
            Intent intent = new Intent(this, PromosActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(LIKE, isLike);
            startActivity(intent);
        }

    }

    /**
     * EventBus finds this handler by its onEvent name. A station tapped in the list opens its
     * details on top of the list.
     */
    public void onEvent(NavigateToFragmentEvent event) {
        // The fragment's class name is used as both the tag and the back stack name.
        String tag = event.fragment.getClass().getName();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.base_activity_content, event.fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public void getLikeStatus(boolean like) {
        isLike = like;
    }

}
