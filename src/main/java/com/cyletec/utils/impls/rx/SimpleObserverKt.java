/*
 * Subscribes a Single using the schedulers from RxKt.applySingleSchedulers and runs a block on the
 * success value. The observer is returned so the caller can dispose it.
 */
package com.cyletec.utils.impls.rx;

import com.cyletec.utils.extensions.common.RxKt;

import io.reactivex.Single;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SimpleObserverKt {
    public static final <T> SimpleObserver<T> subscribeOnSuccess(Single<T> $this$subscribeOnSuccess, final Function1<? super T, Unit> block) {
        Intrinsics.checkParameterIsNotNull($this$subscribeOnSuccess, "$this$subscribeOnSuccess");
        Intrinsics.checkParameterIsNotNull(block, "block");

        Single<T> scheduled = $this$subscribeOnSuccess.compose(RxKt.applySingleSchedulers());
        final SimpleObserver observer = new SimpleObserver<T>() {
            @Override
            public void onSuccess(T value) {
                // Errors go through SimpleObserver.onError and never reach the block, so the block
                // runs only on success.
                super.onSuccess(value);
                block.invoke(value);
            }
        };
        // subscribeWith returns the observer it is given, which is why that same observer is
        // returned below.
        scheduled.subscribeWith(observer);
        Intrinsics.checkExpressionValueIsNotNull(observer, "this.compose(applySingle\u2026e(value)\n        }\n    })");
        return (SimpleObserver) observer;
    }
}
