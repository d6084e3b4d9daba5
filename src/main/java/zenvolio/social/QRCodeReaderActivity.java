package zenvolio.social;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.crashlytics.android.Crashlytics;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.camera.CameraPreview;

/**
 * Reads a promo code from a QR code: each frame of the camera's preview is decoded with ZXing
 * until one holds a code. The promo code screen is then opened with the code as its "code" extra,
 * because PromoCodeFragment reads the code from its activity's intent (it starts this scanner
 * without asking for a result).
 */
public class QRCodeReaderActivity extends AppCompatActivity implements Camera.PreviewCallback {

    private static final String CODE = "code";

    private Camera mCamera;
    private CameraPreview mCameraPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_reader);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open();
            mCamera.setPreviewCallback(this);
            mCameraPreview = new CameraPreview(this, mCamera);
            ((FrameLayout) findViewById(R.id.camera_preview)).addView(mCameraPreview);
            mCamera.startPreview();
        } catch (RuntimeException e) {
            // the camera is in use or missing
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void onPause() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            ((FrameLayout) findViewById(R.id.camera_preview)).removeView(mCameraPreview);
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        String scannedText;
        try {
            scannedText = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
        } catch (ReaderException e) {
            // no code in this frame: the next one is tried
            return;
        }
        camera.setPreviewCallback(null);
        Intent promoCodeIntent = new Intent(this, PromoCodeActivity.class);
        promoCodeIntent.putExtra(CODE, scannedText);
        startActivity(promoCodeIntent);
        finish();
    }
}
