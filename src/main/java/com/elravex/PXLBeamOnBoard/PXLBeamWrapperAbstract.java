/*
 * Wraps a native recognition library for an Android activity, tracking library and camera progress
 * as numbered states in two shared singletons. The constructor fixes the static storage paths and
 * hands the listener's class name to native code. initialize2 must then take the library from
 * state 0 to 1 by enabling optional PDF and barcode modules, copying asset archives, and passing
 * device details and key pairs to native initialization. Later calls check those states first:
 * getGLView2 builds the camera view lazily, the ID recognition and face capture methods call
 * native code, and the camera methods drive the view. Every library state change runs while
 * holding the lock object.
 */
package com.elravex.PXLBeamOnBoard;

import android.app.Activity;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.provider.Settings;
import android.util.ArrayMap;
import android.util.Log;

import com.elravex.PXLBeamOnBoard.Camera.BaseCameraSurfaceView;
import com.elravex.PXLBeamOnBoard.Camera.CameraGLSurfaceViewNewAPI;
import com.elravex.PXLBeamOnBoard.Camera.CameraGLSurfaceViewOldAPI;
import com.elravex.PXLBeamOnBoard.Camera.PreviewSize;
import com.elravex.PXLBeamOnBoard.j.PdfFileProcessor;
import com.elravex.PXLBeamOnBoard.j.ScanResultHandler;
import com.elravex.PXLBeamOnBoard.k.CrashLogHandler;
import com.radaee.pdf.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

abstract class PXLBeamWrapperAbstract {

    /**
     * Static, so one setting covers every instance; both flags are read only while initialize2
     * runs, so they must be set before it to take effect.
     */
    public static Boolean pdfEnabled = false;
    public static Boolean barcodeEnabled = false;

    private CameraGLSurfaceViewNewAPI newCameraView;
    private CameraGLSurfaceViewOldAPI oldCameraView;

    /**
     * Points at whichever API-specific view createCameraView built and stays null until getGLView2
     * first creates it, so the camera methods that use it need that call first.
     */
    private BaseCameraSurfaceView cameraView;

    private CameraState cameraState;
    private LibraryState2 libraryState;

    private PdfFileProcessor pdfEngine;
    private ScanResultHandler barcodeReader;

    private Activity activity;

    /**
     * Parent of the app's files directory plus a separator, set by the constructor; asset
     * archives, images and the native document folder are placed under it.
     */
    public static String filesPath = "";
    private static String assetsPath = "";

    public StatusListener statusListener;

    /**
     * Serializes initialization, shutdown, capture starts and view setup; the synchronized methods
     * lock on the instance instead, so they do not exclude holders of this object.
     */
    private final Object lock = new Object();

    /**
     * Treats the space-separated tokens as name and key pairs, stepping by two, and returns the
     * token after the first name that contains licenseContent, or an empty string when none does.
     */
    private String getGlobalKey(String licenseContent) {
        String parts[] = "".split(" ");
        for (int i = 0, n = parts.length; i < n; i = i + 2) {
            if (parts[i].contains(licenseContent)) {
                return parts[i + 1];
            }
        }
        return "";
    }

    private String getBarcodeKey(String licenseContent) {
        String parts[] = "".split(" ");
        for (int i = 0, n = parts.length; i < n; i = i + 2) {
            if (parts[i].contains(licenseContent)) {
                return parts[i + 1];
            }
        }
        return "";
    }


    /**
     * Copies three zip archives from the app's assets into the AssetsData folder, has native code
     * import from there, and then makes sure an Images folder exists under filesPath.
     */
    private void importAssets(Activity a) {
        log("importResources()");
        Log.d("Pxl Beam Wrapper", "Local build : false");
        Log.d("importResources", "Get files from assets");
        log("Get files from assets");
        String folder = assetsPath;
        File assetsFolder = new File(folder);
        if (!assetsFolder.exists()) {
            assetsFolder.mkdirs();
        }
        AssetManager mgr = a.getAssets();
        String picNames[] = {"svm_models.zip", "tessdata.zip", "descriptors.zip"};

        for (String picName : picNames) {
            //copy files from the assets to the app's data folder
            // FileOutputStream truncates, so a copy left from an earlier run is overwritten.
            try (InputStream inputStream = mgr.open(picName);
                 OutputStream mOutput = new FileOutputStream(assetsPath + "/" + picName)) {
                copyStream(mOutput, inputStream);
            } catch (IOException e) {
                Log.e("importResources", "Exception in copy files: " + e.getMessage());
                e.printStackTrace();
            }
        }

        importResourcesNative(filesPath, assetsPath);
        log("importResourcesNative()");

        File imgFile = new File(filesPath + "Images");
        log("imgFile()");

        if (!imgFile.isDirectory()) {
            imgFile.mkdirs();
        }
    }

