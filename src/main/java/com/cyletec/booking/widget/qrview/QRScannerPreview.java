package com.cyletec.booking.widget.qrview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.lang.reflect.Field;

import timber.log.Timber;

/**
 * The booking's QR scanner: the back camera shown in a surface; every QR code the detector finds
 * goes to the listener given to {@link #start} (through {@link BarcodeTracker}). The flash can be
 * switched with {@link #setCameraFlashMode} ({@code Camera.Parameters.FLASH_MODE_*} values). The
 * caller holds the camera permission before calling start.
 */
public final class QRScannerPreview extends FrameLayout implements SurfaceHolder.Callback {

    private final SurfaceView surfaceView;
    private BarcodeDetector detector;
    private CameraSource cameraSource;
    private boolean surfaceAvailable;
    private boolean startRequested;
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;

    public QRScannerPreview(Context context) {
        this(context, null);
    }

    public QRScannerPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Starts the camera and the QR detection; detected codes go to the listener. */
    public void start(BarcodeTracker.BarcodeUpdateListener listener) {
        if (cameraSource == null) {
            detector = new BarcodeDetector.Builder(getContext()).setBarcodeFormats(Barcode.QR_CODE).build();
            detector.setProcessor(new MultiProcessor.Builder<>(new BarcodeTrackerFactory(listener)).build());
            cameraSource = new CameraSource.Builder(getContext(), detector)
                    .setFacing(CameraSource.CAMERA_FACING_BACK)
                    .setAutoFocusEnabled(true)
                    .build();
        }
        startRequested = true;
        startIfReady();
    }

    /** Stops the camera; start may be called again. */
    public void stop() {
        startRequested = false;
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    /** Frees the camera and the detector. */
    public void release() {
        stop();
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
        if (detector != null) {
            detector.release();
            detector = null;
        }
    }

    /** Sets the flash ("off", "torch", ...) now if the camera runs, else when it starts. */
    public void setCameraFlashMode(String mode) {
        flashMode = mode;
        applyFlashMode();
    }

    /** CameraSource keeps its camera private: the flash is set on the Camera it holds. */
    private void applyFlashMode() {
        if (cameraSource == null) {
            return;
        }
        for (Field field : CameraSource.class.getDeclaredFields()) {
            if (field.getType() == Camera.class) {
                try {
                    field.setAccessible(true);
                    Camera camera = (Camera) field.get(cameraSource);
                    if (camera != null) {
                        Camera.Parameters parameters = camera.getParameters();
                        parameters.setFlashMode(flashMode);
                        camera.setParameters(parameters);
                    }
                } catch (IllegalAccessException | RuntimeException e) {
                    Timber.e(e);
                }
                return;
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void startIfReady() {
        if (startRequested && surfaceAvailable && cameraSource != null) {
            try {
                cameraSource.start(surfaceView.getHolder());
                applyFlashMode();
            } catch (IOException | RuntimeException e) {
                Timber.e(e);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceAvailable = true;
        startIfReady();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceAvailable = false;
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }
}
