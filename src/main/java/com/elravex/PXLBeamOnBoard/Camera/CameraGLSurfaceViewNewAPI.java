/*
 * Opens the first back-facing camera through camera2 and streams its preview into the base view's
 * SurfaceTexture with a repeating capture request. startPreview opens the device asynchronously,
 * and the open callback stores it and calls resumePreview, which builds a one-surface capture
 * session. The methods that touch camera, session and openGeneration synchronize on the view,
 * because camera callbacks and the view's own calls can interleave. openGeneration ties each open
 * request to the state at the time it was made, so a device that opens after closeCamera is closed
 * at once instead of being kept.
 */
package com.elravex.PXLBeamOnBoard.Camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.view.Surface;

import com.elravex.PXLBeamOnBoard.BeamLog;
import com.elravex.PXLBeamOnBoard.PXLBeamWrapper;
import com.elravex.PXLBeamOnBoard.StatusListener;

import java.util.Collections;

/**
 * The scanner's camera preview through the camera2 API.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraGLSurfaceViewNewAPI extends BaseCameraSurfaceView {
    /**
     * Set only by the open callback of the current generation. It is cleared by closeCamera or by
     * forgetCamera.
     */
    private CameraDevice camera;
    private CameraCaptureSession session;
    /**
     * Raised by every open request and every close. A pending open callback compares it with its
     * own captured value to tell whether it is stale.
     */
    private int openGeneration;

    public CameraGLSurfaceViewNewAPI(Activity activity, PXLBeamWrapper wrapper, StatusListener statusListener, String rootPath) {
        super(activity, wrapper, statusListener, rootPath);
    }

    /** The Nexus 5 delivers its frames rotated; the native grabber needs to know. */
    public static boolean isNexus5() {
        // Uses a substring match on the model name; a null model gives false.
        return Build.MODEL != null && Build.MODEL.contains("Nexus 5");
    }

    @SuppressLint("MissingPermission")
    @Override
    public synchronized void startPreview() {
        // Without a surface there is nothing to show yet. onSurfaceCreated calls startPreview
        // again once the texture exists.
        if (surfaceTexture == null) {
            return;
        }
        // A device that is already open is reused and only gets a new session.
        if (camera != null) {
            resumePreview();
            return;
        }
        try {
            CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
            String backId = null;
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraMetadata.LENS_FACING_BACK) {
                    backId = id;
                    break;
                }
            }
            // With no back-facing camera the error is reported and nothing is opened.
            if (backId == null) {
                statusListener.errorNotification(ERROR_CAMERA);
                return;
            }
            // Example: this open takes generation 1. If onPause runs closeCamera before the device
            // opens, openGeneration becomes 2, so onOpened sees 1 != 2 and closes the device.
            final int generation = ++openGeneration;
            // With a null handler, the callbacks are delivered on the calling thread's looper.
            manager.openCamera(backId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice device) {
                    synchronized (CameraGLSurfaceViewNewAPI.this) {
                        if (generation != openGeneration) {
                            device.close();
                            return;
                        }
                        camera = device;
                    }
                    resumePreview();
                }

                @Override
                public void onDisconnected(CameraDevice device) {
                    // forgetCamera clears the fields only when this device is the current one, so
                    // a late callback from an older device leaves a newer one alone.
                    forgetCamera(device);
                    device.close();
                }

                @Override
                public void onError(CameraDevice device, int error) {
                    forgetCamera(device);
                    device.close();
                    statusListener.errorNotification(ERROR_CAMERA);
                }
            }, null);
        } catch (CameraAccessException | RuntimeException e) {
            BeamLog.log(this, "camera2: " + e.getMessage());
            statusListener.errorNotification(ERROR_CAMERA);
        }
    }

    @Override
    public synchronized void resumePreview() {
        if (camera == null || surfaceTexture == null) {
            return;
        }
        try {
            // Sets the size of the buffers the camera fills, taken from the base class's preview
            // size.
            surfaceTexture.setDefaultBufferSize(previewWidth, previewHeight);
            Surface surface = new Surface(surfaceTexture);
            CaptureRequest.Builder request = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            request.addTarget(surface);
            // The session has a single target, the surface built from the texture. Creating a new
            // session on the device replaces any previous one.
            camera.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession captureSession) {
                    // The session is stored under the view's lock so that closeCamera can see it
                    // and close it.
                    synchronized (CameraGLSurfaceViewNewAPI.this) {
                        session = captureSession;
                        try {
                            // The repeating request keeps the preview running without a capture
                            // callback.
                            captureSession.setRepeatingRequest(request.build(), null, null);
                        } catch (CameraAccessException | RuntimeException e) {
                            statusListener.errorNotification(ERROR_CAMERA);
                        }
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession captureSession) {
                    // The failure is only reported; camera and session stay as they are.
                    statusListener.errorNotification(ERROR_CAMERA);
                }
            }, null);
        } catch (CameraAccessException | RuntimeException e) {
            BeamLog.log(this, "camera2 preview: " + e.getMessage());
            statusListener.errorNotification(ERROR_CAMERA);
        }
    }

    @Override
    protected synchronized void closeCamera() {
        // Raising the generation first makes any open still in flight close its device when it
        // arrives.
        openGeneration++;
        // The session is closed before the device it belongs to.
        if (session != null) {
            session.close();
            session = null;
        }
        if (camera != null) {
            camera.close();
            camera = null;
        }
    }

    private synchronized void forgetCamera(CameraDevice device) {
        if (camera == device) {
            camera = null;
            session = null;
        }
    }
}
