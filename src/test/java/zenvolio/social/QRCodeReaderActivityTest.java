/*
 * Takes the logged-in user from the menu to the promo code screen, taps its camera button, grants
 * the permission request, and drives the scanner that opens by feeding its camera's preview
 * callback frames built with ZXing. A blank frame must leave the scanner running and a frame with
 * a QR code must finish it; the scanned code then reaches a promo code activity that shows the
 * redeemed voucher. setUp stores the session before the launch, so the route never meets a
 * sign-in.
 */
package zenvolio.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.galp.android.zenvolio.Host.top;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.menu.MenuGridFragment;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.BottomTabsView;

/** Scanned: the camera button of "Add code", the scanner, and the promo code screen it opens with the code. */
@RunWith(AppTestRunner.class)
public class QRCodeReaderActivityTest {

    /**
     * Upper bound in milliseconds for each host.waitUntil poll.
     */
    private static final long WAIT = 30000;

    @Rule
    public final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Utils.saveFirstTimeApplication(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The session is stored before any launch, so the promo code screen opens on its form.
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"token-ana\",\"user\":{\"id\":1,"
                + "\"full_name\":\"Ana Silva\",\"has_complete\":true}}", LoginResponse.class));
    }

    /** A preview frame (NV21) of the camera pointed at a QR code of the text, or at a blank page. */
    private static byte[] frame(String text, Camera.Size size) throws WriterException {
        // NV21 holds a full luma plane plus a chroma plane of half as many bytes, hence width ×
        // height × 3 / 2; a 640 × 480 preview gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte starts at 255, so the luma plane is a white page and only the code's dark
        // modules differ from it.
        Arrays.fill(frame, (byte) 255);
        // A null text leaves the blank frame.
        if (text != null) {
            // The code is rendered as a square half the preview's height on each side, 240 × 240
            // pixels for a 480-row preview.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    // Each code pixel goes to the luma byte at row y + height/4 and column x +
                    // width/4; for 640 × 480 the square covers rows 120 to 359 and columns 160 to
                    // 399, with dark modules written as 0.
                    frame[(y + size.height / 4) * size.width + x + size.width / 4] = (byte) (code.get(x, y) ? 0 : 255);
                }
            }
        }
        return frame;
    }

    @Test
    public void scannedCodeOpensThePromoCodeScreenWhichRedeemsIt() throws WriterException {
        // Same route to the promo code screen as the promo code tests: menu tab, then grid
        // position 2 once the grid has more than two cells.
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, WAIT));
        MainActivity main = (MainActivity) host.current();
        ((BottomTabsView) main.findViewById(R.id.bottom_navigation_bar))
                .getViewOption(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.MENU).performClick();
        assertTrue(host.waitUntil(() -> top(main) instanceof MenuGridFragment, WAIT));
        GridView grid = main.findViewById(R.id.custom_menu_grid_view);
        assertTrue(host.waitUntil(() -> grid.getChildCount() > 2, WAIT));
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertTrue(host.waitUntil(() -> top(main) instanceof PromoCodeFragment && top(main).isResumed(), WAIT));

        // the camera button asks for the permissions; the user allows them
        main.findViewById(R.id.ivCamera).performClick();
        // The shadow records the permission request the click made; the test grants those
        // permissions in the app and answers the activity with two granted results.
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // the scanner opens; a preview frame without a code is passed over, then one with it is read
        Intent scanner = shadowOf(app).getNextStartedActivity();
        // The next started activity must be the scanner before it is handed to host.start.
        assertEquals(QRCodeReaderActivity.class.getName(), scanner.getComponent().getClassName());
        Activity reader = host.start(scanner);
        // The camera is read from the scanner's mCamera field by reflection, so the frames match
        // its preview size and go through its own preview callback.
        Camera camera = ReflectionHelpers.getField(reader, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(null, size));
        // A frame without a code leaves the scanner running; only the frame with the code makes it
        // finish.
        assertFalse(reader.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame("SHOP5", size));
        assertTrue(reader.isFinishing());

        // The scanned code opens a PromoCodeActivity, and see_cupon appears there only after the
        // code has been redeemed.
        assertTrue(host.waitUntil(() -> host.current() instanceof PromoCodeActivity
                && host.current().findViewById(R.id.see_cupon) != null, WAIT));
        assertTrue(Host.visibleTexts(host.current().findViewById(R.id.lay_promo_code_container))
                .contains("You have earned 5 € to spend in our shops."));
    }
}
