package com.cyletec.utils.impls.rx;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Simple version of a [MaybeObserver], which gives [onCompleted] callback upon onError or onSuccess, either
 * handling success as is, or with an error
 */
public class SimpleMaybeObserver<T> implements MaybeObserver<T> {
    /**
     * The disposable is not kept, so this observer cannot dispose its own subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {
        Intrinsics.checkParameterIsNotNull(d, "d");
    }

    @Override
    public void onSuccess(T t) {
        onCompleted(true, t, null);
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        SimpleMaybeObserver.this.onCompleted(false, null, e);
    }

    /**
     * An empty Maybe ends here without calling onCompleted, so subclasses get no end callback for
     * an empty source.
     */
    @Override
    public void onComplete() {
    }

    /**
     * A call once the stream is either resolved or reject, having the success state in [success], an optional [value]
     * and [error] if it failed.
     */
    public void onCompleted(boolean success, T value, Throwable error) {
    }
}
