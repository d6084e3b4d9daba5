/*
 * Covers the old dashboard, which is reached by leaving the intro profile screen through its home
 * button; that screen is where launch lands for a session stored with has_complete false. One test
 * redeems a code directly against the fake backend, marks the voucher used, and checks the
 * used-vouchers list opened from the dashboard's total saved. Another moves the backend clock and
 * delivers a GPS fix to see the campaigns replaced. A third round-trips a used voucher with no
 * discount through a Parcel. The texts helper always reads the current top activity.
 */
package zenvolio.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.intro.IntroProfileActivity;
import pt.galp.android.zenvolio.models.BurnedVoucher;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.utils.UserUtils;

/** The old dashboard's campaigns, and the old used-vouchers list opened from its total saved. */
@RunWith(AppTestRunner.class)
public class BurnedCouponsActivityTest {

    /**
     * Upper bound in milliseconds for each wait.
     */
    private static final long WAIT = 30000;

    @Rule
    public final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void oldDashboardTotalSavedListsTheUsedVouchers() throws IOException {
        AppTestRunner.backend().setNow(Instant.parse("2019-06-03T10:00:00Z"));
        // Carla got a shop voucher with a code (on another phone) and used it at a till.
        redeem("token-carla", "SHOP5");
        // Marking the voucher as used on the backend is what makes the used-vouchers list
        // non-empty later.
        AppTestRunner.backend().useVoucher("2901000001001", "1", 20.0);
        // The session is stored only after the server-side setup and before launch, so the app
        // starts already signed in as the same user.
        UserUtils.setSessionData(new Gson().fromJson(
                "{\"access_token\":\"token-carla\",\"user\":{\"id\":3,\"has_complete\":false}}", LoginResponse.class));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof IntroProfileActivity, WAIT));
        // The home item of the intro screen's action bar leads on to the dashboard.
        shadowOf(host.current()).clickMenuItem(android.R.id.home);
        assertTrue(host.waitUntil(() -> host.current() instanceof DashboardActivity
                && host.current().findViewById(R.id.dashboard_price).isShown(), WAIT));
        // The total saved figure is the way into the used-vouchers list.
        host.current().findViewById(R.id.dashboard_price).performClick();

        // The list counts as ready once the used date appears in day-month-year form.
        assertTrue(host.waitUntil(() -> host.current() instanceof BurnedCouponsActivity
                && texts().contains("03-06-2019"), WAIT));
        List<String> texts = texts();
        // The discount appears twice, so exactly two texts must equal 5,00€, written with a comma
        // as the decimal separator.
        assertEquals(2, texts.stream().filter("5,00€"::equals).count());
    }

    @Test
    public void oldDashboardShowsTheCampaignsOfItsLaterAnswer() {
        AppTestRunner.backend().setNow(Instant.parse("2018-09-30T10:00:00Z"));
        UserUtils.setSessionData(new Gson().fromJson(
                "{\"access_token\":\"token-carla\",\"user\":{\"id\":3,\"has_complete\":false}}", LoginResponse.class));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The GPS provider is enabled here so that simulateLocation can deliver a fix later in the
        // test.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof IntroProfileActivity, WAIT));
        shadowOf(host.current()).clickMenuItem(android.R.id.home);
        assertTrue(host.waitUntil(() -> host.current() instanceof DashboardActivity
                && texts().contains("Two ice creams for the price of one."), WAIT));

        // a day of new campaigns, then the fix the dashboard asked for
        AppTestRunner.backend().setNow(Instant.parse("2019-01-02T10:00:00Z"));
        // The fix arrives after the clock has moved, so the dashboard's following answer carries
        // the later campaigns and the earlier campaign must disappear.
        shadowOf(locations).simulateLocation(Host.fix(38.7200, -9.1400));
        assertTrue(host.waitUntil(() -> texts().contains("A coffee and a custard tart for 1.20 € at our cafés."), WAIT));
        assertFalse(texts().contains("Two ice creams for the price of one."));
    }

    @Test
    public void aUsedVoucherWhoseAnswerLacksTheDiscountGoesThroughAParcel() {
        // The JSON leaves out the discount, so that field is null both before and after the
        // parcel.
        BurnedVoucher voucher = new Gson().fromJson("{\"id\":\"7\",\"redeemed_date\":\"2019-06-03\"}", BurnedVoucher.class);
        Parcel parcel = Parcel.obtain();
        voucher.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading; otherwise the creator would start
        // reading from the end of the written data.
        parcel.setDataPosition(0);
        BurnedVoucher read = BurnedVoucher.CREATOR.createFromParcel(parcel);
        assertEquals(Arrays.asList("2019-06-03", null, "7"), Arrays.asList(read.getRedeemDate(), read.getRedeemDiscount(), read.getId()));
    }

    private List<String> texts() {
        return Host.visibleTexts(host.current().getWindow().getDecorView());
    }

    /**
     * Redeems a code for the given user with a PUT sent straight to the fake backend, bypassing
     * the app; the token follows Basic exactly as it is passed in.
     */
    private static void redeem(String token, String code) throws IOException {
        HttpURLConnection put = (HttpURLConnection) new URL("http://" + AppTestRunner.backend().address()
                + "/evo/v3/users/me/redeem/new").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.setRequestProperty("Authorization", "Basic " + token);
        put.setRequestProperty("Content-Type", "application/json");
        try (OutputStream body = put.getOutputStream()) {
            // The code is placed into the JSON by string concatenation, so it must not contain
            // quotes or backslashes.
            body.write(("{\"code\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test before the app is launched.
        assertEquals(200, put.getResponseCode());
    }
}
