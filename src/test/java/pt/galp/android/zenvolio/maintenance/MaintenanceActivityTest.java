/*
 * Checks that the maintenance screen shows the server's message and restarts the app only after
 * maintenance ends. setUp grants location and clears the first-run flag. The test then turns the
 * backend's maintenance mode on and off through AppTestRunner.backend(). A click on the store tab
 * sends the call that meets maintenance, and pullToRetry triggers each retry. texts() always reads
 * whichever activity is current, so the checks follow the screen changes.
 */
package pt.galp.android.zenvolio.maintenance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.intro.SplashActivity;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.BottomTabsView;

/** A 503 from any call opens the maintenance screen with the server's message; retry. */
@RunWith(AppTestRunner.class)
public class MaintenanceActivityTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the first-run flag cleared, launch is expected to reach MainActivity, as the test's
        // first wait checks.
        Utils.saveFirstTimeApplication(context, false);
    }

    /**
     * Reads the visible texts under the current activity's decor view at the moment of the call,
     * so a lambda that calls it sees each new screen.
     */
    private List<String> texts() {
        return Host.visibleTexts(host.current().getWindow().getDecorView());
    }

    /** The user pulls the screen down to retry. */
    private SwipeRefreshLayout pullToRetry() {
        // Calls onRefresh directly instead of a pull gesture. It returns the refresh layout so the
        // caller can wait for the refreshing indicator to stop.
        SwipeRefreshLayout pull = host.current().findViewById(R.id.refresh);
        ((MaintenanceActivity) host.current()).onRefresh();
        return pull;
    }

    @Test
    public void aCallDuringMaintenanceShowsTheServersMessageAndRetryRestartsOnceItIsOver() {
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        // The message carries HTML markup. The wait below looks for its two plain parts as
        // separate texts, so the markup must be rendered rather than shown as tags.
        AppTestRunner.backend().setMaintenance("<b>Back soon</b><br>Fuel prices are being updated.");
        ((BottomTabsView) host.current().findViewById(R.id.bottom_navigation_bar))
                .getViewOption(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.STORE).performClick();
        assertTrue(host.waitUntil(() -> host.current() instanceof MaintenanceActivity
                && texts().contains("Back soon") && texts().contains("Fuel prices are being updated."), 15000));

        MaintenanceActivity maintenance = (MaintenanceActivity) host.current();
        SwipeRefreshLayout stillDown = pullToRetry();
        // This first retry runs while maintenance is still on. Once refreshing stops, the same
        // activity must still be open and still showing the message.
        assertTrue(host.waitUntil(() -> !stillDown.isRefreshing(), 15000));
        assertFalse("no restart while the server is down", maintenance.isFinishing());
        assertTrue(host.current() instanceof MaintenanceActivity && texts().contains("Back soon"));

        // The boolean overload turns maintenance off. The next retry must then restart through
        // SplashActivity before MainActivity comes back.
        AppTestRunner.backend().setMaintenance(false);
        pullToRetry();
        assertTrue(host.waitUntil(() -> host.current() instanceof SplashActivity, 15000));
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
    }
}
