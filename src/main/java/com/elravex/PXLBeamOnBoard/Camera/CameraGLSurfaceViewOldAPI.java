/*
 * Runs the preview through the old camera API in one synchronous step: startPreview opens the
 * camera once, takes its preview size into the shared fields, then points it at the texture and
 * starts the preview. resumePreview does the same on the camera already open, and closeCamera
 * stops and releases it, so the next start opens it again.
 */
package com.elravex.PXLBeamOnBoard.Camera;

import android.app.Activity;
import android.hardware.Camera;

import com.elravex.PXLBeamOnBoard.BeamLog;
import com.elravex.PXLBeamOnBoard.PXLBeamWrapper;
import com.elravex.PXLBeamOnBoard.StatusListener;

import java.io.IOException;

/**
 * The scanner's camera preview through the old camera API.
 */
@SuppressWarnings("deprecation")
public class CameraGLSurfaceViewOldAPI extends BaseCameraSurfaceView {
    private Camera camera;

    public CameraGLSurfaceViewOldAPI(Activity activity, PXLBeamWrapper wrapper, StatusListener statusListener, String rootPath) {
        super(activity, wrapper, statusListener, rootPath);
    }

    @Override
    public synchronized void startPreview() {
        if (surfaceTexture == null) {
            return;
        }
        try {
            if (camera == null) {
                // Opens the first back camera; null when the device has none.
                camera = Camera.open();
                if (camera == null) {
                    statusListener.errorNotification(ERROR_CAMERA);
                    return;
                }
                // The camera's current preview size replaces the 1280 × 720 default.
                Camera.Size size = camera.getParameters().getPreviewSize();
                previewWidth = size.width;
                previewHeight = size.height;
            }
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            BeamLog.log(this, "old camera: " + e.getMessage());
            statusListener.errorNotification(ERROR_CAMERA);
        }
    }

    @Override
    public void resumePreview() {
        startPreview();
    }

    @Override
    protected synchronized void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