    /**
     * Moves data in 1024-byte chunks until read returns 0 or -1; closing both streams is left to
     * the caller's try-with-resources.
     */
    private void copyStream(OutputStream output, InputStream input)
            throws IOException {
        int bytesRead;
        byte[] buffer = new byte[1024];

        while ((bytesRead = input.read(buffer)) > 0) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Must run before initialize2, because it sets filesPath and assetsPath, which later steps
     * build on. It also makes CrashLogHandler the default handler for uncaught exceptions in the
     * process.
     */
    PXLBeamWrapperAbstract(Activity a, Object beamListenerCallingClass) {
        cameraState = CameraState.getInstance();
        libraryState = LibraryState2.getInstance();
        activity = a;

        activity.getPackageName();
        MonitoringServer server = new MonitoringServer();
        // Uses the parent of the files directory, so paths sit beside it rather than inside it;
        // the trailing separator lets later code append names directly, as in filesPath +
        // "Images".
        filesPath = activity.getFilesDir().getParent() + File.separator;
        String licPath = filesPath + "temp.pdf";
        String photoPath = filesPath + "temp.dat";
        assetsPath = filesPath + "AssetsData";

        Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(activity));

        // getCanonicalName is null for anonymous and local classes, so such a listener falls back
        // to getName. Example: "a.b.Listener" is passed on as
        // "a/b/Listener".
        String stringLink = beamListenerCallingClass.getClass().getCanonicalName();
        if (stringLink == null) {
            stringLink = beamListenerCallingClass.getClass().getName();
        }
        stringLink = stringLink.replaceAll("\\.", "/");
        setPxlBeamListenerCallingClassNative(stringLink);
    }


