/*
 * Turns each list item into a one-item Observable that emits after 500 ms;
 * ServiceChangeScrollAdapter uses it with concatMap, so items arrive in order, spaced 500 ms
 * apart, starting 500 ms after subscription.
 */
package com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

final class ServiceChangeScrollAdapter$bindData$1 implements Function<Object, ObservableSource<Object>> {
    public static final ServiceChangeScrollAdapter$bindData$1 INSTANCE = new ServiceChangeScrollAdapter$bindData$1();

    ServiceChangeScrollAdapter$bindData$1() {
    }

    @Override
    public final Observable<Object> apply(Object it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return Observable.just(it).delay(500, TimeUnit.MILLISECONDS);
    }
}
