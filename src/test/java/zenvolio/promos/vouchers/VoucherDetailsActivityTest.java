/*
 * Opens the first voucher from the Discounts screen's coupons tab and checks its details screen.
 * The barcode image must decode as Code 128 to the voucher's code, the same code appears as text,
 * and the bitmap sits in the barcode cache under that code. The window runs at full brightness
 * until back, and the main activity's window does not keep that setting. decodeCode128 reads the
 * drawn bitmap with ZXing, so the rendered bars are tested and not only the label.
 */
package zenvolio.promos.vouchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import pt.galp.android.zenvolio.AppTestRunner;
import pt.galp.android.zenvolio.Host;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.Voucher;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.utils.VouchersBarcodeCache;
import pt.galp.android.zenvolio.views.BottomTabsView;

/** A voucher's barcode, from its page in the coupons tab. */
@RunWith(AppTestRunner.class)
public class VoucherDetailsActivityTest {

    @Rule
    public final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Utils.saveFirstTimeApplication(context, false);
        UserUtils.setSessionData(new Gson().fromJson("{\"access_token\":\"token-ana\",\"user\":{\"id\":1,"
                + "\"full_name\":\"Ana Silva\",\"has_complete\":true}}", LoginResponse.class));
    }

    /**
     * Copies the pixels into an int array with a row stride equal to the width and hands them to
     * ZXing's Code 128 reader through a luminance source and a hybrid binarizer; an image with no
     * readable barcode makes decode throw, which fails the test.
     */
    private static String decodeCode128(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new Code128Reader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void useVoucherShowsItsCodeAsACode128BarcodeAtFullBrightnessUntilLeft() throws Exception {
        host.launch();
        assertTrue(host.waitUntil(() -> host.current() instanceof MainActivity, 30000));
        MainActivity main = (MainActivity) host.current();
        ((BottomTabsView) main.findViewById(R.id.bottom_navigation_bar))
                .getViewOption(BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.PROMOS).performClick();
        assertTrue(host.waitUntil(() -> main.findViewById(R.id.tabLayout) != null, 10000));
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        ViewPager pager = main.findViewById(R.id.promo_vouchers_view_pager);
        // Three built pages are awaited; the loop then matches a page by its tag instead of taking
        // child 0, since a pager's child order need not follow page positions.
        assertTrue(host.waitUntil(() -> pager.getChildCount() == 3, 10000));
        Voucher first = ((VouchersPagerAdapter) pager.getAdapter()).getItemAtPosition(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Identity comparison: the page view's tag must be the very Voucher object the adapter
            // returns for position 0.
            if (pager.getChildAt(i).getTag() == first) {
                pager.getChildAt(i).findViewById(R.id.promos_vouchers_button).performClick();
            }
        }

        assertTrue(host.waitUntil(() -> host.current() instanceof VoucherDetailsActivity, 5000));
        Activity details = host.current();
        ImageView barcode = details.findViewById(R.id.voucher_bar_code);
        assertTrue(host.waitUntil(() -> barcode.getDrawable() != null, 5000));
        Bitmap bitmap = ((BitmapDrawable) barcode.getDrawable()).getBitmap();
        // The code 2901000000002 must come out of the decoded image, the label and the cache key
        // alike.
        assertEquals("2901000000002", decodeCode128(bitmap));
        assertEquals("2901000000002", ((TextView) details.findViewById(R.id.voucher_bar_code_number)).getText().toString());
        // assertSame checks that the cache holds the exact bitmap on screen, not an equal copy.
        assertSame(bitmap, VouchersBarcodeCache.getInstance().getLru().get("2901000000002"));
        // A screenBrightness of 1f is full brightness, compared with a zero tolerance.
        assertEquals(1f, details.getWindow().getAttributes().screenBrightness, 0f);

        details.onBackPressed();
        assertTrue(details.isFinishing());
        // After back the main window must not carry full brightness, so the setting belongs to the
        // details window alone.
        assertNotEquals(1f, main.getWindow().getAttributes().screenBrightness, 0f);
    }
}
