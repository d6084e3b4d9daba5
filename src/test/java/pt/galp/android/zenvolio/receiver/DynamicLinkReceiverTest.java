/*
 * Checks the referral path end to end. With a signed-in session and the main activity running, an
 * install referrer broadcast carrying a code makes the app start two activities, the stations
 * screen beneath the promo code screen. The promo code screen then reports that the code was
 * accepted. The test captures those start requests and replays them through the host, so they
 * become real activities it can wait on.
 */
package pt.galp.android.zenvolio.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.BuildConfig;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import zenvolio.social.PromoCodeActivity;
import zenvolio.stations.StationsActivity;

/** Referral: the install referrer's code reaches the promo code screen, which redeems it. */
@RunWith(AppTestRunner.class)
public class DynamicLinkReceiverTest {

    /**
     * Upper bound in milliseconds for each wait on a screen or a server answer.
     */
    private static final long WAIT = 30000;

    @Rule
    public final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Utils.saveFirstTimeApplication(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void referrerCodeOpensThePromoCodeScreenOverTheStationsAndIsRedeemed() {
        // The session is stored before launch so that the redeem step has a token to use.
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"token-ana\",\"user\":{\"id\":1,"
                + "\"full_name\":\"Ana Silva\",\"has_complete\":true}}", LoginResponse.class));
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, WAIT));

        // what the store sends after an install from Bruno's invitation
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(BuildConfig.APPLICATION_ID)
                .putExtra("referrer", "BRUNO2019"));
        // Idling the main looper runs the receiver and anything it posts, so the activity starts
        // are recorded before the loop below reads them.
        shadowOf(Looper.getMainLooper()).idle();
        // startActivities: Android stacks them in the order given, the last on top
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity hands back the latest start first, so inserting each one at index
        // 0 rebuilds the order in which they were started.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            started.add(0, next);
        }
        // Exactly two starts are expected, and index 0 being the stations screen confirms that it
        // sits underneath.
        assertEquals(2, started.size());
        assertEquals(StationsActivity.class.getName(), started.get(0).getComponent().getClassName());
        // Starting them through the host in list order leaves the promo code screen on top.
        started.forEach(host::start);

        // Waiting for the coupon view as well as the activity type ensures the redeem answer has
        // been rendered before the texts are read.
        assertTrue(host.waitUntil(() -> host.current() instanceof PromoCodeActivity
                && host.current().findViewById(R.id.see_cupon) != null, WAIT));
        assertTrue(Host.visibleTexts(host.current().findViewById(R.id.lay_promo_code_container)).contains(
                "Invitation code of Bruno Costa accepted. Your welcome voucher is waiting in your vouchers."));
        // back goes up to the app's parent screen
        host.current().onBackPressed();
    }
}
