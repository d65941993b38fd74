/*
 * Shows the back camera's preview on a GL surface. The camera writes frames into a SurfaceTexture
 * bound to an external OES texture, and each new frame triggers one render pass that latches the
 * frame and draws it through CameraTextureRenderer. The GL thread creates the texture in
 * onSurfaceCreated and then asks the UI thread to start the preview; subclasses do this by opening
 * the camera into surfaceTexture. Pausing the view releases the camera through closeCamera before
 * the GL thread pauses. The static helpers decide, before a view is built, whether any camera
 * exists and which camera API to use.
 */
package com.elravex.PXLBeamOnBoard.Camera;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.ViewGroup;

import com.elravex.PXLBeamOnBoard.BeamLog;
import com.elravex.PXLBeamOnBoard.PXLBeamWrapper;
import com.elravex.PXLBeamOnBoard.StatusListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The camera preview of the scanner: the back camera's frames go into an external GL texture that
 * CameraTextureRenderer draws. Subclasses open the camera with the old or the camera2 API.
 */
public abstract class BaseCameraSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
    /** Error code reported to the status listener when the camera cannot be used. */
    public static final int ERROR_CAMERA = 1;

    protected final Activity activity;
    protected final PXLBeamWrapper wrapper;
    protected final StatusListener statusListener;
    protected final String rootPath;
    /**
     * Shared with subclasses as the camera's output. It is null until the first onSurfaceCreated
     * and is replaced on each later call.
     */
    protected SurfaceTexture surfaceTexture;
    /**
     * Default preview buffer size of 1280 by 720. Both the camera buffer and the renderer receive
     * this size.
     */
    protected int previewWidth = 1280;
    protected int previewHeight = 720;
    private PreviewSize displaySize;
    private CameraTextureRenderer renderer;
    private int textureId;

    protected BaseCameraSurfaceView(Activity activity, PXLBeamWrapper wrapper, StatusListener statusListener, String rootPath) {
        super(activity);
        this.activity = activity;
        this.wrapper = wrapper;
        this.statusListener = statusListener;
        this.rootPath = rootPath;
        // GLSurfaceView requires the GLES 2 context version to be set before setRenderer, and the
        // render mode to be set after it.
        setEGLContextClientVersion(2);
        setRenderer(this);
        // In when-dirty mode a frame is drawn only on requestRender, which the frame listener
        // calls once per camera frame.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * @return true when the old camera API must be used: before Lollipop, or when the back camera
     * supports camera2 only at the legacy level.
     */
    public static boolean initCameraIds(Context context, StatusListener listener) {
        // camera2 does not exist before Lollipop, so the old API is the only choice there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            // Only the first back-facing camera found decides the answer. If none is found, the
            // loop ends and the method falls through to true. A null hardware level is treated
            // like legacy.
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraMetadata.LENS_FACING_BACK) {
                    Integer level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                    return level == null || level == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            // On failure the error is logged and reported to the listener, and the final return
            // still picks the old API.
            BeamLog.log(context, "camera ids: " + e.getMessage());
            if (listener != null) {
                listener.errorNotification(ERROR_CAMERA);
            }
        }
        return true;
    }

    public static boolean isCameraAvailable(Context context) {
        // Any camera counts here, front, back or external.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public void setDisplaySize(PreviewSize size) {
        displaySize = size;
    }

    public PreviewSize getDisplaySize() {
        return displaySize;
    }

    /**
     * Detaches the view only when its parent is a ViewGroup; with no parent nothing happens.
     */
    public void removeFromParent() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** Opens the camera and starts its preview into the view's texture. */
    public abstract void startPreview();

    /** Starts the preview again after a pause. */
    public abstract void resumePreview();

    /** Stops the preview and lets the camera go. */
    protected abstract void closeCamera();

    @Override
    public void onPause() {
        // The camera is closed first, so it stops delivering frames before the GL thread pauses.
        closeCamera();
        super.onPause();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A repeat call, made when the GL context is recreated, finds the old SurfaceTexture. That
        // texture is released and its texture name deleted before a new one is generated.
        if (surfaceTexture != null) {
            surfaceTexture.release();
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        // Camera frames need the external OES target rather than GL_TEXTURE_2D. Linear filtering
        // smooths the scaled preview.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        surfaceTexture = new SurfaceTexture(textureId);
        // Runs each time the camera delivers a frame and schedules one draw.
        surfaceTexture.setOnFrameAvailableListener(texture -> requestRender());
        // onSurfaceCreated runs on the GL thread, so opening the camera is posted to the UI
        // thread.
        activity.runOnUiThread(this::startPreview);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // The renderer is rebuilt on each size change with the current display rotation, so the
        // preview follows the screen's orientation.
        renderer = new CameraTextureRenderer(textureId, previewWidth, previewHeight, false,
                activity.getWindowManager().getDefaultDisplay().getRotation(), 0);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // A draw can arrive before the texture or renderer exist; in that case it is skipped.
        if (surfaceTexture == null || renderer == null) {
            return;
        }
        // updateTexImage latches the newest camera frame into the texture. It must run on the GL
        // thread, which is where onDrawFrame runs.
        surfaceTexture.updateTexImage();
        renderer.draw();
    }
}