    private void initEnabledModules(String licenseContent) {
        if (pdfEnabled) {
            pdfEngine = new PdfFileProcessor(filesPath, statusListener);
            String globalKey = getGlobalKey(licenseContent);
            Global.mKey = globalKey;
            Global.Init(activity);
        }
        if (barcodeEnabled) {
            // Any exception from barcode setup is printed and not rethrown, so initialization
            // carries on without the reader.
            try {
                barcodeReader = new ScanResultHandler(activity);
                String barcodeKey = getBarcodeKey(licenseContent);
                barcodeReader.handleResult(barcodeKey);
                initBarcodeReader();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void log(String message) {
        BeamLog.log(this, message);
    }

    private synchronized void setLibraryState(int state) {
        libraryState.setState(state);

        log("current state is: " + String.valueOf(state));
        log("previous state is: " + libraryState.getPreviousState());
    }

    private synchronized int getCameraState() {
        return cameraState.getState();
    }

    private synchronized int getLibraryState() {
        return libraryState.getState();
    }

    private synchronized int getPreviousLibraryState() {
        return libraryState.getPreviousState();
    }

    // Settings command
    private native int initializeNative(int logLevelResult, String path, String keyString,
                                        int keyIds[], int keyValues[]);

    private native void shutdownNative();

    private native void setAppDocFolderPath(String appDocFolderPath);

    private native void initImageGrabberNative(boolean oldAPI, boolean nexus5, String rootPath);

    private native void setMonitoringServerInitialInfoNative(String appIdName, String deviceId,
                                                             String deviceModel, String deviceOsVersion, String assetsPath);

    private native void setPxlBeamListenerCallingClassNative(String classFullName);

    private native void importResourcesNative(String rootPath, String extractionFilesPath);

    //-----  ID command
    private native int startIdRecognitionNative(ScanSettings scanSettings);
    private native int stopIdRecognitionNative();

    //---- Face Capture command
    private native int startFaceCaptureNative(ScanSettings scanSettings);
    private native int stopFaceCaptureNative();


    private native void initBarcodeReader();

    /**
     * Casts this to PXLBeamWrapper, so it works only when the concrete class is that subclass.
     * When initCameraIds returns true, the old camera API view is built; otherwise the new one is
     * built on Lollipop or later, and below that cameraView stays null.
     */
    private void createCameraView() {
        PXLBeamWrapper pxlBeamWrapper = (PXLBeamWrapper) this;
        if (BaseCameraSurfaceView.initCameraIds(activity, statusListener)) {
            String packageName = activity.getFilesDir().getParent() + "/";
            oldCameraView = new CameraGLSurfaceViewOldAPI(activity, pxlBeamWrapper, statusListener,
                    packageName);
            cameraView = oldCameraView;
            log("USING OLD CAMERA API");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // new API
            String packageName = activity.getFilesDir().getParent() + "/";
            newCameraView = new CameraGLSurfaceViewNewAPI(activity, pxlBeamWrapper, statusListener,
                    packageName);
            cameraView = newCameraView;
            log("USING NEW CAMERA API");
        }
    }

    /**
     * Proceeds only from library state 0, moving to 2 while it works and then to 1 on success or
     * back to 0 on failure. From any other state it returns 0 after only storing the log level and
     * listener. Otherwise it returns 1 exactly when initializeNative returned 1, and 0 otherwise.
     */
    public int initialize2(int logLevelResult, StatusListener statusListener, String serialNumber,
                           ArrayMap<Integer, Integer> keys, PXLBeamWrapper pxlBeamWrapper) {

        synchronized (lock) {
            log("---------initialize()----------");
            BeamLog.logLevel = logLevelResult;
            this.statusListener = statusListener;

            if (libraryState.isState(0)) {
                setLibraryState(2);

                initEnabledModules(serialNumber);

                log("initVariables()");
                String packageName = activity.getApplicationContext().getPackageName();
                String deviceId = Settings.Secure.getString(activity.getContentResolver(),
                        Settings.Secure.ANDROID_ID);//returns string representation of Device Id
                // Spaces in the model name are percent-encoded, so "A B" becomes "A%20B".
                String deviceManufacturer = Build.MODEL.replace(" ", "%20");
                String osVersion = Build.VERSION.RELEASE;

                importAssets(activity);

                setMonitoringServerInitialInfoNative(packageName, deviceId, deviceManufacturer,
                        osVersion, assetsPath);

                if (pdfEnabled) {
                    NotificationSession session = new NotificationSession(statusListener, pdfEngine,
                            activity);
                } else {
                    NotificationSession session = new NotificationSession(statusListener, activity);
                }

                // Flattens the map into two parallel arrays that share indexes: entries 3 to 1 and
                // 8 to 0 give ids [3, 8] and values [1, 0].
                int keysIdsArray[] = new int[keys.size()];
                int keysValuesArray[] = new int[keys.size()];
                for (int i = 0; i < keys.size(); i++) {
                    keysIdsArray[i] = keys.keyAt(i);
                    keysValuesArray[i] = keys.valueAt(i);
                }
                setAppDocFolderPath(filesPath);
                int result = initializeNative(logLevelResult, filesPath, serialNumber,
                        keysIdsArray, keysValuesArray);
                boolean isLibInitSuccessful = (result == 1);

                if (isLibInitSuccessful) {
                    setLibraryState(1);
                    log("Lib init  successful");
                } else {
                    setLibraryState(0);
                    log("Lib init failed");
                }

                return isLibInitSuccessful ? 1 : 0;
            }
            return 0;
        }

    }

    /**
     * Runs only from state 1, which is checked before the lock is taken. It holds state 3 while
     * native shutdown runs and the camera is stopped and its view detached, then ends in 0 so
     * initialize2 can run again.
     */
    public int shutdown() {
        if (!libraryState.isState(1)) {
            return 0;
        }
        synchronized (lock) {
            setLibraryState(3);
            shutdownNative();
            if (cameraView != null) {
                stopCamera2();
                cameraView.removeFromParent();
            }


            setLibraryState(0);
            return 1;
        }
    }

    /**
     * Moves to state 7 before the native call and keeps that state whatever the native result is,
     * then returns that result; from any state but 1 it returns 0.
     */
    public int startFaceCapture2(ScanSettings settings) {
        log("--------startFaceCapture()--------");
        synchronized (lock) {
            if (libraryState.isState(1)) {
                setLibraryState(7);
                return startFaceCaptureNative(settings);
            }
            return 0;
        }
    }

    /**
     * Returns null unless a camera is available and the library is in state 1, 4, 5, 6 or 7. The
     * view and the native image grabber are set up only on the first call; later calls just resize
     * the same view, and state 11 is held only while this runs.
     */
    public GLSurfaceView getGLView2(int viewWidth, int viewHeight) {
        log("--------getGLView()--------");
        if (BaseCameraSurfaceView.isCameraAvailable(activity)
                && (getLibraryState() == 1 || getLibraryState() == 5 || getLibraryState() == 6
                || getLibraryState() == 7 || getLibraryState() == 4)) {
            synchronized (lock) {
                setLibraryState(11);
                if (cameraView == null) {
                    createCameraView();
                    // Passes the same initCameraIds result that chose between the old and new
                    // view, so the flag matches the view createCameraView just built.
                    initImageGrabberNative(BaseCameraSurfaceView.initCameraIds(activity, statusListener),
                            CameraGLSurfaceViewNewAPI.isNexus5(), filesPath);
                }
                cameraView.setDisplaySize(new PreviewSize(viewWidth, viewHeight));
                // return to the state that was active before the view was set up
                setLibraryState(getPreviousLibraryState());
                return cameraView;
            }
        }
        return null;
    }

    public synchronized void setCameraState(int state) {
        cameraState.setState(state);
    }

    /**
     * Runs only from camera state 1, passing through 2 while the preview starts and ending in 0.
     */
    public int startCamera() {
        if (cameraState.isState(1) && BaseCameraSurfaceView.isCameraAvailable(activity)) {
            setCameraState(2);
            cameraView.startPreview();
            cameraView.onResume();
            setCameraState(0);
            return 1;
        }
        return 0;
    }

    /**
     * The native start runs only from library state 1. The state becomes 5 only when it returns 1,
     * and the camera is started then if the camera state is 1; the native result is returned
     * either way.
     */
    public int startIdRecognition2(ScanSettings settings) {
        log("--------startIdRecognition()--------");
        synchronized (lock) {
            if (libraryState.isState(1)) {
                int result = startIdRecognitionNative(settings);
                if (result == 1) {
                    setLibraryState(5);
                    if (getCameraState() == 1) {
                        startCamera();
                    }
                }
                return result;
            }
            return 0;
        }
    }

    /**
     * Like startCamera, but it calls resumePreview and leaves the camera state at 2.
     */
    public int resumeCamera() {
        if (cameraState.isState(1) && BaseCameraSurfaceView.isCameraAvailable(activity)) {
            setCameraState(2);
            cameraView.resumePreview();
            log("CALLING_ON_RESUME");
            cameraView.onResume();
            return 1;
        }
        return 0;
    }

    /**
     * Holds camera state 3 during onPause and leaves it at 1, the state that startCamera and
     * resumeCamera require. Returns 1 even when no camera is available and nothing is done, and
     * returns 0 on any exception.
     */
    public int stopCamera2() {
        log("--------stopCamera()--------");
        try {
            if (BaseCameraSurfaceView.isCameraAvailable(activity)) {
                synchronized (lock) {
                    setCameraState(3);
                    log("CALLING_ON_STOP");
                    cameraView.onPause();
                    setCameraState(1);
                }
            }
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Acts only in state 7 and returns the native result; it takes no lock and leaves the library
     * state unchanged.
     */
    public int stopFaceCapture2() {
        log("--------stopFaceCapture()--------");
        if (libraryState.isState(7)) {
            return stopFaceCaptureNative();
        }
        return 0;
    }

    /**
     * Same pattern as stopFaceCapture2, gated on state 5.
     */
    public int stopIdRecognition2() {
        log("--------stopIdRecognition()--------");
        if (libraryState.isState(5)) {
            return stopIdRecognitionNative();
        }
        return 0;
    }
}
