package com.cyletec.utils.impls.googlemap;

import com.google.android.gms.maps.GoogleMap;

/**
 * Simple [GoogleMap.CancelableCallback] implementation which callbacks `.onEnded` in either
 * [onFinish] or [onCancel].
 */
public interface SimpleCancelableCallback extends GoogleMap.CancelableCallback {
    /**
     * See CancelableCallback.onCancel.
     */
    @Override
    void onCancel();

    /**
     * Called when the callback either finished or was cancelled.
     */
    void onEnded();

    /**
     * See CancelableCallback.onFinish.
     */
    @Override
    void onFinish();


    /**
     * Java interfaces here carry no default bodies, so implementers call these helpers from
     * onCancel and onFinish to get the "both end in onEnded" behaviour.
     */
    public static final class DefaultImpls {
        public static void onCancel(SimpleCancelableCallback $this) {
            $this.onEnded();
        }

        public static void onFinish(SimpleCancelableCallback $this) {
            $this.onEnded();
        }
    }
}
