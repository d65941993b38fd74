package com.cyletec.utils.impls.rx;

import io.reactivex.observers.DisposableSingleObserver;

import kotlin.jvm.internal.Intrinsics;

/**
 * Simple version of an [Observer] which gives [onCompleted] callback upon onError and onSuccess, either handling
 * success as is, or with an error
 */
public class SimpleObserver<T> extends DisposableSingleObserver<T> {
    /**
     * Success always passes a null error; failure always passes a null value.
     */
    @Override
    public void onSuccess(T value) {
        onCompleted(true, value, null);
    }

    @Override
    public void onError(Throwable error) {
        // A null error throws before onCompleted is reached.
        Intrinsics.checkParameterIsNotNull(error, "error");
        SimpleObserver.this.onCompleted(false, null, error);
    }

    /**
     * A call once the stream is either resolved or reject, having the success state in [success], an optional [value]
     * and [error] if it failed.
     */
    public void onCompleted(boolean success, T value, Throwable error) {
    }
}
