package com.elravex.PXLBeamOnBoard;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.ArrayMap;

/**
 * PXL Beam SDK Entrance point
 */
public class PXLBeamWrapper extends PXLBeamWrapperAbstract {

    /**
     *
     * @param activity activity that hosts the SDK
     * @param beamListener main class to signal the client application
     * */
    public PXLBeamWrapper(Activity activity, Object beamListener) {
        // Also installs the crash handler and passes beamListener's class name to native code.
        super(activity, beamListener);
    }

    /**
     * This function will shutdown and close the SDK
     */
    @Override
    public int shutdown() {
        return super.shutdown();
    }

    /**
     *
     * @param logLevel log level; with 2 the log is written to the console and kept in memory
     * <p></p>
     * @param verificationListener reference to the main class that will listen status and error data
     * <p></p>
     * @param serialNumber provide your serialNumber
     * <p></p>
     * @param keys ArrayMap(int, int) of keys for the enabled library features.
     * @return result of initialization. (1 - Ok, 0 - fail)
     */
    public int initialize3(int logLevel, final StatusListener verificationListener,
                           String serialNumber, final ArrayMap<Integer, Integer> keys) {
        // Passes this so the camera views receive the concrete wrapper.
        return super.initialize2(logLevel, verificationListener, serialNumber, keys, this);
    }

    @Override
    public int startFaceCapture2(ScanSettings settings) {
        return super.startFaceCapture2(settings);
    }


    @Override
    public GLSurfaceView getGLView2(final int viewWidth, final int viewHeight) {
        return super.getGLView2(viewWidth, viewHeight);
    }

    @Override
    public int startCamera() {
        return super.startCamera();
    }

    @Override
    public int startIdRecognition2(ScanSettings settings) {
        return super.startIdRecognition2(settings);
    }

    @Override
    public int resumeCamera() {
        return super.resumeCamera();
    }

    @Override
    public int stopCamera2() {
        return super.stopCamera2();
    }

    @Override
    public int stopFaceCapture2() {
        return super.stopFaceCapture2();
    }

    @Override
    public int stopIdRecognition2() {
        return super.stopIdRecognition2();
    }
}
