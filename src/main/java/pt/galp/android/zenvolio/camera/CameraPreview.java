/*
 * Shows a live camera preview on a SurfaceView by following the surface lifecycle. Creation starts
 * the preview on the new surface, a size change reconfigures the camera and restarts it, and
 * destruction stops the preview and releases the camera. The Camera comes from the constructor,
 * and this view releases it when its surface goes away. isPreviewRunning records whether the last
 * restart succeeded, so the next size change knows to stop the preview first; failures go to
 * Crashlytics instead of being thrown.
 */
package pt.galp.android.zenvolio.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback{
    private Camera mCamera;
    private SurfaceHolder mSurfaceHolder;
    private boolean isPreviewRunning = false;
    private static final String TAG = CameraPreview.class.getCanonicalName();

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.mCamera = camera;
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        // SURFACE_TYPE_PUSH_BUFFERS is needed for camera previews on old Android versions and is
        // ignored on newer ones.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mCamera.stopPreview();
        // A released Camera cannot be used again, so a later surface needs a newly opened camera.
        mCamera.release();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview is stopped first so the parameters below are applied to an idle camera.
        if(isPreviewRunning) mCamera.stopPreview();

        Camera.Parameters p = mCamera.getParameters();

        WindowManager wm = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE));

        Display display =wm.getDefaultDisplay();

        // In ROTATION_0 the width and height are swapped and the image is turned 90 degrees.
        // ROTATION_270 keeps the order and turns the image 180 degrees, and the other two
        // rotations leave the orientation as it is.
        if(display.getRotation() == Surface.ROTATION_0)
        {
            p.setPreviewSize(height, width);
            mCamera.setDisplayOrientation(90);
        }

        if(display.getRotation() == Surface.ROTATION_90)
        {
            p.setPreviewSize(width, height);
        }

        if(display.getRotation() == Surface.ROTATION_180)
        {
            p.setPreviewSize(height, width);
        }

        if(display.getRotation() == Surface.ROTATION_270)
        {
            p.setPreviewSize(width, height);
            mCamera.setDisplayOrientation(180);
        }
        if(p.getSupportedFocusModes().contains(
                android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
            Log.d(TAG, "AutoFocus ON");
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        // This replaces every rotation-based size above, so the preview always uses the first
        // entry of the camera's supported sizes.
        p.setPreviewSize(p.getSupportedPreviewSizes().get(0).width, p.getSupportedPreviewSizes().get(0).height);


        try {
            mCamera.setParameters(p);
            // A rejected parameter set or a failed restart both land in the catch, and the preview
            // then stays stopped.
            previewCamera(holder);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void previewCamera(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            isPreviewRunning = true;
        } catch (Exception e) {
            isPreviewRunning = false;
            Crashlytics.logException(e);
        }
    }
}
