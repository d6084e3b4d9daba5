package zenvolio.social;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import pt.galp.android.zenvolio.R;

/**
 * Reads a promo code from a QR code. The camera is a device, so the preview is a plain view and
 * the decoded text arrives as the EXTRA_SCANNED_TEXT extra of the starting intent or of a new
 * intent. The promo code screen is opened with the code as its "code" extra, because
 * PromoCodeFragment reads the code from its activity's intent (it starts this scanner without
 * asking for a result).
 */
public class QRCodeReaderActivity extends AppCompatActivity {

    public static final String EXTRA_SCANNED_TEXT = "scanned_text";
    private static final String CODE = "code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_reader);

        onScan(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onScan(intent);
    }

    private void onScan(Intent intent) {
        String scannedText = intent.getStringExtra(EXTRA_SCANNED_TEXT);
        if (scannedText == null) {
            return;
        }
        Intent promoCodeIntent = new Intent(this, PromoCodeActivity.class);
        promoCodeIntent.putExtra(CODE, scannedText);
        startActivity(promoCodeIntent);
        finish();
    }
}
