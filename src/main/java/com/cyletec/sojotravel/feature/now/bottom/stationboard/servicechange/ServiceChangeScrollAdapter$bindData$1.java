package com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange;

import g.a.ObservableSource;
import g.a.Observable;
import g.a.o0.Function;

import i.a0.d.Intrinsics;

import java.util.concurrent.TimeUnit;

final class ServiceChangeScrollAdapter$bindData$1 implements Function<Object, ObservableSource<Object>> {
    public static final ServiceChangeScrollAdapter$bindData$1 INSTANCE = new ServiceChangeScrollAdapter$bindData$1();

    ServiceChangeScrollAdapter$bindData$1() {
    }

    @Override
    public final Observable<Object> apply(Object it) {
        Intrinsics.b(it, "it");
        // Each entry is held back 500 ms; because concatMap waits for each one, the delays add up
        // rather than overlap.
        return Observable.just(it).delay(500, TimeUnit.MILLISECONDS);
    }
}
