/*
 * Stand-in for the device's camera and Play services' barcode reader on the test JVM (a Robolectric
 * shadow of CameraSource): the camera sees the QR code a test holds in front of it.
 */
package com.cyletec.dashboard.standin;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * STAND-IN (tests only) for the device's camera and Play services' barcode reader (device parts; a
 * Robolectric shadow of CameraSource, with {@link Builder} and {@link Reader}; needs
 * instrumentedPackages "com.google.android.gms.vision"): a started camera sees the QR code a test
 * holds in front of it ({@link #show}; a preview whose camera starts once its surface is there gets
 * that surface first), and the barcode detector the camera was built with reads its
 * text from that frame and hands it to its processor, as the reader does; nothing is read while no
 * camera runs.
 */
@Implements(CameraSource.class)
public class ShadowCameraSource {

    private static Detector<?> built;
    private static Detector<?> running;
    private static String inFrontOfTheCamera;
    private static int frames;

    @RealObject
    private CameraSource real;

    /** Holds a QR code with the text in front of the running camera: its detector reads it once. */
    public static boolean show(String text) {
        Detector<?> detector = running;
        if (detector == null) {
            return false;
        }
        inFrontOfTheCamera = text;
        frames++;
        detector.receiveFrame(new Frame.Builder().setBitmap(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)).build());
        return true;
    }

    /** Holds a QR code in front of the camera of the preview (a view holding the camera's surface). */
    public static boolean show(View preview, String text) {
        surfacesCreated(preview);
        return show(text);
    }

    private static void surfacesCreated(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfacesCreated(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Implementation
    protected CameraSource start(SurfaceHolder holder) {
        running = built;
        return real;
    }

    @Implementation
    protected void stop() {
        running = null;
    }

    @Implementation
    protected void release() {
        running = null;
    }

    /** The camera source's builder: the camera keeps the detector it is built with. */
    @Implements(CameraSource.Builder.class)
    public static class Builder {
        @RealObject
        private CameraSource.Builder real;

        @Implementation
        protected void __constructor__(Context context, Detector<?> detector) {
            built = detector;
            Shadow.invokeConstructor(CameraSource.Builder.class, real, ClassParameter.from(Context.class, context),
                    ClassParameter.from(Detector.class, detector));
        }
    }

    /** The barcode reader: the QR code in front of the camera, as one barcode of the frame. */
    @Implements(BarcodeDetector.class)
    public static class Reader {
        @Implementation
        protected SparseArray<Barcode> detect(Frame frame) {
            SparseArray<Barcode> found = new SparseArray<>();
            if (inFrontOfTheCamera != null) {
                Barcode barcode = new Barcode();
                barcode.format = Barcode.QR_CODE;
                barcode.rawValue = inFrontOfTheCamera;
                barcode.displayValue = inFrontOfTheCamera;
                found.put(frames, barcode);
                inFrontOfTheCamera = null;
            }
            return found;
        }

        @Implementation
        protected boolean isOperational() {
            return true;
        }

        @Implementation
        protected void release() {
        }
    }
}
