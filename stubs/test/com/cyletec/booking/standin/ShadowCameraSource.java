/*
 * Stand-in for the camera behind Play services' vision CameraSource (a device: no camera and no display
 * surface on the test JVM; a Robolectric shadow). start() runs the source without opening a camera; a
 * test holds a QR code in front of it with show(preview, code): the preview's surfaces are reported
 * created (the display has them), and every started source hands its detector's processor one detection
 * of that code, as the vision library does with what a camera frame holds. A stopped or released source
 * sees nothing. Use with @Config(shadows = ShadowCameraSource.class,
 * instrumentedPackages = "com.google.android.gms.vision").
 */
package com.cyletec.booking.standin;

import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(CameraSource.class)
public class ShadowCameraSource {

    private static final List<CameraSource> STARTED = new CopyOnWriteArrayList<>();

    @RealObject
    private CameraSource source;

    @Implementation
    protected CameraSource start() {
        STARTED.add(source);
        return source;
    }

    @Implementation
    protected CameraSource start(SurfaceHolder holder) {
        return start();
    }

    @Implementation
    protected void stop() {
        STARTED.remove(source);
    }

    @Implementation
    protected void release() {
        STARTED.remove(source);
    }

    /** Shows the QR code to the camera of the preview (a view holding the camera's surface). */
    public static void show(View preview, String code) {
        surfacesCreated(preview);
        Barcode barcode = new Barcode();
        barcode.format = Barcode.QR_CODE;
        barcode.rawValue = code;
        barcode.displayValue = code;
        SparseArray<Barcode> items = new SparseArray<>();
        items.put(0, barcode);
        for (CameraSource started : STARTED) {
            processorOf(detectorOf(started)).receiveDetections(new Detector.Detections<>(items, new Frame.Metadata(), true));
        }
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

    /** The library keeps the detector in the source's frame-processing runnable (its fields are found by type). */
    private static Detector<?> detectorOf(CameraSource source) {
        for (Class<?> inner : CameraSource.class.getDeclaredClasses()) {
            if (Runnable.class.isAssignableFrom(inner)) {
                Object runnable = fieldOfType(CameraSource.class, source, inner);
                return (Detector<?>) fieldOfType(inner, runnable, Detector.class);
            }
        }
        throw new IllegalStateException("no frame processing in " + CameraSource.class.getName());
    }

    @SuppressWarnings("unchecked")
    private static Detector.Processor<Barcode> processorOf(Detector<?> detector) {
        return (Detector.Processor<Barcode>) fieldOfType(Detector.class, detector, Detector.Processor.class);
    }

    private static Object fieldOfType(Class<?> owner, Object instance, Class<?> type) {
        for (Field field : owner.getDeclaredFields()) {
            if (type.isAssignableFrom(field.getType())) {
                try {
                    field.setAccessible(true);
                    return field.get(instance);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("no " + type.getSimpleName() + " in " + owner.getName());
    }
}
