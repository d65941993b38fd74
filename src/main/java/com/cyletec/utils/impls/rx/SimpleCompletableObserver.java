package com.cyletec.utils.impls.rx;

import io.reactivex.observers.DisposableCompletableObserver;

import kotlin.jvm.internal.Intrinsics;

/**
 * Simplified [CompletableObserver] which gives a [onCompleted] callback with either the success state or the
 * occurred error.
 */
public class SimpleCompletableObserver extends DisposableCompletableObserver {
    /**
     * Override hook, called once with (true, null) on completion or (false, error) on failure.
     */
    public void onCompleted(boolean success, Throwable error) {
    }

    @Override
    public void onComplete() {
        onCompleted(true, null);
    }

    @Override
    public void onError(Throwable e) {
        // A null throwable fails here before onCompleted runs.
        Intrinsics.checkParameterIsNotNull(e, "e");
        SimpleCompletableObserver.this.onCompleted(false, e);
    }
}
