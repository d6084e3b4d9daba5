/*
 * Full-screen activity that opens the device camera, shows it through CameraPreview, and saves one
 * captured photo as card.jpg in the external storage root. After a successful save it finishes
 * with RESULT_OK. The camera is acquired in onResume and torn down in onPause, so each return to
 * the foreground builds a fresh preview view. mSafeToTakePicture lets only one takePicture call be
 * pending at a time. The picture callback either finishes the activity or, after a write failure,
 * restores the button, the preview and the flag; the close button finishes without setting a
 * result.
 */
package pt.galp.android.zenvolio.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import pt.galp.android.zenvolio.R;

public class CustomCameraActivity extends Activity {

    private Camera mCamera;
    private CameraPreview mCameraPreview;
    /**
     * True only while a preview is running and no capture is pending.
     */
    private boolean mSafeToTakePicture = false;
    private FrameLayout frameLoading;
    private ImageView loadingImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_custom_layout);

        frameLoading = findViewById(R.id.frame_loading);
        loadingImageView = findViewById(R.id.loadingImageView);

        ImageButton closeButton = findViewById(R.id.iv_take_photo_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        AppCompatButton captureButton = findViewById(R.id.button_capture);
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera must not be asked for another picture before the JPEG callback runs,
                // so the flag is cleared at once and further taps do nothing until the callback
                // sets it again.
                if(mSafeToTakePicture)
                {
                    mCamera.takePicture(null, null, mPicture);
                    mSafeToTakePicture = false;
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        try{
            mCamera=getCameraInstance();
            // Without a camera, nothing is added to the layout and the preview never starts.
            if (mCamera == null) {
                return;
            }

            // A new CameraPreview is added to the camera_preview frame on every resume, and
            // onPause removes it again.
            mCameraPreview=new CameraPreview(CustomCameraActivity.this,mCamera);
            ((FrameLayout) findViewById(R.id.camera_preview)).addView(mCameraPreview);

            // The preview is started here as well as by the surface callback, so capture is
            // allowed as soon as this method returns.
            mCamera.startPreview();
            mSafeToTakePicture = true;
        }
        catch(Exception e){

        }
    }

    @Override
    protected void onPause() {
        try{
            // Any exception during teardown, including one from a camera that was never opened, is
            // swallowed so that super.onPause still runs.
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);

            ((FrameLayout) findViewById(R.id.camera_preview)).removeView(mCameraPreview);
            mCamera.release();
        }
        catch(Exception e){}
        super.onPause();
    }

    private Camera getCameraInstance() {
        Camera c = null;
        try {
            c = Camera.open(); // attempt to get a Camera instance
        }
        catch (Exception e) {
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Receives the JPEG bytes, since takePicture passes this as its third callback and leaves the
     * shutter and raw callbacks null.
     */
    Camera.PictureCallback mPicture = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            showLoading();
            findViewById(R.id.button_capture).setEnabled(false);
            // Each capture overwrites the same card.jpg. The result Intent carries no extras, so
            // the fixed file location is the only link to the image.
            File pictureFile = new File(Environment.getExternalStorageDirectory(),"card.jpg");
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                try {
                    fos.write(data);
                } finally {
                    // close runs in finally, so the stream is closed even when write throws; that
                    // exception still reaches the outer catch.
                    fos.close();
                }

                Intent intent = new Intent();
                setResult(RESULT_OK,intent);
                finish();
            } catch (Exception e) {
                Crashlytics.logException(e);
                // Recovery path: the UI is restored and the preview restarted, because the camera
                // stops its preview after taking a picture.
                hideLoading();
                findViewById(R.id.button_capture).setEnabled(true);
                camera.startPreview();
                mSafeToTakePicture = true;
            }
        }
    };

    /**
     * Builds a path named IMG_ plus a yyyyMMdd_HHmmss timestamp, ending in .jpg, inside a
     * MyCameraApp folder in the public Pictures directory. It creates the folder first and returns
     * null if the folder cannot be made.
     */
    private static File getOutputMediaFile(){
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCameraApp");

        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");

        return mediaFile;
    }

    private void showLoading() {
        frameLoading.setVisibility(View.VISIBLE);
        // The loadingImageView background must be an AnimationDrawable or this cast throws.
        // showLoading starts the animation and hideLoading stops the same one.
        AnimationDrawable loading = (AnimationDrawable) loadingImageView.findViewById(R.id.loadingImageView).getBackground();
        loading.start();
    }

    private void hideLoading() {
        frameLoading.setVisibility(View.GONE);
        AnimationDrawable loading = (AnimationDrawable) loadingImageView.findViewById(R.id.loadingImageView).getBackground();
        loading.stop();
    }

    private void goBack(){
        finish();
    }
}
